// Stand-in for the EmojiRain library (com.luolc:emoji-rain): a layout that drops emoji images
// from its top to its bottom for a while.
package com.luolc.emojirain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;

public class EmojiRainLayout extends FrameLayout {
    private final List<Integer> emojis = new ArrayList<>();
    private int per, duration, dropDuration, dropFrequency;

    public EmojiRainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEmoji(int drawable) {
        emojis.add(drawable);
    }

    public void setPer(int per) {
        this.per = per;
    }

    public void setDuration(int ms) {
        duration = ms;
    }

    public void setDropDuration(int ms) {
        dropDuration = ms;
    }

    public void setDropFrequency(int ms) {
        dropFrequency = ms;
    }

    public void startDropping() {
        for (int t = 0; t < duration; t += dropFrequency) {
            postDelayed(() -> {
                for (int i = 0; i < per; i++) drop();
            }, t);
        }
    }

    private void drop() {
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        ImageView emoji = new ImageView(getContext());
        emoji.setImageResource(emojis.get((int) (Math.random() * emojis.size())));
        addView(emoji, size, size);
        emoji.setTranslationX((float) Math.random() * (getWidth() - size));
        emoji.setTranslationY(-size);
        emoji.animate().translationY(getHeight()).setInterpolator(new LinearInterpolator())
                .setDuration(dropDuration).withEndAction(() -> removeView(emoji));
    }
}
