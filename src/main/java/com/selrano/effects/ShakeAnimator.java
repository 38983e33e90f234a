/*
 * Shakes a view sideways by repeating a four-step translation set a set number of times, then
 * tells an optional listener. The setters return this so calls can be chained before start. Before
 * animating, start turns off child clipping on every ancestor up to the root, so the view can move
 * past its parent's bounds.
 */
package com.selrano.effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Applies a quick horizontal shake to the View.
 *
 */
public class ShakeAnimator extends BaseAnimator {

    /**
     * Offset in pixels of each sideways swing; 20 unless changed.
     */
    float shakeDistance;
    int cycles;
    long duration;
    TimeInterpolator interpolator;
    AnimationListener listener;
    /**
     * Passes finished in the current run; start resets it and the end listener counts it up.
     */
    int completedCycles = 0;

    public ShakeAnimator(View view) {
        this.view = view;
        shakeDistance = 20;
        cycles = 2;
        duration = 500;
        interpolator = new AccelerateDecelerateInterpolator();
        listener = null;
    }

    public ShakeAnimator setCycles(int cycles){
        this.cycles = cycles;
        return this;
    }

    public ShakeAnimator setDuration(long duration){
        this.duration = duration;
        return this;
    }

    public ShakeAnimator setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        completedCycles = 0;
        // Divides the total time among the moves: 500 ms over 2 cycles gives 125 ms, so each of
        // the four moves takes 125 ms.
        long halfStepTime = duration / cycles / 2;
        if (halfStepTime == 0) {
            halfStepTime = 1; // avoid 0 time
        }

        AnimatorSet animationSet = new AnimatorSet();

        animationSet.playSequentially(
                ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, shakeDistance),
                ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, -shakeDistance),
                ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, shakeDistance),
                ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, 0));

        animationSet.setInterpolator(interpolator);
        // On an AnimatorSet this duration is applied to each child animator, not to the whole
        // sequence.
        animationSet.setDuration(halfStepTime);

        // Fix clipping on parents of view that shouldn't be clipped
        ViewGroup rootView = (ViewGroup) view.getRootView();
        ViewGroup parent = (ViewGroup) view.getParent();
        // Walks up from the direct parent, turning off clipping at each level until it reaches the
        // root view.
        while (!parent.equals(rootView)) {
            parent.setClipChildren(false);
            parent = (ViewGroup) parent.getParent();
        }
        rootView.setClipChildren(false);

        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                completedCycles++;
                // With 2 cycles the first end raises the count to 1 and restarts the set; the
                // second raises it to 2 and calls the listener.
                if (completedCycles != ShakeAnimator.this.cycles) {
                    animationSet.start();
                } else {
                    if (getListener() != null) {
                        getListener().onAnimationEnd(ShakeAnimator.this);
                    }
                }
            }
        });

        animationSet.start();
    }

    public AnimationListener getListener() {
        return listener;
    }
}
