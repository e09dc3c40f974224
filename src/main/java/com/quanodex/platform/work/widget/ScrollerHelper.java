/*
 * Keeps the SDK 14 getCurrVelocity call isolated under @TargetApi(14).
 */
package com.quanodex.platform.work.widget;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerHelper {

    @TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }

}
