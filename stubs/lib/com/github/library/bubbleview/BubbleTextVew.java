// Stand-in for the BubbleView library (com.github.library.bubbleview), which no registry serves: a
// TextView drawn as a speech bubble, here a plain rounded box unless the layout gives a background.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextVew extends TextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public BubbleTextVew(Context context) {
        super(context);
        applyBubble(null);
    }

    public BubbleTextVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBubble(attrs);
    }

    public BubbleTextVew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBubble(attrs);
    }

    private void applyBubble(AttributeSet attrs) {
        if (getBackground() != null) {
            return;
        }
        // Dark text on the white box, unless the layout chose a colour (a service's theme may
        // default to light text).
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(Color.BLACK);
        }
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.WHITE);
        bubble.setCornerRadius(12 * density);
        bubble.setStroke(Math.max(1, Math.round(density)), Color.LTGRAY);
        setBackground(bubble);
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int pad = Math.round(8 * density);
            setPadding(pad, pad, pad, pad);
        }
    }
}
