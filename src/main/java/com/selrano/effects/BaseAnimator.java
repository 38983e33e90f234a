/*
 * Abstract effect base whose subclasses animate the shared view when start runs.
 */
package com.selrano.effects;

import android.view.View;

/**
 * Base of the effects: holds the View that the subclass animates.
 */
public abstract class BaseAnimator {

    protected View view;

    public abstract void start();
}
