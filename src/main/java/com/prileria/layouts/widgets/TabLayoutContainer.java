/*
 * Lays out tabs in a row with equal widths and keeps one of them selected. addTab wraps each view
 * in a centered FrameLayout that takes weight 1. selectTab and clicks both move the selected state
 * between these frames, and selectedView holds the current frame. Only clicks notify the
 * OnSelectedListener.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TabLayoutContainer extends LinearLayout {

	/**
	 * Holds the wrapping frame, not the tab view, so indexOfChild can find its position.
	 */
	private View selectedView;

	public TabLayoutContainer(Context context) {
		super(context);
	}

	public TabLayoutContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public void addTab(View view) {
		// The wrapper fills an equal share of the width, with 0 width and weight 1, and centers
		// the tab inside it.
		FrameLayout frame = new FrameLayout(view.getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		view.setLayoutParams(params);
		frame.addView(view);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.weight = 1.0f;
		frame.setLayoutParams(params2);
		this.addView(frame);
		frame.setOnClickListener(tabClickListener);
		this.invalidate();
	}

	/**
	 * The index must be within the number of added tabs.
	 */
	public View getTabView(int index) {
		ViewGroup frame = (ViewGroup) this.getChildAt(index);
		return frame.getChildAt(0);
	}

	/**
	 * Selection is changed without calling the listener; selecting a frame also marks its tab view
	 * as selected.
	 */
	public void selectTab(int index) {
		if (this.getChildAt(index) != selectedView) {
			this.getChildAt(index).setSelected(true);
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			selectedView = this.getChildAt(index);
		}
	}

	private OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v != selectedView) {
				v.setSelected(true);
				if (selectedView != null) {
					selectedView.setSelected(false);
				}
				if (listener != null) {
					// The listener runs before selectedView is updated, so during the callback
					// getSelectedPosition still gives the old tab.
					listener.onSelected(TabLayoutContainer.this.indexOfChild(v));
				}
				selectedView = v;
			}
		}
	};
	private OnSelectedListener listener;

	public void setOnSelcetedListener(OnSelectedListener listener) {
		this.listener = listener;
	}

	public int getSelectedPosition() {
		// Gives -1 when no tab has been selected yet.
		return this.indexOfChild(selectedView);
	}

	public interface OnSelectedListener {
		public void onSelected(int position);
	}
}
