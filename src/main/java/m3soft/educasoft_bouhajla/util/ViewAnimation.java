/*
 * Slides a view up into place while fading it in, and back down while fading it out, each over 200
 * ms. initShowOut puts a view in the hidden starting state, showIn plays the entrance and showOut
 * hides the view once its exit ends.
 */
package m3soft.educasoft_bouhajla.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimation {

    // caché au départ, prêt à glisser vers le haut
    public static void initShowOut(final View v) {
        v.setVisibility(View.GONE);
        v.setTranslationY(v.getHeight());
        v.setAlpha(0f);
    }

    public static void showIn(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(v.getHeight());
        v.animate().setDuration(200).translationY(0).alpha(1f).setListener(null).start();
    }

    public static void showOut(final View v) {
        v.animate().setDuration(200).translationY(v.getHeight()).alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set only when the animation ends, so the view stays visible
                        // while it slides out.
                        v.setVisibility(View.GONE);
                    }
                }).start();
    }
}
