// Stand-in for the Bubbles library (com.txusballesteros:bubbles): a floating bubble window that
// can be tapped, dragged, stuck to a side of the screen, or dropped on the trash to remove it.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    public interface OnBubbleClickListener {
        void onBubbleClick(BubbleLayout bubble);
    }

    public interface OnBubbleRemoveListener {
        void onBubbleRemoved(BubbleLayout bubble);
    }

    BubblesManager manager;
    private OnBubbleRemoveListener removeListener;
    private boolean stickToWall;
    private boolean dragging;
    private float downX, downY;
    private int startX, startY;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        setOnClickListener(v -> listener.onBubbleClick(this));
    }

    public void setOnBubbleRemoveListener(OnBubbleRemoveListener listener) {
        removeListener = listener;
    }

    public void setShouldStickToWall(boolean stick) {
        stickToWall = stick;
    }

    // The bubble takes every touch itself: a tap clicks it, a drag moves its window.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = lp.x;
                startY = lp.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(dx, dy) > slop) {
                    dragging = true;
                    manager.trash.setVisibility(VISIBLE);
                }
                if (dragging) {
                    lp.x = startX + (int) dx;
                    lp.y = startY + (int) dy;
                    manager.windowManager.updateViewLayout(this, lp);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release(event.getRawX(), event.getRawY(), lp);
                } else {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                manager.trash.setVisibility(GONE);
        }
        return true;
    }

    // The trash window sits at the bottom centre of the screen.
    private void release(float x, float y, WindowManager.LayoutParams lp) {
        DisplayMetrics screen = getResources().getDisplayMetrics();
        FrameLayout trash = manager.trash;
        trash.setVisibility(GONE);
        if (Math.abs(x - screen.widthPixels / 2f) < trash.getWidth() / 2f
                && y > screen.heightPixels - trash.getHeight()) {
            manager.windowManager.removeView(this);
            if (removeListener != null) removeListener.onBubbleRemoved(this);
        } else if (stickToWall) {
            // Snaps the bubble straight to the nearer side; the library moves it there with an
            // animation instead.
            lp.x = lp.x + getWidth() / 2 < screen.widthPixels / 2 ? 0 : screen.widthPixels - getWidth();
            manager.windowManager.updateViewLayout(this, lp);
        }
    }
}
