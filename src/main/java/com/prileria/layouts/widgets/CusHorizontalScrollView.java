package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling row of text labels of which one is selected. Tapping a label selects
 * it and reports its index through the ScrollCallBack.
 */
public class CusHorizontalScrollView extends HorizontalScrollView {

	private static final int[][] STATES = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
	private static final ColorStateList LABEL_COLORS = new ColorStateList(STATES, new int[]{0xff63caff, 0xff666666});

	private LinearLayout labelRow;
	private ScrollCallBack scrollCallBack;
	private int selectedPosition = -1;

	public CusHorizontalScrollView(Context context) {
		this(context, null);
	}

	public CusHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		labelRow = new LinearLayout(context);
		labelRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(labelRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScrollCallBack(ScrollCallBack scrollCallBack) {
		this.scrollCallBack = scrollCallBack;
	}

	/**
	 * Replaces the labels and selects the first one, which reports position 0 to the callback.
	 */
	public void setScrollData(String[] labels) {
		labelRow.removeAllViews();
		selectedPosition = -1;
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < labels.length; i++) {
			TextView label = new TextView(getContext());
			label.setText(labels[i]);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			label.setTextColor(LABEL_COLORS);
			label.setGravity(Gravity.CENTER);
			label.setPadding(padding, 0, padding, 0);
			label.setTag(i);
			label.setOnClickListener(labelClickListener);
			labelRow.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		scrollTo(0, 0);
		if (labels.length > 0) {
			select(0);
		}
	}

	private OnClickListener labelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			select((Integer) v.getTag());
		}
	};

	private void select(int position) {
		if (selectedPosition >= 0) {
			labelRow.getChildAt(selectedPosition).setSelected(false);
		}
		selectedPosition = position;
		View label = labelRow.getChildAt(position);
		label.setSelected(true);
		// Brings the tapped label towards the middle of the visible row.
		smoothScrollTo(label.getLeft() + label.getWidth() / 2 - getWidth() / 2, 0);
		if (scrollCallBack != null) {
			scrollCallBack.onItemSelected(position);
		}
	}

	public interface ScrollCallBack {
		void onItemSelected(int position);
	}
}
