// Stand-in for the EmojiRain library (com.luolc:emoji-rain), which no registry serves: a layout
// that, once started, keeps dropping emoji images from its top edge to its bottom edge for a while.
package com.luolc.emojirain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EmojiRainLayout extends FrameLayout {

    private static final int EMOJI_SIZE_DP = 36;

    private final List<Integer> emojis = new ArrayList<Integer>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private int per = 6;
    private int duration = 8000;
    private int dropDuration = 2400;
    private int dropFrequency = 500;
    private long startTime;

    private final Runnable dropTick = new Runnable() {
        @Override
        public void run() {
            if (SystemClock.uptimeMillis() - startTime >= duration) {
                return;
            }
            for (int i = 0; i < per; i++) {
                dropOne();
            }
            handler.postDelayed(this, Math.max(1, dropFrequency));
        }
    };

    public EmojiRainLayout(Context context) {
        super(context);
    }

    public EmojiRainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEmoji(int drawableRes) {
        emojis.add(drawableRes);
    }

    public void setPer(int per) {
        this.per = per;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDropDuration(int dropDuration) {
        this.dropDuration = dropDuration;
    }

    public void setDropFrequency(int dropFrequency) {
        this.dropFrequency = dropFrequency;
    }

    public void startDropping() {
        handler.removeCallbacks(dropTick);
        startTime = SystemClock.uptimeMillis();
        handler.post(dropTick);
    }

    private void dropOne() {
        if (emojis.isEmpty()) {
            return;
        }
        int size = Math.round(EMOJI_SIZE_DP * getResources().getDisplayMetrics().density);
        // Before the first layout pass the screen size stands in for this layout's size.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;

        final ImageView emoji = new ImageView(getContext());
        emoji.setImageResource(emojis.get(random.nextInt(emojis.size())));
        emoji.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(emoji, new LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
        emoji.setTranslationX(random.nextInt(Math.max(1, width - size + 1)));
        emoji.setTranslationY(-size);
        emoji.animate()
                .translationY(height)
                .rotation(random.nextInt(181) - 90)
                .setInterpolator(new LinearInterpolator())
                .setDuration(Math.max(0, dropDuration))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(emoji);
                    }
                })
                .start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop dropping once the layout is gone (e.g. its dialog was dismissed).
        handler.removeCallbacks(dropTick);
        super.onDetachedFromWindow();
    }
}
