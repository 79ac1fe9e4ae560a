// Stand-in for the FancyShowCaseView library (me.toptas.fancyshowcase): a dark overlay on the
// activity with a title that explains a view; a tap removes it.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout {
    private final TextView title;
    private View focus;
    private boolean autoPosition;

    private FancyShowCaseView(Activity activity) {
        super(activity);
        // Only a flat dim layer: unlike the library, no spotlight is cut around the focused view,
        // which here serves only to place the title.
        setBackgroundColor(0xB3000000);
        setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final FancyShowCaseView view;

        public Builder(Activity activity) {
            view = new FancyShowCaseView(activity);
        }

        public Builder enableAutoTextPosition() {
            view.autoPosition = true;
            return this;
        }

        public Builder focusOn(View focus) {
            view.focus = focus;
            return this;
        }

        public Builder title(String title) {
            view.title.setText(title);
            return this;
        }

        public FancyShowCaseView build() {
            return view;
        }
    }

    public void show() {
        ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).addView(this);
    }

    // The title goes below the focused view if that is in the top half, else above it.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        int th = title.getHeight();
        float y = (height - th) / 2f;
        if (autoPosition) {
            int[] mine = new int[2];
            int[] at = new int[2];
            getLocationInWindow(mine);
            focus.getLocationInWindow(at);
            int focusTop = at[1] - mine[1];
            y = focusTop + focus.getHeight() / 2 < height / 2 ? focusTop + focus.getHeight() : focusTop - th;
        }
        title.setY(y);
    }
}
