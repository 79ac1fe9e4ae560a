// Stand-in for the Bubbles for Android library (com.txusballesteros:bubbles), which no registry
// serves: puts bubbles into overlay windows and keeps a hidden trash window that shows while a
// bubble is dragged.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BubblesManager {

    private final Context context;
    private final WindowManager windowManager;
    private int trashLayoutRes;
    private OnInitializedCallback initializedCallback;
    private FrameLayout trash;
    // Windows are added on the main thread: bubbles may be added from a background thread.
    private final Handler main = new Handler(Looper.getMainLooper());

    private BubblesManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static class Builder {
        private final BubblesManager manager;

        public Builder(Context context) {
            manager = new BubblesManager(context);
        }

        public Builder setTrashLayout(int layoutRes) {
            manager.trashLayoutRes = layoutRes;
            return this;
        }

        public Builder setInitializationCallback(OnInitializedCallback callback) {
            manager.initializedCallback = callback;
            return this;
        }

        public BubblesManager build() {
            return manager;
        }
    }

    /** Adds the (hidden) trash window, then reports that bubbles can be added. */
    public void initialize() {
        main.post(new Runnable() {
            @Override
            public void run() {
                addTrash();
            }
        });
    }

    private void addTrash() {
        if (trash == null && trashLayoutRes != 0) {
            trash = new FrameLayout(context);
            LayoutInflater.from(context).inflate(trashLayoutRes, trash, true);
            trash.setVisibility(View.GONE);
            WindowManager.LayoutParams lp = overlayParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            windowManager.addView(trash, lp);
        }
        if (initializedCallback != null) {
            initializedCallback.onInitialized();
        }
    }

    public void addBubble(final BubbleLayout bubble, int x, int y) {
        final WindowManager.LayoutParams lp = overlayParams();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = x;
        lp.y = y;
        bubble.manager = this;
        main.post(new Runnable() {
            @Override
            public void run() {
                windowManager.addView(bubble, lp);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams overlayParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
    }

    void updateBubble(BubbleLayout bubble, WindowManager.LayoutParams lp) {
        windowManager.updateViewLayout(bubble, lp);
    }

    void removeBubble(BubbleLayout bubble) {
        if (bubble.getParent() != null) {
            windowManager.removeView(bubble);
        }
        bubble.manager = null;
    }

    void showTrash(boolean show) {
        if (trash != null) {
            trash.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether a release at this screen point drops the bubble on the trash (bottom centre). */
    boolean isOverTrash(float rawX, float rawY, BubbleLayout bubble) {
        if (trash == null) {
            return false;
        }
        int w = trash.getWidth();
        int h = trash.getHeight();
        if (w == 0 || h == 0) {
            trash.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            w = trash.getMeasuredWidth();
            h = trash.getMeasuredHeight();
        }
        if (w == 0 || h == 0) {
            return false;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Be as forgiving as half the bubble's size around the trash.
        float slackX = bubble.getWidth() / 2f;
        float slackY = bubble.getHeight() / 2f;
        float left = (dm.widthPixels - w) / 2f - slackX;
        float right = (dm.widthPixels + w) / 2f + slackX;
        float top = dm.heightPixels - h - slackY;
        return rawX >= left && rawX <= right && rawY >= top;
    }
}
