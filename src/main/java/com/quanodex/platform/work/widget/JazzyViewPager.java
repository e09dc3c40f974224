package com.quanodex.platform.work.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose pages may be wrapped in an OutlineContainer; sOutlineColor is the colour those
 * outlines are drawn with.
 */
public class JazzyViewPager extends ViewPager {
    public static int sOutlineColor = 0xFF33B5E5;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
