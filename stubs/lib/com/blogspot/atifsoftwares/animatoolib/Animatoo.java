// Stand-in for the Animatoo library (com.blogspot.atifsoftwares:animatoo), which no registry serves:
// activity transitions. A stand-in ships no animation resources, so each transition uses its own
// pair of the framework's animations.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

public class Animatoo {

    private Animatoo() {
    }

    public static void animateShrink(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void animateSpin(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
