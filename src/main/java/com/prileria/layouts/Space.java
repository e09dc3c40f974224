/*
 * Provides a view that only reserves layout space: it starts invisible and draws nothing. It
 * measures itself from its suggested minimum size, bounded by the parent's measure spec.
 */
package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * An invisible view that only takes up room in a layout and draws nothing.
 */
public final class Space extends View {

    public Space(Context context) {
        this(context, null);
    }

    public Space(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Space(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only a visible view is switched; a GONE set from attributes is kept, so such a view then
        // takes no space at all.
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void draw(Canvas canvas) {}

    /**
     * AT_MOST keeps the smaller size: suggested 40 with a limit of 30 gives 30, and with a limit
     * of 100 gives 40; EXACTLY ignores the suggestion.
     */
    private static int resolveDimension(int suggestedSize, int measureSpecSize) {
        switch (MeasureSpec.getMode(measureSpecSize)) {
            case MeasureSpec.UNSPECIFIED:
                return suggestedSize;
            case MeasureSpec.AT_MOST:
                return Math.min(suggestedSize, MeasureSpec.getSize(measureSpecSize));
            case MeasureSpec.EXACTLY:
                return MeasureSpec.getSize(measureSpecSize);
        }
        return suggestedSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveDimension(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveDimension(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

}
