// Stand-in for CircularReveal's ViewAnimationUtils (io.codetail.animation): builds the SupportAnimator that reveals a view in a growing (or shrinking) circle; the view needs no special parent layout.
package io.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    /**
     * centerX and centerY are the circle's centre, startRadius and endRadius its first and last
     * radius; the animator is not started.
     */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(view, centerX, centerY, startRadius, endRadius);
    }
}
