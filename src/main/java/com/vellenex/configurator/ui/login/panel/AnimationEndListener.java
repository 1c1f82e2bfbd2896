package com.vellenex.configurator.ui.login.panel;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import rx.functions.Action0;

/**
 * Listener for bullet-point animations.
 * Runs the callback when a bullet animation ends, then detaches itself. A cancelled animation
 * detaches without running the callback, so a bullet being removed would stay in its
 * container.
 */
class AnimationEndListener implements Animator.AnimatorListener {
    final CodeBottomSheet sheet;
    final Action0 callback;
    final ObjectAnimator animator;

    AnimationEndListener(CodeBottomSheet sheet, Action0 callback, ObjectAnimator animator) {
        this.sheet = sheet;
        this.callback = callback;
        this.animator = animator;
    }

    public void onAnimationStart(Animator animation) {
    }


    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.call();
        }
        // Detaching afterwards stops the animator from holding the sheet and the callback.
        animator.removeAllListeners();
    }

    public void onAnimationCancel(Animator animation) {
        animator.removeAllListeners();
    }

    public void onAnimationRepeat(Animator animation) {
    }

}
