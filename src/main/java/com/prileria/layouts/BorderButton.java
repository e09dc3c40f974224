/*
 * Button that paints borders and a round badge on top of its normal drawing. There are two
 * independent kinds of border. Stroked lines go on the sides chosen by a bit mask and share one
 * paint. Filled strips are set per side and take a state-dependent color list, a drawable, or
 * both. The constructors that take an AttributeSet read both kinds, plus the badge settings, from
 * the BorderableViews and Badge styleables, and most setters store a value and request a redraw.
 * onMeasure caches the padding insets and the badge center that onDraw then uses.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class BorderButton extends Button {
	private boolean hasLeftBorder;
	private boolean hasRightBorder;
	private boolean hasTopBorder;
	private boolean hasBottomBorder;

	/**
	 * Line settings; updateBorderPaint turns them into borderPaint, which stays null, so no lines
	 * are drawn, unless the color is non-zero and the width is positive.
	 */
	private int borderColor;
	private Paint borderPaint;
	private int borderWidth;
	/**
	 * Thickness in pixels of each side's filled strip, which spans the full inner length of its
	 * side.
	 */
	private int borderLeftSize;
	private int borderRightSize;
	private int borderTopSize;
	private int borderBottomSize;
	private Drawable borderLeftDrawable;
	private Drawable borderRightDrawable;
	private Drawable borderTopDrawable;
	private Drawable borderBottomDrawable;

	/**
	 * Insets the borders are drawn inside, copied from the view padding in onMeasure, or all zero
	 * when borderInsidePadding is false.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	private ColorStateList borderTopColor;
	private ColorStateList borderLeftColor;
	private ColorStateList borderRightColor;
	private ColorStateList borderBottomColor;
	/**
	 * Per-side trims in pixels that shorten a stroked line at its two ends; the filled strips
	 * ignore them.
	 */
	private int borderLeftPaddingTop;
	private int borderLeftPaddingBottom;
	private int borderRightPaddingTop;
	private int borderRightPaddingBottom;
	private int borderTopPaddingLeft;
	private int borderTopPaddingRight;
	private int borderBottomPaddingLeft;
	private int borderBottomPaddingRight;
	private Paint colorPaint;
	private boolean borderInsidePadding;

	/**
	 * badge
	 */

	// enable status
	private boolean badgeEnabled;

	// badge center position
	private boolean badgeAlignLeft;
	private boolean badgeAlignRight;
	private boolean badgeAlignTop;
	private boolean badgeAlignBottom;

	private int badgePosition;
	private int badgePadding;
	private int badgeMargin;
	private int badgeResource;
	private int badgeRadius;
	private int badgeColor;

	private Paint badgePaint;
	private Rect badgeRect;
	/**
	 * Badge circle center, computed in onMeasure from the alignment flags and badgePadding.
	 */
	private int badgeCenterX;
	private int badgeCenterY;

	public BorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs, defStyleAttr);
	}

	public BorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	/**
	 * Reads no attributes, so every border and the badge stay off until a setter turns them on.
	 */
	public BorderButton(Context context) {
		super(context, null);
	}

	private void readAttributes(Context context, AttributeSet attrs,
			int defStyleAttr) {
		// read styled attributes
		Drawable leftDrawable = null;
		Drawable rightDrawable = null;
		Drawable topDrawable = null;
		Drawable bottomDrawable = null;

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.BorderableViews, defStyleAttr, 0);
		boolean borderInsidePadding = true;
		// Only attributes that actually have a value are visited, so unset fields keep their
		// defaults instead of being overwritten with zero.
		int num = ta.getIndexCount();

		for (int i = 0; i < num; ++i) {
			int attr = ta.getIndex(i);

			if (attr == R.styleable.BorderableViews_borders) {
				// setBorders, setBorderWidth and setBorderColor each rerun updateBorderPaint, so
				// the line paint ends up right whatever order these attributes arrive in.
				setBorders(ta.getInt(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderWidth__) {
				setBorderWidth(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderColor) {
				setBorderColor(ta.getColor(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderBottom) {
				// Side drawables are held in locals and applied after the loop, and only when
				// present, so an absent attribute never clears one.
				bottomDrawable = ta.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderBottomColor) {
				borderBottomColor = ta.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderBottomSize) {
				setBorderBottomSize(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderTop) {
				topDrawable = ta.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderTopColor) {
				borderTopColor = ta.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderTopSize) {
				setBorderTopSize(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderLeft) {
				leftDrawable = ta.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderLeftColor) {
				borderLeftColor = ta.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderLeftSize) {
				setBorderLeftSize(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderLeftPaddingTop) {
				setBorderLeftPaddingTop(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderLeftPaddingBottom) {
				setBorderLeftPaddingBottom(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderRight) {
				rightDrawable = ta.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderRightColor) {
				borderRightColor = ta.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderRightSize) {
				setBorderRightSize(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderInsidePadding) {
				borderInsidePadding = ta.getBoolean(attr, borderInsidePadding);
			} else if (attr == R.styleable.BorderableViews_borderTopPaddingLeft) {
				setBorderTopPaddingLeft(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderTopPaddingRight) {
				setBorderTopPaddingRight(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderBottomPaddingLeft) {
				setBorderBottomPaddingLeft(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderBottomPaddingRight) {
				setBorderBottomPaddingRight(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderRightPaddingBottom) {
				setBorderRightPaddingBottom(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderRightPaddingTop) {
				setBorderRightPaddingTop(ta.getDimensionPixelSize(attr, 0));
			}
		}

		// The array must not be used after recycling; the badge attributes use a second
		// TypedArray.
		ta.recycle();

		if (topDrawable != null)
			setBorderTopDrawable(topDrawable);
		if (bottomDrawable != null)
			setBorderBottomDrawable(bottomDrawable);
		if (leftDrawable != null)
			setBorderLeftDrawable(leftDrawable);
		if (rightDrawable != null)
			setBorderRightDrawable(rightDrawable);

		// Always applied, with true when the attribute is absent, and it reruns updateBorderPaint
		// once all line attributes are in.
		setBorderInsidePadding(borderInsidePadding);

		TypedArray ta2 = context.obtainStyledAttributes(attrs,
				R.styleable.Badge, defStyleAttr, 0);

		num = ta2.getIndexCount();

		for (int i = 0; i < num; ++i) {
			int attr = ta2.getIndex(i);

			if (attr == R.styleable.Badge_badgePosition) {
				setBadgePostion(ta2.getInt(attr, 0));
			} else if (attr == R.styleable.Badge_badgeColor) {
				setBadgeColor(ta2.getColor(attr, android.R.color.black));
			} else if (attr == R.styleable.Badge_badgePadding) {
				setBadgePadding(ta2.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.Badge_badgeMargin) {
				setBadgeMargin(ta2.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.Badge_badgeRadius) {
				// A positive radius is what turns the badge on; see setBadgeRadius.
				setBadgeRadius(ta2.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.Badge_badgeResource) {
				setBadgeResource(ta2.getResourceId(attr, 0));
			}
		}

		ta2.recycle();

	}

	public void setBorderLeftSize(int p) {
		borderLeftSize = p;
		invalidate();
	}

	public void setBorderLeftPaddingTop(int p) {
		borderLeftPaddingTop = p;
		invalidate();
	}

	public void setBorderLeftPaddingBottom(int p) {
		borderLeftPaddingBottom = p;
		invalidate();
	}

	public void setBorderRightSize(int p) {
		borderRightSize = p;
		invalidate();
	}

	public void setBorderTopSize(int p) {
		borderTopSize = p;
		invalidate();
	}

	public void setBorderBottomSize(int p) {
		borderBottomSize = p;
		invalidate();
	}

	public void setBorderLeftDrawable(Drawable d) {
		borderLeftDrawable = d;
		invalidate();
	}

	public void setBorderRightDrawable(Drawable d) {
		borderRightDrawable = d;
		invalidate();
	}

	public void setBorderTopDrawable(Drawable d) {
		borderTopDrawable = d;
		invalidate();
	}

	public void setBorderBottomDrawable(Drawable d) {
		borderBottomDrawable = d;
		invalidate();
	}

	public void setBorderInsidePadding(boolean b) {
		borderInsidePadding = b;
		updateBorderPaint();
	}

	public void setBorderColor(int color) {
		borderColor = color;
		updateBorderPaint();
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		updateBorderPaint();
	}

	public void setBorders(int borders) {
		// bit flags: 1 = left, 2 = right, 4 = top, 8 = bottom
		hasLeftBorder = (borders & 1) != 0;
		hasRightBorder = (borders & 2) != 0;
		hasTopBorder = (borders & 4) != 0;
		hasBottomBorder = (borders & 8) != 0;

		updateBorderPaint();
	}

	private void updateBorderPaint() {
		// With no side flagged, the paint is left as it is, and onDraw draws no lines because
		// every side check fails.
		if (!hasBottomBorder && !hasRightBorder && !hasTopBorder
				&& !hasLeftBorder)
			return;

		// A zero color or a non-positive width drops any existing paint and redraws, so the old
		// lines disappear.
		if (borderColor == 0 || borderWidth <= 0) {
			if (borderPaint != null) {
				borderPaint = null;
				invalidate();
			}
			return;
		}

		if (borderPaint == null)
			borderPaint = new Paint();

		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		// Makes sure onDraw runs even if the view was marked as not drawing.
		setWillNotDraw(false);
		invalidate();
	}

	/**
	 * badge
	 */

	public void setBadgePostion(int position) {

		if (this.badgePosition != position) {
			// Each flag tests its own bit; for example, 10 (2|8) aligns the badge right and
			// bottom. If both bits of an axis are set, onMeasure lets left win over right and top
			// win over bottom.
			this.badgeAlignLeft = 1 == (position & 1);
			this.badgeAlignRight = 2 == (position & 2);
			this.badgeAlignTop = 4 == (position & 4);
			this.badgeAlignBottom = 8 == (position & 8);

			invalidate();
		}
	}

	public void setBadgePadding(int padding) {

		if (this.badgePadding != padding) {
			this.badgePadding = padding;
			invalidate();
		}
	}

	public void setBadgeMargin(int margin) {
		if (this.badgeMargin != margin) {

			if (this.badgeRect == null)
				this.badgeRect = new Rect();

			this.badgeMargin = margin;
			invalidate();
		}
	}

	public void setBadgeResource(int res) {

		if (this.badgeResource != res) {

			this.badgeResource = res;
			invalidate();
		}
	}

	public void setBadgeRadius(int r) {

		if (this.badgeRadius != r) {

			this.badgeRadius = r;
			// The radius alone decides whether the badge shows; zero or a negative value hides it.
			this.badgeEnabled = r > 0;
			invalidate();
		}
	}

	public void setBadgeColor(int color) {

		if (this.badgeColor != color) {

			this.badgeColor = color;
			// The paint is created lazily here and in onDraw.
			getBadgePaint().setColor(this.badgeColor);
			invalidate();
		}
	}

	private Paint getBadgePaint() {
		if (this.badgePaint == null) {
			this.badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}

		return this.badgePaint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		// Lines are stroked along the inset edges, and a stroke is centered on its line, so half
		// the width falls outside that edge.
		if (borderPaint != null) {
			// draw border
			if (hasBottomBorder) {
				// The bottom line runs along y = height - paddingBottom and is shortened at each
				// end by its own trims.
				canvas.drawLine(paddingLeft + borderBottomPaddingLeft,
						getMeasuredHeight() - paddingBottom, getMeasuredWidth()
								- paddingRight - borderBottomPaddingRight,
						getMeasuredHeight() - paddingBottom, borderPaint);
			}

			if (hasTopBorder) {
				canvas.drawLine(paddingLeft + borderTopPaddingLeft,
						paddingTop, getMeasuredWidth() - paddingRight
								- borderTopPaddingRight, paddingTop,
						borderPaint);
			}

			if (hasLeftBorder) {
				canvas.drawLine(paddingLeft, paddingTop
						+ borderLeftPaddingTop, paddingLeft, getMeasuredHeight()
						- paddingBottom - borderLeftPaddingBottom, borderPaint);
			}

			if (hasRightBorder) {
				canvas.drawLine(
						getMeasuredWidth() - paddingRight,
						paddingTop + borderRightPaddingTop,
						getMeasuredWidth() - paddingRight,
						getMeasuredHeight() - paddingBottom
								- borderRightPaddingBottom, borderPaint);
			}

		}

		// draw left border
		if (borderLeftColor != null || borderLeftDrawable != null) {
			// The left strip is borderLeftSize pixels wide and runs the full inner height between
			// the top and bottom insets.
			final int left = paddingLeft;
			final int top = paddingTop;
			final int right = paddingLeft + borderLeftSize;
			final int bottom = getMeasuredHeight() - paddingBottom;

			if (borderLeftColor != null) {
				// The color follows the current drawable state, such as pressed or focused, and
				// falls back to the list's default color.
				final int color = borderLeftColor.getColorForState(
						getDrawableState(),
						borderLeftColor.getDefaultColor());
				RectDrawer.fillRect(canvas, left, top, right, bottom,
						getColorPaint(), color);
			}

			// The drawable is drawn after the color fill, so it covers the fill wherever it is
			// opaque.
			if (borderLeftDrawable != null) {
				if (borderLeftDrawable.isStateful())
					borderLeftDrawable.setState(getDrawableState());

				borderLeftDrawable.setBounds(left, top, right, bottom);
				borderLeftDrawable.draw(canvas);
			}
		}

		// draw right border
		if (borderRightColor != null || borderRightDrawable != null) {
			// Example: width 200, paddingRight 8 and borderRightSize 3 give a strip from x 189 to
			// 192.
			final int left = getMeasuredWidth() - paddingRight
					- borderRightSize;
			final int top = paddingTop;
			final int right = getMeasuredWidth() - paddingRight;
			final int bottom = getMeasuredHeight() - paddingBottom;

			if (borderRightColor != null) {
				final int color = borderRightColor.getColorForState(
						getDrawableState(),
						borderRightColor.getDefaultColor());
				RectDrawer.fillRect(canvas, left, top, right, bottom,
						getColorPaint(), color);
			}

			if (borderRightDrawable != null) {
				if (borderRightDrawable.isStateful())
					borderRightDrawable.setState(getDrawableState());

				borderRightDrawable.setBounds(left, top, right, bottom);
				borderRightDrawable.draw(canvas);
			}
		}

		// draw top border
		if (borderTopColor != null || borderTopDrawable != null) {

			final int left = paddingLeft;
			final int top = paddingTop;
			final int right = getMeasuredWidth() - paddingRight;
			final int bottom = paddingTop + borderTopSize;

			if (borderTopColor != null) {
				final int color = borderTopColor.getColorForState(
						getDrawableState(), borderTopColor.getDefaultColor());
				RectDrawer.fillRect(canvas, left, top, right, bottom,
						getColorPaint(), color);
			}

			if (borderTopDrawable != null) {
				if (borderTopDrawable.isStateful())
					borderTopDrawable.setState(getDrawableState());

				borderTopDrawable.setBounds(left, top, right, bottom);
				borderTopDrawable.draw(canvas);
			}
		}

		// draw bottom border
		if (borderBottomColor != null || borderBottomDrawable != null) {
			int left = paddingLeft;
			// Example: height 48, paddingBottom 4 and borderBottomSize 2 put the strip from y 42
			// to 46.
			int top = getMeasuredHeight() - borderBottomSize - paddingBottom;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = getMeasuredHeight() - paddingBottom;

			if (borderBottomColor != null) {
				final int color = borderBottomColor.getColorForState(
						getDrawableState(),
						borderBottomColor.getDefaultColor());
				RectDrawer.fillRect(canvas, left, top, right, bottom,
						getColorPaint(), color);
			}

			if (borderBottomDrawable != null) {

				int borderSize = borderBottomSize;

				// With no size set, the drawable's intrinsic height is used and top moves up to
				// match; the color fill above has already used the zero size.
				if (borderSize <= 0 && borderBottomDrawable
						.getIntrinsicHeight() > 0) {
					borderSize = borderBottomDrawable.getIntrinsicHeight();
					top = (getMeasuredHeight() - borderSize - paddingBottom);
				}

				canvas.save();

				if (borderBottomDrawable.isStateful())
					borderBottomDrawable.setState(getDrawableState());

				// Translating lets the bounds start at 0 with height borderSize, and the inner
				// save and restore undo the shift before the next step.
				canvas.translate(0, top);
				borderBottomDrawable.setBounds(left, 0, right, borderSize);
				borderBottomDrawable.draw(canvas);

				canvas.restore();
			}
		}

		// restore canvas state
		canvas.restore();

		/**
		 * badge
		 */

		if (this.badgeEnabled && this.badgeRadius > 0) {
			// The center comes from the last onMeasure, so it stays at 0,0 before the first
			// measure pass and on any axis with no alignment bit.
			canvas.drawCircle(this.badgeCenterX, this.badgeCenterY,
					this.badgeRadius, getBadgePaint());
		}
	}

	private Paint getColorPaint() {

		if (colorPaint == null)
			colorPaint = new Paint();

		return colorPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The insets are cached at measure time for onDraw to use.
		if (borderInsidePadding) {
			paddingLeft = getPaddingLeft();
			paddingRight = getPaddingRight();
			paddingTop = getPaddingTop();
			paddingBottom = getPaddingBottom();
		} else {
			paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
		}

		/*
		 * badge
		 */

		if (this.badgeRadius > 0) {
			// The center is computed only when a badge exists; an axis with no alignment bit stays
			// at 0.
			final int w = getMeasuredWidth();
			final int h = getMeasuredHeight();

			int x = 0, y = 0;

			// Left or right sets the x coordinate; top or bottom sets the y coordinate.
			if (this.badgeAlignLeft) {
				x = this.badgePadding;

			} else if (this.badgeAlignRight) {

				// Example: width 120, badgePadding 10 and right alignment give x 110, so the
				// center sits 10 pixels inside the right edge.
				x = w - this.badgePadding;
			}

			if (this.badgeAlignTop) {

				y = this.badgePadding;
			} else if (this.badgeAlignBottom) {

				y = h - this.badgePadding;
			}

			// Only measuring updates the center; setBadgePostion and setBadgePadding only
			// invalidate, so the badge moves at the next measure pass.
			this.badgeCenterX = x;
			this.badgeCenterY = y;

		}
	}

	public void setBorderTopPaddingLeft(int p) {
		borderTopPaddingLeft = p;
		invalidate();
	}

	public void setBorderTopPaddingRight(int p) {
		borderTopPaddingRight = p;
		invalidate();
	}

	public void setBorderBottomPaddingLeft(int p) {
		borderBottomPaddingLeft = p;
		invalidate();
	}

	public void setBorderBottomPaddingRight(int p) {
		borderBottomPaddingRight = p;
		invalidate();
	}

	public void setBorderRightPaddingBottom(int p) {
		borderRightPaddingBottom = p;
		invalidate();
	}

	public void setBorderRightPaddingTop(int p) {
		borderRightPaddingTop = p;
		invalidate();
	}

}
