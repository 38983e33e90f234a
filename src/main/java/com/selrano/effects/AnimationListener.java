/*
 * Callback interface that receives the finished BaseAnimator when an effect ends.
 */
package com.selrano.effects;

/**
 * Told once when an effect has finished, with the effect that ended.
 */
public interface AnimationListener {

    void onAnimationEnd(BaseAnimator animator);
}
