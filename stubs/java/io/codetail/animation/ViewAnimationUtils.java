/*
 * Stand-in for the CircularReveal library's io.codetail.animation (not served here), used below
 * API 21: the reveal of a view from a point, over the platform animator.
 */
package io.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    /** The circle grows (or shrinks) from (centerX, centerY), in the view's own coordinates. */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(view, centerX, centerY, startRadius, endRadius);
    }
}
