/*
 * Wraps its children in a FrameLayout with 10dp padding and draws a 2dp stroked rectangle, inset
 * 5dp from its measured edges, over them. The outline's opacity is outlineAlpha, which callers can
 * set with setOutlineAlpha or let start() fade from 1 to 0 over 500ms. start() records the start
 * time and posts animationRunnable, which recomputes outlineAlpha through an ease-out curve on
 * each pass and invalidates, so dispatchDraw repaints with the new alpha.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.quanodex.platform.work.R;

public class OutlineContainer extends FrameLayout implements Animatable {

    private Paint strokePaint;
    private boolean animating = false;
    private long animStartTime;
    private float outlineAlpha = 1.0f;

    public OutlineContainer(Context context) {
        super(context);
        initPaint();
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DimensionUtils.dpToPx(getResources(), 2));
        strokePaint.setColor(getResources().getColor(R.color.holo_blue));
        strokePaint.setStyle(Paint.Style.STROKE);

        final int padding = DimensionUtils.dpToPx(getResources(), 10);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the outline lands on top of them.
        super.dispatchDraw(canvas);
        int outlineGap = DimensionUtils.dpToPx(getResources(), 5);
        // The colour follows JazzyViewPager.sOutlineColor on every draw, so the resource colour set in
        // initPaint lasts only until the first draw.
        if(strokePaint.getColor() != JazzyViewPager.sOutlineColor){
        	strokePaint.setColor(JazzyViewPager.sOutlineColor);
        }
        // Maps outlineAlpha from 0..1 onto the paint's 0..255 alpha with truncation, so 0.875
        // gives 223.
        strokePaint.setAlpha((int)(outlineAlpha * 255.0f));
        canvas.drawRect(
                new Rect(outlineGap, outlineGap, getMeasuredWidth() - outlineGap, getMeasuredHeight() - outlineGap),
                strokePaint);
    }

    public void setOutlineAlpha(float alpha) {
        outlineAlpha = alpha;
    }

    @Override
    public boolean isRunning() {
        return animating;
    }

    @Override
    public void start() {
        // A second start() while running is ignored, so the start time is not reset in the middle
        // of a fade.
        if (!animating) {
            animating = true;
            animStartTime = AnimationUtils.currentAnimationTimeMillis();
            post(animationRunnable);
        }
    }

    @Override
    public void stop() {
        if (animating) animating = false;
    }

    /**
     * Cubic ease-out, f(t) = (t - 1)^3 + 1, with f(0) = 0 and f(1) = 1.
     */
    private final Interpolator easeOutInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t + 1.0f;
        }
    };

    private final long ANIMATION_LENGTH = 500;

    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            long duration = currentTime - animStartTime;

            // At or past 500ms the alpha is forced to 0 so the last frame is fully clear, and
            // stop() clears animating so start() can run again.
            if (duration >= ANIMATION_LENGTH) {
                outlineAlpha = 0f;
                invalidate();
                stop();                
            } else {
                float durationPercent = duration / (float)(ANIMATION_LENGTH);
                // Feeding 1 - progress makes alpha fall slowly at first and faster near the end:
                // at 250ms progress is 0.5, t becomes -0.5, and alpha is -0.125 + 1 = 0.875.
                outlineAlpha = easeOutInterpolator.getInterpolation(1f - durationPercent);
                invalidate();
                // Reposts itself about every 16ms until the 500ms mark is reached.
                postDelayed(this, 16);
            }
        }
    };

    private static class DimensionUtils {

        /**
         * Converts dp to pixels for the display density and truncates, so 5dp at density 1.5 is
         * 7.5 and gives 7.
         */
        public static int dpToPx(Resources resources, int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        }

    }

}
