// Stand-in for the Bubbles for Android library (com.txusballesteros:bubbles), which no registry
// serves: the root of a floating "chat head" overlay window that can be tapped, dragged, stuck to
// the nearest side of the screen, or dropped on the trash to remove it.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public interface OnBubbleClickListener {
        void onBubbleClick(BubbleLayout bubble);
    }

    public interface OnBubbleRemoveListener {
        void onBubbleRemoved(BubbleLayout bubble);
    }

    /** The manager that added this bubble to the window manager; set by BubblesManager.addBubble. */
    BubblesManager manager;

    private OnBubbleClickListener clickListener;
    private OnBubbleRemoveListener removeListener;
    private boolean shouldStickToWall = true;

    private boolean dragging;
    private float downRawX;
    private float downRawY;
    private int startX;
    private int startY;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        clickListener = listener;
    }

    public void setOnBubbleRemoveListener(OnBubbleRemoveListener listener) {
        removeListener = listener;
    }

    public void setShouldStickToWall(boolean shouldStick) {
        shouldStickToWall = shouldStick;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (clickListener != null) {
            clickListener.onBubbleClick(this);
            return true;
        }
        return handled;
    }

    private WindowManager.LayoutParams windowParams() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) lp : null;
    }

    private boolean inWindow() {
        return manager != null && getParent() != null && windowParams() != null;
    }

    // The whole bubble handles the gesture itself, so its children never see the touches.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams lp = windowParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                if (lp != null) {
                    startX = lp.x;
                    startY = lp.y;
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && dx * dx + dy * dy > slop * slop) {
                    dragging = true;
                    if (manager != null) {
                        manager.showTrash(true);
                    }
                }
                if (dragging && inWindow()) {
                    // With gravity START the window's x counts from the right in right-to-left.
                    int sign = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -1 : 1;
                    lp.x = startX + sign * Math.round(dx);
                    lp.y = startY + Math.round(dy);
                    manager.updateBubble(this, lp);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    release(event.getRawX(), event.getRawY());
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && manager != null) {
                    manager.showTrash(false);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void release(float rawX, float rawY) {
        if (manager == null) {
            return;
        }
        boolean overTrash = manager.isOverTrash(rawX, rawY, this);
        manager.showTrash(false);
        if (overTrash) {
            manager.removeBubble(this);
            if (removeListener != null) {
                removeListener.onBubbleRemoved(this);
            }
            return;
        }
        WindowManager.LayoutParams lp = windowParams();
        if (shouldStickToWall && inWindow()) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = getWidth();
            lp.x = lp.x + w / 2 < dm.widthPixels / 2 ? 0 : Math.max(0, dm.widthPixels - w);
            manager.updateBubble(this, lp);
        }
    }
}
