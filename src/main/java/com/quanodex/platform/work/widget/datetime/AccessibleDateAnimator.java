/*
 * Holds the date for a ViewAnimator of date views and, when its window state changes, has
 * accessibility announce that date with weekday and year instead of the children's text.
 */
package com.quanodex.platform.work.widget.datetime;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

/**
 * 日期视图切换容器，支持无障碍播报当前日期
 */
public class AccessibleDateAnimator extends ViewAnimator {
	/**
	 * Epoch milliseconds; zero until setDateMillis is called, in which case the epoch's date is
	 * announced.
	 */
	private long dateMillis;

	public AccessibleDateAnimator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccessibleDateAnimator(Context context) {
		super(context);
	}

	public void setDateMillis(long dateMillis) {
		this.dateMillis = dateMillis;
	}

	/**
	 * 窗口状态变化时播报当前日期
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
			// Clearing first means only the date is spoken; returning true stops dispatch to the
			// children.
			event.getText().clear();

			String selectedDateUtterance = DateUtils.formatDateTime(getContext(), dateMillis, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
			event.getText().add(selectedDateUtterance);
			return true;
		}

		return super.dispatchPopulateAccessibilityEvent(event);
	}
}
