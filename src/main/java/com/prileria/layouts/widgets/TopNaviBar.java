/*
 * Draws a tab indicator as a thick line along the bottom edge, one tab wide, with an optional grey
 * line under the full screen width. Tab width is the screen width split by the tab count.
 * indicatorX picks which tab is marked, offsetX narrows both ends, and computeScroll can move
 * indicatorX from a Scroller.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Scroller;

public class TopNaviBar extends View {
	private int screenWidth;
	private Paint selectedPaint;
	private int selectedColor = 0xff63caff;
	private Paint backgroundPaint;
	private float indicatorX; // indicator's start x
	private float offsetX;
	private Scroller scroller;
	private int tabWidth;
	private int tabCount;
	private boolean secondaryBackground;

	public TopNaviBar(Context context) {
		super(context);
	}

	public TopNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * tabCount must be positive. The marked tab index is kept: with 1080 px and 4 tabs (270 px),
	 * an indicatorX of 540 is tab 2, and switching to 3 tabs moves it to 720.
	 */
	public void setTabCount(int tabCount) {
		this.tabCount = tabCount;
		int oldTabIndex = 0;
		if (tabWidth != 0) {
			oldTabIndex = (int) (indicatorX / tabWidth);
		}
		DisplayMetrics metrics = this.getContext().getResources()
				.getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		tabWidth = screenWidth / tabCount;
		indicatorX = oldTabIndex * tabWidth;
		invalidate();
	}

	public void setColor(int color) {
		// Paints are created lazily in onDraw, so the color is kept until they exist.
		this.selectedColor = color;
		if (this.selectedPaint != null) {
			this.selectedPaint.setColor(color);
		}
		this.invalidate();
	}

	/**
	 * The inset is taken off both ends, e.g. 20 px on a 270 px tab draws from x+20 to x+250.
	 */
	public void setXOffset(int offsetPX) {
		offsetX = offsetPX;
		invalidate();
	}

	/**
	 * Stroke width is the view height, so the paints are built on first draw, once the height is
	 * known.
	 */
	private void initPaints() {
		selectedPaint = new Paint();
		selectedPaint.setColor(selectedColor);
		selectedPaint.setStrokeWidth(this.getHeight());
		selectedPaint.setAntiAlias(true);
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xffeaeaea);
		backgroundPaint.setStrokeWidth(this.getHeight());
		backgroundPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (selectedPaint == null) {
			this.initPaints();
		}
		if (secondaryBackground) {
			canvas.drawLine(0, this.getHeight(), screenWidth, this.getHeight(),
					backgroundPaint);
		}
		// The stroke is centered on the bottom edge, so the upper half of it falls inside the
		// view.
		canvas.drawLine(indicatorX + offsetX, this.getHeight(), indicatorX
				+ tabWidth - offsetX, this.getHeight(), selectedPaint);
	}

	/**
	 * No redraw is requested, so the change shows at the next draw.
	 */
	public void setseconderyBackgroud(boolean secondary) {
		secondaryBackground = secondary;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// While the Scroller is running, its x becomes the indicator position and another frame is
		// requested.
		if (scroller != null) {
			if (scroller.computeScrollOffset()) {
				indicatorX = scroller.getCurrX();
				invalidate();
			}
		}
	}
}
