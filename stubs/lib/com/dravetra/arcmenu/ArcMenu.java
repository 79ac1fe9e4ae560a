// Stand-in for the ArcMenu library (com.dravetra:arcmenu): child 0 is the main button, in the
// bottom-right corner; the other children are items that fly out onto a quarter arc around it.
package com.dravetra.arcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ArcMenu extends FrameLayout {
    public interface OnArcMenuItemClickListener {
        void onClick(View view, int pos);
    }

    private OnArcMenuItemClickListener listener;
    private boolean open;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnArcMenuItemClickListener(OnArcMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void toggleMenu(int ms) {
        open = !open;
        View main = getChildAt(0);
        for (int i = 1; i < getChildCount(); i++) {
            View item = getChildAt(i);
            float dx = (main.getLeft() + main.getRight() - item.getLeft() - item.getRight()) / 2f;
            float dy = (main.getTop() + main.getBottom() - item.getTop() - item.getBottom()) / 2f;
            if (open) {
                item.setVisibility(VISIBLE);
                item.setTranslationX(dx);
                item.setTranslationY(dy);
                item.animate().translationX(0).translationY(0).setDuration(ms);
            } else {
                item.animate().translationX(dx).translationY(dy).setDuration(ms)
                        .withEndAction(() -> item.setVisibility(GONE));
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        if (indexOfChild(child) > 0) {
            child.setVisibility(GONE);
            child.setOnClickListener(v -> {
                if (open) toggleMenu(300);
                if (listener != null) listener.onClick(v, indexOfChild(v));
            });
        }
    }

    private int radius() {
        return (int) (100 * getResources().getDisplayMetrics().density);
    }

    // Room for the arc: its radius plus the largest child.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthSpec, heightSpec);
            size = Math.max(size, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        size += radius();
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    // Items go from straight left of the main button (item 1) to straight above it (the last).
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View main = getChildAt(0);
        int w = right - left;
        int h = bottom - top;
        main.layout(w - main.getMeasuredWidth(), h - main.getMeasuredHeight(), w, h);
        int n = getChildCount() - 1;
        for (int i = 1; i <= n; i++) {
            View item = getChildAt(i);
            double angle = Math.PI / 2 * (i - 1) / Math.max(1, n - 1);
            int x = (main.getLeft() + w) / 2 - (int) (radius() * Math.cos(angle)) - item.getMeasuredWidth() / 2;
            int y = (main.getTop() + h) / 2 - (int) (radius() * Math.sin(angle)) - item.getMeasuredHeight() / 2;
            item.layout(x, y, x + item.getMeasuredWidth(), y + item.getMeasuredHeight());
        }
    }
}
