/*
 * Cross-fades two views with ViewPropertyAnimator.
 */
package com.elmeza.driverconnect.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * View animations.
 */
public final class AnimationHelper {

    private AnimationHelper() {}

    /**
     * Fades viewIn in and viewOut out over the same duration; viewOut ends GONE.
     */
    public static void crossfade(View viewIn, final View viewOut, int durationMs) {
        // Alpha is zeroed before VISIBLE so the view does not flash at full opacity.
        viewIn.setAlpha(0f);
        viewIn.setVisibility(View.VISIBLE);
        // Clears a listener left from an earlier fade-out of this view, which would otherwise set
        // it GONE when this animation ends.
        viewIn.animate().alpha(1f).setDuration(durationMs).setListener(null);

        viewOut.animate().alpha(0f).setDuration(durationMs).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // viewOut keeps alpha 0; a later crossfade that brings it back resets its alpha
                // first.
                viewOut.setVisibility(View.GONE);
            }
        });
    }
}
