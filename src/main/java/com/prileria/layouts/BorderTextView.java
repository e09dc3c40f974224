/*
 * A TextView that draws optional borders and a circular badge over its text. Attributes are read
 * once at construction, and the public setters change the same fields later. Each setter stores
 * its value and requests a redraw. onMeasure captures the padding and the badge centre that onDraw
 * later reads, so changes to padding, badge position or badge padding appear only after the next
 * measure pass. Borders come in three independent styles per edge: a thin line with the shared
 * paint, a filled rectangle from a ColorStateList, and a Drawable.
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
import android.widget.TextView;

/**
 * The thin lines are gated by the edge flags and the shared paint. The filled strips and drawables
 * are gated only by their own colour or drawable being non-null, so the two styles can be combined
 * on one edge.
 */
public class BorderTextView extends TextView {
	/**
	 * Null means no thin lines are drawn. It is created or dropped only by updateBorderPaint.
	 */
	private Paint borderPaint;
	private boolean hasBottomBorder, hasTopBorder, hasLeftBorder,
			hasRightBorder;
	private int borderColor;
	private int borderWidth;
	/**
	 * Thickness in pixels of the filled strip or drawable on each edge. The thin lines use
	 * borderWidth instead.
	 */
	private int borderTopSize, borderBottomSize, borderLeftSize, borderRightSize;
	/**
	 * These lists are resolved against the current drawable state on every draw, so pressed or
	 * focused colours follow the view's state.
	 */
	private ColorStateList borderTopColor, borderBottomColor, borderLeftColor,
			borderRightColor;
	private Drawable borderTopDrawable, borderBottomDrawable,
			borderLeftDrawable, borderRightDrawable;
	/**
	 * When false, onMeasure zeroes the padding snapshot and every border hugs the view's outer
	 * edge.
	 */
	private boolean borderInsidePadding;
	/**
	 * A snapshot of the view padding (or zeros), refreshed only in onMeasure and read by onDraw.
	 */
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Insets that shorten only the thin lines at each end. They do not affect the filled strips or
     * the drawables.
     */
    private int borderTopPaddingLeft,borderTopPaddingRight,
            borderBottomPaddingLeft,borderBottomPaddingRight,
            borderLeftPaddingTop,borderLeftPaddingBottom,
            borderRightPaddingBottom,borderRightPaddingTop;

    private boolean badgeEnabled, badgeLeft, badgeRight, badgeTop, badgeBottom;
	private int badgePosition, badgePadding, badgeMargin, badgeResource;
	/**
	 * badgeCenterX and badgeCenterY are computed in onMeasure from the position flags and
	 * badgePadding.
	 */
	private int badgeRadius, badgeColor, badgeCenterX, badgeCenterY;
	/**
	 * colorPaint is shared by all four filled strips and is created lazily by getColorPaint.
	 */
	private Paint badgePaint, colorPaint;
	private Rect badgeRect;
	private Context appContext;

