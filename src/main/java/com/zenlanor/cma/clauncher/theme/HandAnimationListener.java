/*
 * Animation callback that queues the fragment's star task on its executor when the hand animation
 * ends; start and repeat events are ignored.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.animation.Animation;

/**
 * When the hand has shrunk, the stars start to fill.
 */
final class HandAnimationListener implements Animation.AnimationListener {

    final PreviewFragment fragment;

    HandAnimationListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The task is queued each time the animation ends, so each run of the hand animation
        // replays the stars.
        fragment.executor.execute(fragment.handTask);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
