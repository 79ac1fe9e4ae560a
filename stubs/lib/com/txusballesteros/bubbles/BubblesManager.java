// Stand-in for the Bubbles library (com.txusballesteros:bubbles): puts bubbles into overlay
// windows, with a hidden trash window at the bottom that shows while a bubble is dragged. As in the
// library, a bubble added before the manager is initialized is dropped, and recycle() takes the
// trash and every bubble off the screen.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BubblesManager {
    final WindowManager windowManager;
    final FrameLayout trash;
    private final Context context;
    private int trashLayout;
    private OnInitializedCallback callback;
    private final List<View> windows = new ArrayList<>();
    private volatile boolean bound;
    // Window changes go to the main thread: bubbles may be added from a background thread.
    private final Handler main = new Handler(Looper.getMainLooper());

    private BubblesManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        trash = new FrameLayout(context);
    }

    public static class Builder {
        private final BubblesManager manager;

        public Builder(Context context) {
            manager = new BubblesManager(context);
        }

        public Builder setTrashLayout(int layout) {
            manager.trashLayout = layout;
            return this;
        }

        public Builder setInitializationCallback(OnInitializedCallback callback) {
            manager.callback = callback;
            return this;
        }

        public BubblesManager build() {
            return manager;
        }
    }

    public void initialize() {
        // The library binds its own service here and calls back once that service connects,
        // whereas this stub only posts the trash window to the main thread and calls back from
        // there.
        main.post(() -> {
            LayoutInflater.from(context).inflate(trashLayout, trash);
            trash.setVisibility(View.GONE);
            WindowManager.LayoutParams lp = overlay(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            windowManager.addView(trash, lp);
            windows.add(trash);
            bound = true;
            callback.onInitialized();
        });
    }

    public void addBubble(BubbleLayout bubble, int x, int y) {
        if (!bound) {
            return;
        }
        bubble.manager = this;
        main.post(() -> {
            windowManager.addView(bubble, overlay(Gravity.TOP | Gravity.START, x, y));
            windows.add(bubble);
        });
    }

    public void recycle() {
        bound = false;
        main.post(() -> {
            for (View window : windows) {
                if (window.getParent() != null) {
                    windowManager.removeView(window);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams overlay(int gravity, int x, int y) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = gravity;
        lp.x = x;
        lp.y = y;
        return lp;
    }
}