	public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs, defStyle);
	}

	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs, 0);
	}

	/**
	 * No attributes are applied, so borderInsidePadding keeps its field default of false and any
	 * borders sit on the view edges with zero padding.
	 */
	public BorderTextView(Context context) {
		super(context, null);
	}

	/**
	 * Reads the border styleable first, then the badge styleable, recycling each TypedArray before
	 * the next is obtained. Attributes come back in XML order, so setters run in that order.
	 */
	private void applyAttributes(final Context context, AttributeSet attrs,
			int defStyle) {
		// Drawables are collected into locals and applied only after the loop and recycle, while
		// borderInsidePadding defaults to true here even though the field defaults to false.
		Drawable borderTopDrawable = null, borderBottomDrawable = null, borderLeftDrawable = null, borderRightDrawable = null;
		boolean borderInsidePadding = true;
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.BorderableViews, defStyle, 0);
		appContext = context.getApplicationContext();
		int indexCount = arr.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int attr = arr.getIndex(i);
			if (attr == R.styleable.BorderableViews_borders) {
				setBorders(arr.getInt(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderWidth__) {
				setBorderWidth(arr.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderColor) {
				setBorderColor(arr.getColor(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderBottom) {
				borderBottomDrawable = arr.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderBottomColor) {
				// Colour lists are assigned directly without invalidate, which is enough during
				// construction because no draw has happened yet.
				borderBottomColor = arr.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderBottomSize) {
				setBorderBottomSize(arr.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderTop) {
				borderTopDrawable = arr.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderTopColor) {
				borderTopColor = arr.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderTopSize) {
				setBorderTopSize(arr.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderLeft) {
				borderLeftDrawable = arr.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderLeftColor) {
				borderLeftColor = arr.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderLeftSize) {
				setBorderLeftSize(arr.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderRight) {
				borderRightDrawable = arr.getDrawable(attr);
			} else if (attr == R.styleable.BorderableViews_borderRightColor) {
				borderRightColor = arr.getColorStateList(attr);
			} else if (attr == R.styleable.BorderableViews_borderRightSize) {
				setBorderRightSize(arr.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderInsidePadding) {
				borderInsidePadding = arr.getBoolean(attr, borderInsidePadding);
			} else if (attr== R.styleable.BorderableViews_borderTopPaddingLeft){
                setBorderTopPaddingLeft(arr.getDimensionPixelSize(attr,0));
            } else if (attr==R.styleable.BorderableViews_borderTopPaddingRight){
                setBorderTopPaddingRight(arr.getDimensionPixelSize(attr,0));
            }else if (attr==R.styleable.BorderableViews_borderBottomPaddingLeft){
                setBorderBottomPaddingLeft(arr.getDimensionPixelSize(attr,0));
            }else if (attr==R.styleable.BorderableViews_borderBottomPaddingRight){
                setBorderBottomPaddingRight(arr.getDimensionPixelSize(attr,0));
            }else if (attr==R.styleable.BorderableViews_borderLeftPaddingTop){
                setBorderLeftPaddingTop(arr.getDimensionPixelSize(attr,0));
            }else if (attr==R.styleable.BorderableViews_borderLeftPaddingBottom){
                setBorderLeftPaddingBottom(arr.getDimensionPixelSize(attr,0));
            }else if (attr==R.styleable.BorderableViews_borderRightPaddingBottom){
                setBorderRightPaddingBottom(arr.getDimensionPixelSize(attr,0));
            }else if (attr==R.styleable.BorderableViews_borderRightPaddingTop){
                setBorderRightPaddingTop(arr.getDimensionPixelSize(attr,0));
            }
		}
		// Recycling must come after the last read from arr, because a recycled TypedArray may not
		// be used again.
		arr.recycle();
		if (borderTopDrawable != null) {
			setBorderTopDrawable(borderTopDrawable);
		}
		if (borderBottomDrawable != null) {
			setBorderBottomDrawable(borderBottomDrawable);
		}
		if (borderLeftDrawable != null) {
			setBorderLeftDrawable(borderLeftDrawable);
		}
		if (borderRightDrawable != null) {
			setBorderRightDrawable(borderRightDrawable);
		}
		// Always called, so updateBorderPaint runs once more after all of borders, borderWidth and
		// borderColor are known, whichever order they appeared in.
		setBorderInsidePadding(borderInsidePadding);
		arr = context.obtainStyledAttributes(attrs, R.styleable.Badge,
				defStyle, 0);
		indexCount = arr.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int attr = arr.getIndex(i);
			if (attr == R.styleable.Badge_badgePosition) {
				setBadgePostion(arr.getInt(attr, 0));
			} else if (attr == R.styleable.Badge_badgeColor) {
				// Black is passed as the default colour for this read.
				setBadgeColor(arr.getColor(attr, context.getResources()
						.getColor(android.R.color.black)));
			} else if (attr == R.styleable.Badge_badgePadding) {
				setBadgePadding(arr.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.Badge_badgeMargin) {
				setBadgeMargin(arr.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.Badge_badgeRadius) {
				setBadgeRadius(arr.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.Badge_badgeResource) {
				setBadgeResource(arr.getResourceId(attr, 0));
			}
		}
		arr.recycle();
	}

	public void setBorderLeftSize(int borderLeftSize) {
		this.borderLeftSize = borderLeftSize;
		invalidate();
	}

	public void setBorderRightSize(int borderRightSize) {
		this.borderRightSize = borderRightSize;
		invalidate();
	}

	public void setBorderTopSize(int borderTopSize) {
		this.borderTopSize = borderTopSize;
		invalidate();
	}

	public void setBorderBottomSize(int borderBottomSize) {
		this.borderBottomSize = borderBottomSize;
		invalidate();
	}

	public void setBorderLeftDrawable(Drawable borderLeftDrawable) {
		this.borderLeftDrawable = borderLeftDrawable;
		invalidate();
	}

	public void setBorderRightDrawable(Drawable borderRightDrawable) {
		this.borderRightDrawable = borderRightDrawable;
		invalidate();
	}

	public void setBorderTopDrawable(Drawable borderTopDrawable) {
		this.borderTopDrawable = borderTopDrawable;
		invalidate();
	}

	public void setBorderBottomDrawable(Drawable borderBottomDrawable) {
		this.borderBottomDrawable = borderBottomDrawable;
		invalidate();
	}

	public void setBorderInsidePadding(boolean borderInsidePadding) {
		this.borderInsidePadding = borderInsidePadding;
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

	/**
	 * Bit 1 is left, 2 is right, 4 is top and 8 is bottom. For example, flags 12 (4|8) enables
	 * only the top and bottom lines.
	 */
	public void setBorders(int flags) {
		hasLeftBorder = (flags & 1) != 0;
		hasRightBorder = (flags & 2) != 0;
		hasTopBorder = (flags & 4) != 0;
		hasBottomBorder = (flags & 8) != 0;
		updateBorderPaint();
	}

	/**
	 * Creates the paint only when some edge flag is set, the colour is non-zero and the width is
	 * positive. It drops the paint when a flag is set but colour or width is missing. If no flag
	 * is set nothing changes, and a leftover paint then draws nothing because each line is also
	 * gated by its flag.
	 */
	private void updateBorderPaint() {
		if (hasBottomBorder || hasRightBorder || hasTopBorder || hasLeftBorder) {
			if (borderColor != 0 && borderWidth > 0) {
				if (borderPaint == null) {
					borderPaint = new Paint();
				}
				borderPaint.setColor(borderColor);
				borderPaint.setStrokeWidth(borderWidth);
				// this makes the view to be drawn:
				setWillNotDraw(false);
				invalidate();
			} else if (borderPaint != null) {
				borderPaint = null;
				invalidate();
			}
		}
	}

	/**
	 * Uses the same bit layout as setBorders. Setting both left and right (or top and bottom) adds
	 * both offsets in onMeasure. The centre is recomputed only at the next measure.
	 */
	public void setBadgePostion(int pos) {
		if (badgePosition != pos) {
			badgeLeft = (1 == (pos & 1));
			badgeRight = (2 == (pos & 2));
			badgeTop = (4 == (pos & 4));
			badgeBottom = (8 == (pos & 8));
			invalidate();
		}
	}

	public void setBadgePadding(int padding) {
		if (badgePadding != padding) {
			badgePadding = padding;
			invalidate();
		}
	}

	/**
	 * The Rect is allocated the first time the margin changes.
	 */
	public void setBadgeMargin(int margin) {
		if (badgeMargin != margin) {
			if (badgeRect == null) {
				badgeRect = new Rect();
			}
			badgeMargin = margin;
			invalidate();
		}
	}

	public void setBadgeResource(int res) {
		if (badgeResource != res) {
			badgeResource = res;
			invalidate();
		}
	}

	/**
	 * A positive radius turns the badge on, and zero or a negative radius turns it off.
	 */
	public void setBadgeRadius(int r) {
		if (badgeRadius != r) {
			badgeRadius = r;
			badgeEnabled = r > 0;
			invalidate();
		}
	}

	public void setBadgeColor(int badgeColor) {
		if (this.badgeColor != badgeColor) {
			this.badgeColor = badgeColor;
			getBadgePaint().setColor(this.badgeColor);
			invalidate();
		}
	}

	/**
	 * Created lazily with anti-aliasing so the badge circle has smooth edges. setBadgeColor also
	 * goes through here, so the colour is kept on this instance.
	 */
	private Paint getBadgePaint() {
		if (badgePaint == null) {
			badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return badgePaint;
	}

	/**
	 * Draws the text first, then the thin lines, then the left, right, top and bottom strips in
	 * that order, and the badge last. Top and bottom strips span the full width, so they paint
	 * over the corners of the side strips.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// The outer save is matched by the restore before the badge, which undoes anything the
		// border code changes on the canvas.
		canvas.save();
		if (borderPaint != null) {
			if (hasBottomBorder) {
				// A line's stroke is centred on its coordinates. For example, with borderWidth 4
				// and zero bottom padding, the line at measured height puts 2 pixels below the
				// view's bottom edge.
				canvas.drawLine(paddingLeft+borderBottomPaddingLeft, getMeasuredHeight()
						- paddingBottom, getMeasuredWidth() - paddingRight-borderBottomPaddingRight,
						getMeasuredHeight() - paddingBottom, borderPaint);
			}
			if (hasTopBorder) {
				canvas.drawLine(paddingLeft+borderTopPaddingLeft, paddingTop,
						getMeasuredWidth() - paddingRight-borderTopPaddingRight, paddingTop,
						borderPaint);
			}
			if (hasLeftBorder) {
				canvas.drawLine(paddingLeft, paddingTop+borderLeftPaddingTop,
						paddingLeft, getMeasuredHeight() - paddingBottom-borderLeftPaddingBottom,
						borderPaint);
			}
			if (hasRightBorder) {
				canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop+borderRightPaddingTop,
						getMeasuredWidth() - paddingRight, getMeasuredHeight()
								- paddingBottom-borderRightPaddingBottom, borderPaint);
			}
		}
		// For each side strip, the colour fill is drawn first and the drawable on top of it, so
		// when both are set the drawable paints over the fill.
		if (borderLeftColor != null || borderLeftDrawable != null) {
			int left = paddingLeft;
			int top = paddingTop;
			int bottom = getMeasuredHeight() - paddingBottom;
			int right = paddingLeft + borderLeftSize;
			if (borderLeftColor != null) {
				RectDrawer.fillRect(
						canvas,
						left,
						top,
						right,
						bottom,
						getColorPaint(),
						borderLeftColor.getColorForState(getDrawableState(),
								borderLeftColor.getDefaultColor()));
			}
			if (borderLeftDrawable != null) {
				// A stateful drawable gets the view's current drawable state before drawing, which
				// keeps pressed or selected images in step with the text.
				if (borderLeftDrawable.isStateful()) {
					borderLeftDrawable.setState(getDrawableState());
				}
				borderLeftDrawable.setBounds(left, top, right, bottom);
				borderLeftDrawable.draw(canvas);
			}
		}
		if (borderRightColor != null || borderRightDrawable != null) {
			// The right strip is measured inward from the right padding edge. For example, width
			// 200, paddingRight 10 and size 4 give left 186 and right 190.
			int left = getMeasuredWidth() - paddingRight - borderRightSize;
			int top = paddingTop;
			int bottom = getMeasuredHeight() - paddingBottom;
			int right = getMeasuredWidth() - paddingRight;
			if (borderRightColor != null) {
				RectDrawer.fillRect(
						canvas,
						left,
						top,
						right,
						bottom,
						getColorPaint(),
						borderRightColor.getColorForState(getDrawableState(),
								borderRightColor.getDefaultColor()));
			}
			if (borderRightDrawable != null) {
				if (borderRightDrawable.isStateful()) {
					borderRightDrawable.setState(getDrawableState());
				}
				borderRightDrawable.setBounds(left, top, right, bottom);
				borderRightDrawable.draw(canvas);
			}
		}
		if (borderTopColor != null || borderTopDrawable != null) {
			int left = paddingLeft;
			int top = paddingTop;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = paddingTop + borderTopSize;
			if (borderTopColor != null) {
				RectDrawer.fillRect(
						canvas,
						left,
						top,
						right,
						bottom,
						getColorPaint(),
						borderTopColor.getColorForState(getDrawableState(),
								borderTopColor.getDefaultColor()));
			}
			if (borderTopDrawable != null) {
				if (borderTopDrawable.isStateful()) {
					borderTopDrawable.setState(getDrawableState());
				}
				borderTopDrawable.setBounds(left, top, right, bottom);
				borderTopDrawable.draw(canvas);
			}
		}
		if (borderBottomColor != null || borderBottomDrawable != null) {
			int left = paddingLeft;
			// The bottom strip grows upward from the bottom padding edge by borderBottomSize.
			int top = getMeasuredHeight() - borderBottomSize - paddingBottom;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = getMeasuredHeight() - paddingBottom;
			if (borderBottomColor != null) {
				RectDrawer.fillRect(
						canvas,
						left,
						top,
						right,
						bottom,
						getColorPaint(),
						borderBottomColor.getColorForState(getDrawableState(),
								borderBottomColor.getDefaultColor()));
			}
			if (borderBottomDrawable != null) {
				// For example, with height 100, paddingBottom 0, size 0 and intrinsic height 2,
				// top becomes 98 and the drawable fills bounds 0..2 after translating down by 98.
				int height = borderBottomSize;
				// fall back to the drawable's own height when no size is set
				if (height <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0) {
					height = borderBottomDrawable.getIntrinsicHeight();
					top = getMeasuredHeight() - height - paddingBottom;
				}
				canvas.save();
				if (borderBottomDrawable.isStateful()) {
					borderBottomDrawable.setState(getDrawableState());
				}
				// The drawable is drawn in a local space starting at y 0, and the inner save and
				// restore undo that translation before the badge and later draws.
				canvas.translate(0, top);
				borderBottomDrawable.setBounds(left, 0, right, height);
				borderBottomDrawable.draw(canvas);
				canvas.restore();
			}
		}
		canvas.restore();
		// The centre comes from the last onMeasure. For example, with right and top set (pos 6),
		// width 200 and padding 10, the centre is (190, 10).
		if (badgeEnabled && badgeRadius > 0) {
			canvas.drawCircle(badgeCenterX, badgeCenterY, badgeRadius,
					getBadgePaint());
		}
	}

	/**
	 * The single fill paint is created on first use. Its colour is supplied per call to
	 * RectDrawer.fillRect.
	 */
	private Paint getColorPaint() {
		if (colorPaint == null) {
			colorPaint = new Paint();
		}
		return colorPaint;
	}

	/**
	 * Padding is copied here rather than read in onDraw, so a change to borderInsidePadding or to
	 * padding shows only after the next measure.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (borderInsidePadding) {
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
		// Skipped when the badge is off, which leaves the previous centre in place.
		if (badgeRadius > 0) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			// Each axis adds badgePadding for the near edge and size minus badgePadding for the
			// far edge. With neither flag set on an axis, the centre lands at 0 on that axis.
			badgeCenterX = (badgeLeft ? badgePadding : 0)
					+ (badgeRight ? (width - badgePadding) : 0);
			badgeCenterY = (badgeTop ? badgePadding : 0)
					+ (badgeBottom ? (height - badgePadding) : 0);
		}
	}

    /**
     * The eight inset setters only shorten the thin lines and just request a redraw, because
     * onDraw reads the insets directly.
     */
    public void setBorderTopPaddingLeft(int borderTopPaddingLeft) {
        this.borderTopPaddingLeft = borderTopPaddingLeft;
        invalidate();
    }

    public void setBorderTopPaddingRight(int borderTopPaddingRight) {
        this.borderTopPaddingRight = borderTopPaddingRight;
        invalidate();
    }

    public void setBorderBottomPaddingLeft(int borderBottomPaddingLeft) {
        this.borderBottomPaddingLeft = borderBottomPaddingLeft;
        invalidate();
    }

    public void setBorderBottomPaddingRight(int borderBottomPaddingRight) {
        this.borderBottomPaddingRight = borderBottomPaddingRight;
        invalidate();
    }

    public void setBorderLeftPaddingTop(int borderLeftPaddingTop) {
        this.borderLeftPaddingTop = borderLeftPaddingTop;
        invalidate();
    }

    public void setBorderLeftPaddingBottom(int borderLeftPaddingBottom) {
        this.borderLeftPaddingBottom = borderLeftPaddingBottom;
        invalidate();
    }

    public void setBorderRightPaddingBottom(int borderRightPaddingBottom) {
        this.borderRightPaddingBottom = borderRightPaddingBottom;
        invalidate();
    }

    public void setBorderRightPaddingTop(int borderRightPaddingTop) {
        this.borderRightPaddingTop = borderRightPaddingTop;
        invalidate();
    }

}
