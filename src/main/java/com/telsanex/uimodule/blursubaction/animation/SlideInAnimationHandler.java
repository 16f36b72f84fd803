/*
 * Each call builds one AnimatorSet that plays every item's slide and fade together for 300 ms and
 * then runs the end callback. The menu uses that callback to notify its listener or to detach the
 * items.
 */
package com.telsanex.uimodule.blursubaction.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu items slide up into place while fading in, and slide down while fading out.
 */
public class SlideInAnimationHandler {
    private static final int DURATION = 300;
    private static final float DISTANCE_DP = 40;

    public void animateOpening(List<View> items, Runnable end) {
        run(items, true, end);
    }

    public void animateClosing(List<View> items, Runnable end) {
        run(items, false, end);
    }

    private void run(List<View> items, boolean in, final Runnable end) {
        List<Animator> animators = new ArrayList<>();
        for (View item : items) {
            // The 40 dp distance is converted for each item from its own display density.
            float distance = DISTANCE_DP * item.getResources().getDisplayMetrics().density;
            // Opening runs from the offset to 0 and from opacity 0 to 1; closing runs the reverse.
            animators.add(ObjectAnimator.ofFloat(item, View.TRANSLATION_Y, in ? distance : 0, in ? 0 : distance));
            animators.add(ObjectAnimator.ofFloat(item, View.ALPHA, in ? 0 : 1, in ? 1 : 0));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(DURATION);
        // onAnimationEnd also fires when the set is cancelled, so end runs then as well.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
        set.start();
    }
}
