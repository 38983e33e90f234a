// Stand-in for the cleanwiz applock PopupAnimationListener (com.cleanwiz.applock.ui.widget.actionview): shows a popup as its show animation starts and hides it when its hide animation ends.
package com.cleanwiz.applock.ui.widget.actionview;

import android.view.View;
import android.view.animation.Animation;

public class PopupAnimationListener implements Animation.AnimationListener {

    public static final int SHOW = 0;
    public static final int HIDE = 1;

    private final View view;
    private final int type;

    public PopupAnimationListener(View view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (type == SHOW) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (type == HIDE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
