/*
 * A radio button that paints extra decoration over its normal rendering: stroked border lines,
 * color strips and drawables along chosen edges, plus an optional filled circle used as a badge.
 * XML attributes from the BorderableViews and Badge styleables are read once at construction and
 * passed through the public setters, which store values and request a redraw. onMeasure caches the
 * padding insets (or zeros) and the badge center, and onDraw reads those cached values. Edge
 * geometry therefore picks up padding or badge changes only after the next measure pass. Paints
 * are created lazily and reused across draws.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class BorderRadioButton extends RadioButton {
	/**
	 * Edge flags decoded from the borders bitmask in setBorders; onDraw reads them only while
	 * borderPaint is non-null.
	 */
	private boolean bottomBorder;
	private boolean leftBorder;
	private boolean topBorder;
	private boolean rightBorder;
	/**
	 * Stroke paint for border lines; null disables line drawing, which happens when the color is
	 * transparent or the width is not positive.
	 */
	private Paint borderPaint;
	private int borderWidth;
	private int borderColor;
	/**
	 * When true, onMeasure copies the view padding into the padding fields so decorations sit
	 * inside it; when false, decorations reach the view edges.
	 */
	private boolean insidePadding;

	private Paint colorPaint;
	private Drawable leftDrawable;
	private Drawable rightDrawable;
	private Drawable topDrawable;
	private Drawable bottomDrawable;
	/**
	 * Thickness in pixels of each edge's color strip and drawable band; for the bottom drawable,
	 * zero or less falls back to its intrinsic height.
	 */
	private int leftSize;
	private int rightSize;
	private int topSize;
	private int bottomSize;
	/**
	 * State-aware fill colors per edge, resolved against the current drawable state on every draw.
	 */
	private ColorStateList leftColor;
	private ColorStateList rightColor;
	private ColorStateList topColor;
	private ColorStateList bottomColor;
	/**
	 * Insets that shorten a border line or band at its two ends, in pixels.
	 */
	private int bottomPaddingLeft;
	private int bottomPaddingRight;
	private int topPaddingLeft;
	private int topPaddingRight;
	private int leftPaddingTop;
	private int leftPaddingBottom;
	private int rightPaddingBottom;
	private int rightPaddingTop;

	/**
	 * Inset snapshot taken in onMeasure; all zero until the first measure.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;

	/**
	 * Set only by setBadgeRadius: true when the radius is positive.
	 */
	private boolean badgeShown;
	private Rect badgeBounds;
	private int badgePosition;
	private boolean badgeAlignLeft;
	private boolean badgeAlignTop;
	private boolean badgeAlignBottom;
	private boolean badgeAlignRight;
	private int badgePadding;
	private int badgeMargin;
	private int badgeRadius;
	/**
	 * Badge circle center, recomputed in onMeasure from the alignment flags and badgePadding.
	 */
	private int badgeCenterX;
	private int badgeCenterY;
	private int badgeResource;
	private Paint badgePaint;
	private int badgeColor;

	public BorderRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs, defStyle);
	}

	public BorderRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs, 0);
	}

	/**
	 * Reads no XML attributes, so there are no borders and no badge until setters are called.
	 */
	public BorderRadioButton(Context context) {
		super(context, null);
	}

	/**
	 * Border attributes are applied first, then badge attributes, each from its own TypedArray
	 * that is recycled before the next one is obtained. Edge drawables are collected into locals
	 * and applied after the loop, and only when non-null, so a missing attribute never clears a
	 * drawable. Edge colors go straight into fields without invalidate, which is enough because
	 * the view has not drawn yet.
	 */
	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		Drawable leftDrawable = null;
		Drawable rightDrawable = null;
		Drawable topDrawable = null;
		Drawable bottomDrawable = null;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderableViews, defStyle, 0);
		int count = a.getIndexCount();
		// Inside padding is on unless the attribute turns it off; it is applied once after the
		// loop.
		boolean addInsetPadding = true;
		for (int i = 0; i < count; ++i) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.BorderableViews_borders) {
				int borders = a.getInt(attr, 0);
				setBorders(borders);
			} else if (attr == R.styleable.BorderableViews_borderWidth__) {
				int borderWidth = a.getDimensionPixelSize(attr, 0);
				setBorderWidth(borderWidth);
			} else if (attr == R.styleable.BorderableViews_borderColor) {
				int borderColor = a.getColor(attr, 0);
				setBorderColor(borderColor);
			} else if (attr == R.styleable.BorderableViews_borderBottom) {
				bottomDrawable = a.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderBottomColor) {
				this.bottomColor = a.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderBottomSize) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderBottomSize(size);
			} else if (attr == R.styleable.BorderableViews_borderTop) {
				topDrawable = a.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderTopColor) {
				this.topColor = a.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderTopSize) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderTopSize(size);
			} else if (attr == R.styleable.BorderableViews_borderLeft) {
				leftDrawable = a.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderLeftColor) {
				this.leftColor = a.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderLeftSize) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderLeftSize(size);
			} else if (attr == R.styleable.BorderableViews_borderRight) {
				rightDrawable = a.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderRightColor) {
				this.rightColor = a.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderRightSize) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderRightSize(size);
			} else if (attr == R.styleable.BorderableViews_borderInsidePadding) {
				addInsetPadding = a.getBoolean(attr, addInsetPadding);
			} else if (attr == R.styleable.BorderableViews_borderRightPaddingBottom) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderRightPaddingBottom(size);
			} else if (attr == R.styleable.BorderableViews_borderRightPaddingTop) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderRightPaddingTop(size);
			} else if (attr == R.styleable.BorderableViews_borderTopPaddingLeft) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderTopPaddingLeft(size);
			} else if (attr == R.styleable.BorderableViews_borderTopPaddingRight) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderTopPaddingRight(size);
			} else if (attr == R.styleable.BorderableViews_borderBottomPaddingLeft) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderBottomPaddingLeft(size);
			} else if (attr == R.styleable.BorderableViews_borderBottomPaddingRight) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderBottomPaddingRight(size);
			} else if (attr == R.styleable.BorderableViews_borderLeftPaddingTop) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderLeftPaddingTop(size);
			} else if (attr == R.styleable.BorderableViews_borderLeftPaddingBottom) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderLeftPaddingBottom(size);
			}
		}
		// Recycled before the Badge array is obtained; the TypedArray must not be read after this.
		a.recycle();
		if (topDrawable != null) {
			setBorderTopDrawable(topDrawable);
		}
		if (bottomDrawable != null) {
			setBorderBottomDrawable(bottomDrawable);
		}
		if (leftDrawable != null) {
			setBorderLeftDrawable(leftDrawable);
		}
		if (rightDrawable != null) {
			setBorderRightDrawable(rightDrawable);
		}
		setBorderInsidePadding(addInsetPadding);
		a = context.obtainStyledAttributes(attrs, R.styleable.Badge, defStyle, 0);
		int badgeCount = a.getIndexCount();
		for (int i = 0; i < badgeCount; ++i) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.Badge_badgePosition) {
				setBadgePostion(a.getInt(attr, 0));
			} else if (attr == R.styleable.Badge_badgeColor) {
				setBadgeColor(a.getColor(attr, android.R.color.black));
			} else if (attr == R.styleable.Badge_badgePadding) {
				setBadgePadding(a.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.Badge_badgeMargin) {
				setBadgeMargin(a.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.Badge_badgeRadius) {
				setBadgeRadius(a.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.Badge_badgeResource) {
				setBadgeResource(a.getResourceId(attr, 0));
			}
		}
		a.recycle();
	}

	public void setBorderLeftSize(int size) {
		leftSize = size;
		invalidate();
	}

	public void setBorderRightSize(int size) {
		rightSize = size;
		invalidate();
	}

	public void setBorderTopSize(int size) {
		this.topSize = size;
		invalidate();
	}

	public void setBorderBottomSize(int size) {
		bottomSize = size;
		invalidate();
	}

	public void setBorderLeftDrawable(Drawable drawable) {
		leftDrawable = drawable;
		invalidate();
	}

	public void setBorderRightDrawable(Drawable drawable) {
		rightDrawable = drawable;
		invalidate();
	}

	public void setBorderTopDrawable(Drawable drawable) {
		topDrawable = drawable;
		invalidate();
	}

	public void setBorderBottomDrawable(Drawable drawable) {
		bottomDrawable = drawable;
		invalidate();
	}

	public void setBorderInsidePadding(boolean insidePadding) {
		this.insidePadding = insidePadding;
		updateBorderPaint();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		updateBorderPaint();
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		updateBorderPaint();
	}

	// bit flags: 1, 2, 4, 8
	public void setBorders(int borders) {
		// Example: borders = 10 (binary 1010) sets topBorder and bottomBorder and clears left and
		// right.
		leftBorder = (borders & 1) != 0;
		topBorder = (borders & 2) != 0;
		rightBorder = (borders & 4) != 0;
		bottomBorder = (borders & 8) != 0;
		updateBorderPaint();
	}

	/**
	 * Keeps borderPaint in step with color, width and edge flags. With at least one edge on, a
	 * non-transparent color and a positive width create or update the paint and turn on drawing
	 * with setWillNotDraw(false). Otherwise an existing paint is dropped and the view redrawn.
	 * When every edge flag is false nothing changes, so a paint built earlier is kept.
	 */
	private void updateBorderPaint() {
		if (bottomBorder || topBorder || rightBorder || leftBorder) {
			if (borderColor != Color.TRANSPARENT && borderWidth > 0) {
				if (borderPaint == null) {
					borderPaint = new Paint();
				}
				borderPaint.setColor(borderColor);
				borderPaint.setStrokeWidth(borderWidth);
				setWillNotDraw(false);
				invalidate();
			} else {
				if (borderPaint != null) {
					borderPaint = null;
					invalidate();
				}
			}
		}
	}

	/**
	 * Decodes the position bits (1 left, 2 top, 4 bottom, 8 right), any of which may be combined.
	 * Example: 10 sets top and right. The center itself is computed in onMeasure.
	 */
	public void setBadgePostion(int position) {
		if (badgePosition != position) {
			badgeAlignLeft = 1 == (position & 1);
			badgeAlignTop = 2 == (position & 2);
			badgeAlignBottom = 4 == (position & 4);
			badgeAlignRight = 8 == (position & 8);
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
			if (badgeBounds == null) {
				badgeBounds = new Rect();
			}
			this.badgeMargin = margin;
			invalidate();
		}
	}

	public void setBadgeResource(int rId) {
		if (badgeResource != rId) {
			this.badgeResource = rId;
			invalidate();
		}
	}

	/**
	 * The radius alone decides whether the badge shows: positive shows it, zero or negative hides
	 * it. Only invalidate is called, so the center from onMeasure is not recomputed here.
	 */
	public void setBadgeRadius(int radius) {
		if (badgeRadius != radius) {
			this.badgeRadius = radius;
			this.badgeShown = radius > 0;
			invalidate();
		}
	}

	/**
	 * The color goes straight into the lazily created badge paint, so that paint exists once any
	 * color is set.
	 */
	public void setBadgeColor(int color) {
		if (badgeColor != color) {
			this.badgeColor = color;
			getBadgePaint().setColor(badgeColor);
			invalidate();
		}
	}

	private Paint getBadgePaint() {
		if (badgePaint == null) {
			// Anti-aliasing gives the badge circle smooth edges.
			badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return badgePaint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Super draws the standard radio button first, so all decoration lands on top of it.
		super.onDraw(canvas);
		canvas.save();

		if (borderPaint != null) {
			// Lines run along the inset edges and are shortened at each end by the per-edge
			// padding fields. A stroke is centered on its line, so half its width falls outside
			// the inset.
			if (bottomBorder) {
				canvas.drawLine(paddingLeft + bottomPaddingLeft, getMeasuredHeight() - paddingBottom,
						getMeasuredWidth() - paddingRight - bottomPaddingRight, getMeasuredHeight() - paddingBottom,
						borderPaint);
			}
			if (rightBorder) {
				canvas.drawLine(paddingLeft + topPaddingLeft, paddingTop,
						getMeasuredWidth() - paddingRight - topPaddingRight, paddingTop, borderPaint);
			}
			if (leftBorder) {
				canvas.drawLine(paddingLeft, paddingTop + leftPaddingTop, paddingLeft, getMeasuredHeight()
						- paddingBottom - leftPaddingBottom, borderPaint);
			}
			if (topBorder) {
				canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop + rightPaddingTop, getMeasuredWidth()
						- paddingRight, getMeasuredHeight() - paddingBottom - rightPaddingBottom, borderPaint);
			}
		}

		// Left band: from the top inset to the bottom inset, leftSize wide. The color fill is
		// drawn first and the drawable over it, both using the current drawable state so pressed
		// or checked variants apply.
		if (leftColor != null || leftDrawable != null) {
			int left = paddingLeft;
			int top = paddingTop;
			int right = paddingLeft + leftSize;
			int bottom = getMeasuredHeight() - paddingBottom;
			if (leftColor != null) {
				int color = leftColor.getColorForState(getDrawableState(), leftColor.getDefaultColor());
				RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), color);
			}
			if (leftDrawable != null) {
				if (leftDrawable.isStateful()) {
					leftDrawable.setState(getDrawableState());
				}
				leftDrawable.setBounds(left, top, right, bottom);
				leftDrawable.draw(canvas);
			}
		}

		// Example: measured width 200, paddingRight 8, rightSize 4 gives a band from x 188 to 192.
		// The drawable is also shortened by rightPaddingTop and rightPaddingBottom, while the
		// color fill is not.
		if (rightColor != null || rightDrawable != null) {
			int left = getMeasuredWidth() - paddingRight - rightSize;
			int top = paddingTop;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = getMeasuredHeight() - paddingBottom;
			if (rightColor != null) {
				int color = rightColor.getColorForState(getDrawableState(), rightColor.getDefaultColor());
				RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), color);
			}
			if (rightDrawable != null) {
				if (rightDrawable.isStateful()) {
					rightDrawable.setState(getDrawableState());
				}
				rightDrawable.setBounds(left, top + rightPaddingTop, right, bottom - rightPaddingBottom);
				rightDrawable.draw(canvas);
			}
		}

		// Top band: full width between the insets, topSize tall, starting at the top inset.
		if (topColor != null || topDrawable != null) {
			int left = paddingLeft;
			int top = paddingTop;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = paddingTop + topSize;
			if (topColor != null) {
				int color = topColor.getColorForState(getDrawableState(), topColor.getDefaultColor());
				RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), color);
			}
			if (topDrawable != null) {
				if (topDrawable.isStateful()) {
					topDrawable.setState(getDrawableState());
				}
				topDrawable.setBounds(left, top, right, bottom);
				topDrawable.draw(canvas);
			}
		}

		// Example: height 100, paddingBottom 0, bottomSize 0 and a drawable of intrinsic height 2
		// give top 98 and size 2 for the drawable. With no intrinsic height the drawable gets zero
		// height.
		if (bottomColor != null || bottomDrawable != null) {
			int left = paddingLeft;
			int top = getMeasuredHeight() - bottomSize - paddingBottom;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = getMeasuredHeight() - paddingBottom;
			if (bottomColor != null) {
				int color = bottomColor.getColorForState(getDrawableState(), bottomColor.getDefaultColor());
				RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), color);
			}
			if (bottomDrawable != null) {
				int size = bottomSize;
				if (size <= 0) {
					if (bottomDrawable.getIntrinsicHeight() > 0) {
						size = bottomDrawable.getIntrinsicHeight();
						top = getMeasuredHeight() - size - paddingBottom;
					}
				}
				canvas.save();
				if (bottomDrawable.isStateful()) {
					bottomDrawable.setState(getDrawableState());
				}
				// Translating lets the bounds run from 0 to size. The inner save and restore undo
				// the translation before the badge is drawn.
				canvas.translate(0, top);
				bottomDrawable.setBounds(left, 0, right, size);
				bottomDrawable.draw(canvas);
				canvas.restore();
			}
		}

		// The badge is drawn after the outer restore, in untranslated coordinates.
		canvas.restore();
		if (badgeShown && badgeRadius > 0) {
			canvas.drawCircle(badgeCenterX, badgeCenterY, badgeRadius, getBadgePaint());
		}
	}

	/**
	 * One shared paint for every color strip; each fillRect call receives its color separately.
	 */
	private Paint getColorPaint() {
		if (colorPaint == null) {
			colorPaint = new Paint();
		}
		return colorPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Super sets the measured size first; the badge center below reads it through
		// getMeasuredWidth and getMeasuredHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (insidePadding) {
			paddingLeft = getPaddingLeft();
			paddingRight = getPaddingRight();
			paddingTop = getPaddingTop();
			paddingBottom = getPaddingBottom();
		} else {
			paddingLeft = 0;
			paddingRight = 0;
			paddingTop = 0;
			paddingBottom = 0;
		}
		if (badgeRadius > 0) {
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			badgeCenterX = 0;
			badgeCenterY = 0;
			// Horizontal: bottom or left puts the center badgePadding from the left edge, else
			// right or top puts it badgePadding from the right, and with no flag it stays 0.
			// Example: width 120, padding 10, position 10 (top and right) gives x 110 and y 10.
			if (badgeAlignBottom || badgeAlignLeft) {
				badgeCenterX = badgePadding;
			} else if (badgeAlignRight | badgeAlignTop) {
				badgeCenterX = w - badgePadding;
			}
			if (badgeAlignLeft || badgeAlignTop) {
				badgeCenterY = badgePadding;
			} else if (badgeAlignBottom | badgeAlignRight) {
				badgeCenterY = h - badgePadding;
			}
		}
	}

	/**
	 * The end-inset setters only invalidate, because these values change drawing but not the
	 * measured size.
	 */
	public void setBorderTopPaddingLeft(int size) {
		topPaddingLeft = size;
		invalidate();
	}

	public void setBorderTopPaddingRight(int size) {
		topPaddingRight = size;
		invalidate();
	}

	public void setBorderBottomPaddingLeft(int size) {
		bottomPaddingLeft = size;
		invalidate();
	}

	public void setBorderBottomPaddingRight(int size) {
		bottomPaddingRight = size;
		invalidate();
	}

	public void setBorderLeftPaddingTop(int size) {
		leftPaddingTop = size;
		invalidate();
	}

	public void setBorderLeftPaddingBottom(int size) {
		leftPaddingBottom = size;
		invalidate();
	}

	public void setBorderRightPaddingBottom(int size) {
		rightPaddingBottom = size;
		invalidate();
	}

	public void setBorderRightPaddingTop(int size) {
		rightPaddingTop = size;
		invalidate();
	}
}
