// Stand-in for the FancyShowCaseView library (me.toptas.fancyshowcase), which no registry serves: a
// dimmed overlay over the activity with a title that explains a view; a tap dismisses it.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;
    private final TextView titleView;
    private View focusView;
    private boolean autoTextPosition;

    private FancyShowCaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(0xB3000000);
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(FancyShowCaseView.this);
                }
            }
        });
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public static class Builder {
        private final FancyShowCaseView view;

        public Builder(Activity activity) {
            view = new FancyShowCaseView(activity);
        }

        /** Puts the title below the focused view if that is in the top half, else above it. */
        public Builder enableAutoTextPosition() {
            view.autoTextPosition = true;
            return this;
        }

        public Builder focusOn(View focus) {
            view.focusView = focus;
            return this;
        }

        public Builder title(String title) {
            view.titleView.setText(title);
            return this;
        }

        public FancyShowCaseView build() {
            return view;
        }
    }

    public void show() {
        if (getParent() != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            content = (ViewGroup) activity.getWindow().getDecorView();
        }
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        int titleHeight = titleView.getHeight();
        float y = (height - titleHeight) / 2f;
        if (autoTextPosition && focusView != null && focusView.getHeight() > 0) {
            int[] mine = new int[2];
            int[] focus = new int[2];
            getLocationInWindow(mine);
            focusView.getLocationInWindow(focus);
            int focusTop = focus[1] - mine[1];
            int focusBottom = focusTop + focusView.getHeight();
            if (focusTop + focusView.getHeight() / 2f < height / 2f) {
                y = focusBottom;
            } else {
                y = focusTop - titleHeight;
            }
        }
        titleView.setY(Math.max(0, Math.min(y, height - titleHeight)));
    }
}
