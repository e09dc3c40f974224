/*
 * Moves a view horizontally to a given offset, either animated or at once, and resets its vertical
 * offset to zero. Both methods first cancel any Animator the view keeps in its tag under
 * R.anim.property_anim and any running ViewPropertyAnimator, so a new move never competes with an
 * older one. They do nothing for a null view or below API level 14.
 */
package com.quanodex.ecdemo.common;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;

import com.quanodex.baishi.work.R;

public class AnimationUtils2 {


    @TargetApi(14)
    public static void animateTranslation(final View v,long duration,float value,final AnimationCallback callback){
        if (v != null && !SdkUtils.isSdkBelow(14)) {
            final Animator propertyAnim = (Animator) v.getTag(R.anim.property_anim);
            if (propertyAnim != null) {
                propertyAnim.cancel();
            }

            v.animate().cancel();

            // With a callback, the listener forwards the animator's end and cancel events to it
            // and ignores start and repeat.
            if (callback != null) {
                v.animate()
                        .setDuration(duration)
                        .translationX(value)
                        .translationY(0)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                callback.onEnd();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                callback.onCancel();
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                return;
            }

            // ViewPropertyAnimator starts on its own, so no start() call is needed.
            v.animate().setDuration(duration).translationX(value).translationY(0);
        }
    }

    @TargetApi(14)
    public static void setTranslation(final View v,float value){
        if (v != null && !SdkUtils.isSdkBelow(14)) {
            final Animator propertyAnim = (Animator) v.getTag(R.anim.property_anim);
            if (propertyAnim != null) {
                propertyAnim.cancel();
            }
            v.animate().cancel();
            v.setTranslationX(value);
            v.setTranslationY(0);
        }
    }


    /**
     * Receives the outcome of animateTranslation: onEnd when the move finishes and onCancel when
     * it is cancelled.
     */
    public interface AnimationCallback{
        void onCancel();
        void onEnd();
    }

}
