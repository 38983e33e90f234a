/*
 * Grows a view from zero to full size on both axes together, easing in and out over 500 ms by
 * default. It then tells the stored listener, if any, when the growth ends.
 */
package com.selrano.effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Applies a quick scale on the View as it animates in.
 *
 */
public class ScaleInAnimator extends BaseAnimator {

    long duration = 500;

    TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

    AnimationListener listener = null;

    public ScaleInAnimator(View v) {
        view = v;
    }

    public void start(){
        createAnimator().start();
    }

    /**
     * The view is shrunk and made visible when the set is built, not when it starts. A caller that
     * keeps the returned set without starting it leaves the view at scale zero.
     */
    public AnimatorSet createAnimator() {
        // Ensure the view is scaled down until the animation begins
        view.setScaleX(0);
        view.setScaleY(0);
        view.setVisibility(View.VISIBLE);

        AnimatorSet scaleSet = new AnimatorSet();

        // Only end values are given, so each animator starts from the 0 scale set above.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                view,
                View.SCALE_X,
                1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                view,
                View.SCALE_Y,
                1);

        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.setInterpolator(interpolator);
        scaleSet.setDuration(duration);
        scaleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked at the end of the animation, so a listener stored after the set was
                // built is still called.
                if (getListener() != null) {
                    getListener().onAnimationEnd(ScaleInAnimator.this);
                }
            }
        });

        return  scaleSet;
    }

    public AnimationListener getListener() {
        return listener;
    }
}
