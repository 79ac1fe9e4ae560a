// Stand-in for the ArcMenu library (com.dravetra:arcmenu), which no registry serves: a layout whose
// child 0 is the main button (kept in the bottom-right corner) and whose other children are menu
// items that fly out onto a quarter arc around it.
package com.dravetra.arcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ArcMenu extends FrameLayout {

    public interface OnArcMenuItemClickListener {
        void onClick(View view, int pos);
    }

    private static final int DEFAULT_RADIUS_DP = 100;
    private static final int ITEM_CLICK_CLOSE_MS = 300;

    private OnArcMenuItemClickListener itemClickListener;
    private boolean open;

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = indexOfChild(v);
            if (pos < 1) {
                return;
            }
            if (open) {
                toggleMenu(ITEM_CLICK_CLOSE_MS);
            }
            if (itemClickListener != null) {
                itemClickListener.onClick(v, pos);
            }
        }
    };

    public ArcMenu(Context context) {
        super(context);
        // Items start GONE but must still be measured so the arc can be computed at any time.
        setMeasureAllChildren(true);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMeasureAllChildren(true);
    }

    public void setOnArcMenuItemClickListener(OnArcMenuItemClickListener l) {
        itemClickListener = l;
    }

    /** Opens the menu if it is closed, closes it if it is open, animating over durationMs. */
    public void toggleMenu(int durationMs) {
        open = !open;
        View main = getChildAt(0);
        if (main == null) {
            return;
        }
        float mainCx = main.getLeft() + main.getWidth() / 2f;
        float mainCy = main.getTop() + main.getHeight() / 2f;
        for (int i = 1; i < getChildCount(); i++) {
            final View item = getChildAt(i);
            float dx = mainCx - (item.getLeft() + item.getWidth() / 2f);
            float dy = mainCy - (item.getTop() + item.getHeight() / 2f);
            item.animate().cancel();
            if (open) {
                item.setVisibility(View.VISIBLE);
                item.setTranslationX(dx);
                item.setTranslationY(dy);
                item.setAlpha(0f);
                item.animate().translationX(0f).translationY(0f).alpha(1f)
                        .setDuration(Math.max(0, durationMs)).start();
            } else {
                item.animate().translationX(dx).translationY(dy).alpha(0f)
                        .setDuration(Math.max(0, durationMs))
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // The menu may have been reopened while this close was running.
                                if (!open) {
                                    item.setVisibility(View.GONE);
                                    item.setTranslationX(0f);
                                    item.setTranslationY(0f);
                                    item.setAlpha(1f);
                                }
                            }
                        }).start();
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (indexOfChild(child) >= 1) {
            child.setVisibility(open ? View.VISIBLE : View.GONE);
            child.setOnClickListener(itemClick);
        }
    }

    private int radius() {
        return Math.round(DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density);
    }

    private int maxItemSize() {
        int max = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View c = getChildAt(i);
            max = Math.max(max, Math.max(c.getMeasuredWidth(), c.getMeasuredHeight()));
        }
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View main = getChildAt(0);
        if (main == null) {
            return;
        }
        // Room for the main button in the corner plus the arc of items around it.
        int item = maxItemSize();
        int w = getPaddingLeft() + getPaddingRight() + main.getMeasuredWidth() / 2 + radius() + item / 2;
        int h = getPaddingTop() + getPaddingBottom() + main.getMeasuredHeight() / 2 + radius() + item / 2;
        w = Math.max(w, getPaddingLeft() + getPaddingRight() + main.getMeasuredWidth());
        h = Math.max(h, getPaddingTop() + getPaddingBottom() + main.getMeasuredHeight());
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View main = getChildAt(0);
        if (main == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        int mw = main.getMeasuredWidth();
        int mh = main.getMeasuredHeight();
        int mainRight = width - getPaddingRight();
        int mainBottom = height - getPaddingBottom();
        main.layout(mainRight - mw, mainBottom - mh, mainRight, mainBottom);
        int cx = mainRight - mw / 2;
        int cy = mainBottom - mh / 2;

        int n = getChildCount() - 1;
        if (n < 1) {
            return;
        }
        // Shrink the arc if the view is too small to hold it.
        int item = maxItemSize();
        int r = radius();
        r = Math.min(r, cx - getPaddingLeft() - item / 2);
        r = Math.min(r, cy - getPaddingTop() - item / 2);
        r = Math.max(r, 0);
        for (int i = 1; i <= n; i++) {
            View c = getChildAt(i);
            // From straight left of the main button (first item) to straight above it (last item).
            double angle = n == 1 ? Math.PI / 4 : (Math.PI / 2) * (i - 1) / (n - 1);
            int icx = cx - (int) Math.round(r * Math.cos(angle));
            int icy = cy - (int) Math.round(r * Math.sin(angle));
            int w = c.getMeasuredWidth();
            int h = c.getMeasuredHeight();
            c.layout(icx - w / 2, icy - h / 2, icx - w / 2 + w, icy - h / 2 + h);
        }
    }
}
