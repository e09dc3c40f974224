/*
 * Wraps a Scroller so callers can fling and poll the position on every SDK level, while velocity
 * is reported only where the platform supports it. create() picks ScrollerCompatIcs on SDK 14 and
 * above, which reads the live velocity through ScrollerHelper; below that, getVelocity() returns
 * 0.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.os.Build;
import android.widget.Scroller;

/**
 * 封装Scroller，
 * 在支持fling速度的SDK版本返回速度
 * 其它版本速度返回0
 */
class ScrollerCompat {
    public static ScrollerCompat create(Context context) {
        if (Build.VERSION.SDK_INT >= 14) {
            return new ScrollerCompatIcs(context);
        } else {
            return new ScrollerCompat(context);
        }
    }

    /**
     * Package-private so that ScrollerCompatIcs can pass it to ScrollerHelper.
     */
    Scroller scroller;

    ScrollerCompat(Context context) {
        scroller = new Scroller(context);
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public int getCurrentY() {
        return scroller.getCurrY();
    }

    public float getVelocity() {
        return 0;
    }

    /**
     * Returns true while an animation is still running; call it each frame before getCurrentY() so
     * the position advances.
     */
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public void fling(int startX, int startY, int velX, int velY,
                      int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velX, velY, minX, maxX, minY, maxY);
    }

    public void abortAnimation() {
        scroller.abortAnimation();
    }

    /**
     * SDK 14 及以上使用，返回Scroller当前速度
     */
    static class ScrollerCompatIcs extends ScrollerCompat {

        public ScrollerCompatIcs(Context context) {
            super(context);
        }

        @Override
        public float getVelocity() {
            return ScrollerHelper.getCurrVelocity(scroller);
        }
    }
}
