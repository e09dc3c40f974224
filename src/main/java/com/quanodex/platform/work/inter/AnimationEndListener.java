package com.quanodex.platform.work.inter;

import android.view.animation.Animation;

/**
 * AnimationListener for code that only needs onAnimationEnd.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
