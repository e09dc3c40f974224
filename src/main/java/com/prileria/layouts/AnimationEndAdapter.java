package com.prileria.layouts;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks all do nothing; subclasses override onAnimationEnd to act
 * once an animation finishes.
 */
public abstract class AnimationEndAdapter extends AnimatorListenerAdapter {
}
