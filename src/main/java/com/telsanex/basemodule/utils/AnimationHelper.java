package com.telsanex.basemodule.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Builds the view animations of the app. The make* animations keep their end state
 * (fillAfter).
 */
public class AnimationHelper {

    private static final long DEVICE_DURATION = 200;

    /** Endless clockwise turn about the centre, one turn per duration (loading spinners). */
    public static Animation makeRotateAnimationFarword(long duration) {
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public static Animation makeRotateAnimation(int fromDegrees, int toDegrees, int duration) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation makeAlphaAnimation(float fromAlpha, float toAlpha, int duration) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    /** Scales both axes about the centre. */
    public static Animation makeScaleAnimation(float fromScale, float toScale, int duration) {
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    /** Moves the splash logo by toYDelta pixels while scaling it from fromScale to toScale. */
    public static Animation splashTransAnimation(float toYDelta, float fromScale, float toScale, int duration) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new TranslateAnimation(0, 0, 0, toYDelta));
        set.setDuration(duration);
        set.setFillAfter(true);
        return set;
    }

    /** Grows the on-state cover from nothing to full size; the caller starts it. */
    public static Animator getDeviceOpenAnimation(View view) {
        return scale(view, 0f, 1f);
    }

    /** Shrinks the cover from full size to nothing; the caller starts it. */
    public static Animator getDeviceCloseAnimation2(View view) {
        return scale(view, 1f, 0f);
    }

    /** Presses the item in to 90 % at once. */
    public static Animator getDeviceCloseAnimation(View view) {
        Animator animator = scale(view, view.getScaleX(), 0.9f);
        animator.start();
        return animator;
    }

    /** Returns the pressed item to full size at once. */
    public static Animator getDeviceOpenAnimation2(View view) {
        Animator animator = scale(view, view.getScaleX(), 1f);
        animator.start();
        return animator;
    }

    private static Animator scale(View view, float from, float to) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
                ObjectAnimator.ofFloat(view, "scaleY", from, to));
        set.setDuration(DEVICE_DURATION);
        return set;
    }
}
