/*
 * A GridView that swaps the height limit it is given for a very large AT_MOST limit, so it
 * measures to the height of all its rows.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class RemeasureGridView extends GridView {
	public RemeasureGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public RemeasureGridView(final Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Shifting right by 2 keeps the size inside the bits a MeasureSpec has for size, clear of
		// the mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
