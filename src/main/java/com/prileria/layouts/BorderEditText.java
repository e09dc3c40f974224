/*
 * An EditText that paints border lines, filled border strips and an optional circular badge over
 * its own text. The constructors read layout attributes into fields through the public setters,
 * and each setter stores a value and invalidates. onMeasure caches the padding that frames the
 * borders and computes the badge centre, and onDraw reads those cached values: first thin lines
 * for the sides flagged in a bit mask, then per-side strips filled from a color state list and/or
 * drawn from a drawable, then the badge. Padding and the badge centre are only recomputed in
 * onMeasure, so changes to them show after the next measure pass.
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
import android.widget.EditText;

public class BorderEditText extends EditText {
    public BorderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public BorderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    /**
     * Skips readAttributes, so borderInsidePadding stays false and nothing is drawn until setters
     * are called.
     */
    public BorderEditText(Context context) {
        super(context, null);
    }

    /**
     * Two passes, one over the BorderableViews styleable and one over Badge, each routing every
     * attribute present to its field or setter.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // getIndexCount and getIndex list only the attributes actually set in XML or style, so any
        // attribute left out keeps the field's default rather than receiving a zero.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BorderableViews, defStyle, 0);

        final int count = a.getIndexCount();
        Drawable leftDrawable = null, rightDrawable = null;
        Drawable topDrawable = null, bottomDrawable = null;

        // Defaults to true here, so views built from XML frame their borders inside the padding
        // unless the attribute turns it off.
        boolean insidePadding = true;
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            // Borders, width and color each call updateBorderPaint, so whichever order they arrive
            // in, the paint ends in the same state once all three are read.
            if (attr == R.styleable.BorderableViews_borders)
                setBorders(a.getInt(attr, 0));
            else if (attr == R.styleable.BorderableViews_borderWidth__)
                setBorderWidth(a.getDimensionPixelSize(attr, 0));
            else if (attr == R.styleable.BorderableViews_borderColor)
                setBorderColor(a.getColor(attr, 0));
            else if (attr == R.styleable.BorderableViews_borderBottom) {
                bottomDrawable = a.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderBottomColor) {
                // Color state lists go straight into the fields; no invalidate is needed because
                // the view has not drawn yet.
                borderBottomColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderBottomSize) {
                setBorderBottomSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderTop) {
                topDrawable = a.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderTopColor) {
                borderTopColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderTopSize) {
                setBorderTopSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderLeft) {
                leftDrawable = a.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderLeftColor) {
                borderLeftColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderLeftSize) {
                setBorderLeftSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderRight) {
                rightDrawable = a.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderRightColor) {
                borderRightColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderRightSize) {
                setBorderRightSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderInsidePadding) {
                insidePadding = a.getBoolean(attr, insidePadding);
            } else if (attr == R.styleable.BorderableViews_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderTopPaddingRight) {
                setBorderTopPaddingRight(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderRightPaddingTop) {
                setBorderRightPaddingTop(a.getDimensionPixelSize(attr, 0));
            }
        }
        // The four drawables were held in locals during the loop and are handed to their setters
        // only after the array is recycled.
        a.recycle();
        if (topDrawable != null)
            setBorderTopDrawable(topDrawable);
        if (bottomDrawable != null)
            setBorderBottomDrawable(bottomDrawable);
        if (leftDrawable != null)
            setBorderLeftDrawable(leftDrawable);
        if (rightDrawable != null)
            setBorderRightDrawable(rightDrawable);
        // Called even when the attribute is absent, so the true default above is always applied.
        setBorderInsidePadding(insidePadding);

        // Reuses the same local for the badge attributes; the first array has already been
        // recycled.
        a = context.obtainStyledAttributes(attrs,
                R.styleable.Badge, defStyle, 0);

        final int len = a.getIndexCount();
        for (int i = 0; i < len; i++) {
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

    /**
     * Creates, updates or drops the shared line paint from the current width, color and side
     * flags.
     */
    private void updateBorderPaint() {
        // With no side flagged, neither branch runs and any existing paint is kept as it is.
        if (hasBottomBorder || hasRightBorder || hasTopBorder || hasLeftBorder) {
            if (borderColor != 0 && borderWidth > 0) {
                if (borderPaint == null)
                    borderPaint = new Paint();
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                // Makes sure onDraw is called for this view once there is a line to paint.
                setWillNotDraw(false);
                invalidate();
            } else if (borderPaint != null) {
                // A zero color or non-positive width removes the paint, which turns off every thin
                // line in onDraw.
                borderPaint = null;
                invalidate();
            }
        }
    }

    // bit flags: 1 left, 2 right, 4 top, 8 bottom
    public void setBorders(int borders) {
        // For example, borders = 12 is 4 | 8, which sets top and bottom and clears left and right.
        hasLeftBorder = (borders & 1) != 0;
        hasRightBorder = (borders & 2) != 0;
        hasTopBorder = (borders & 4) != 0;
        hasBottomBorder = (borders & 8) != 0;
        updateBorderPaint();
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        updateBorderPaint();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        updateBorderPaint();
    }

    public void setBorderInsidePadding(boolean flag) {
        this.borderInsidePadding = flag;
        updateBorderPaint();
    }

    /**
     * Per-side strips: a color, a drawable or both can be set for each side, and the size is the
     * strip's thickness in pixels.
     */
    private Drawable borderBottomDrawable, borderTopDrawable, borderLeftDrawable, borderRightDrawable;
    private ColorStateList borderBottomColor, borderTopColor, borderLeftColor, borderRightColor;
    private int borderBottomSize, borderTopSize, borderLeftSize, borderRightSize;

    /**
     * Size setters only invalidate; the strip bounds are worked out from this value on each draw.
     */
    public void setBorderBottomSize(int borderBottomSize) {
        this.borderBottomSize = borderBottomSize;
        invalidate();
    }

    public void setBorderTopSize(int borderTopSize) {
        this.borderTopSize = borderTopSize;
        invalidate();
    }

    public void setBorderLeftSize(int borderLeftSize) {
        this.borderLeftSize = borderLeftSize;
        invalidate();
    }

    public void setBorderRightSize(int borderRightSize) {
        this.borderRightSize = borderRightSize;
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

    private boolean hasBottomBorder, hasRightBorder, hasTopBorder, hasLeftBorder; //只是单线
    private int borderWidth;
    private int borderColor;
    private Paint borderPaint;
    /**
     * Padding copied in onMeasure, or zeroed when borders sit outside the padding; every border
     * and strip coordinate in onDraw is offset by these.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;
    /**
     * Read only in onMeasure, so toggling it takes effect on the next measure.
     */
    private boolean borderInsidePadding;

    /**
     * Badge state: the position flags and padding set the centre, and the radius decides whether
     * the circle is drawn.
     */
    private boolean badgeVisible, badgeAtLeft, badgeAtRight, badgeAtTop, badgeAtBottom;
    private int badgePosition, badgePadding, badgeMargin;
    private int badgeResource;
    private int badgeRadius, badgeColor;
    private Paint badgePaint;
    private int badgeCenterX, badgeCenterY;
    private Rect badgeRect;

    public void setBadgePostion(int position) {
        if (badgePosition == position) return;
        // Same bit layout as setBorders; for example, position 9 sets left and bottom. If both
        // left and right are set, onMeasure places the centre at the left, and likewise top wins
        // over bottom.
        badgeAtLeft = 1 == (position & 1);
        badgeAtRight = 2 == (position & 2);
        badgeAtTop = 4 == (position & 4);
        badgeAtBottom = 8 == (position & 8);
        invalidate();
    }

    public void setBadgePadding(int padding) {
        if (this.badgePadding != padding) {
            this.badgePadding = padding;
            invalidate();
        }
    }

    public void setBadgeMargin(int margin) {
        if (this.badgeMargin != margin) {
            if (badgeRect == null)
                badgeRect = new Rect();
            this.badgeMargin = margin;
            invalidate();
        }
    }

    public void setBadgeResource(int resourceId) {
        if (this.badgeResource != resourceId) {
            this.badgeResource = resourceId;
            invalidate();
        }
    }

    public void setBadgeRadius(int radius) {
        if (this.badgeRadius != radius) {
            this.badgeRadius = radius;
            // Any positive radius makes the badge visible, and zero or less hides it.
            this.badgeVisible = radius > 0;
            invalidate();
        }
    }

    public void setBadgeColor(int color) {
        if (this.badgeColor != color) {
            this.badgeColor = color;
            // Goes through getBadgePaint so the paint exists before its color is set.
            getBadgePaint().setColor(badgeColor);
            invalidate();
        }
    }

    private Paint getBadgePaint() {
        // Created lazily with anti-aliasing so the circle's edge is smoothed.
        return badgePaint == null ? badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG) : badgePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text and background are drawn first so the borders and badge land on top of them.
        super.onDraw(canvas);
        canvas.save();
        if (borderPaint != null) {
            if (hasBottomBorder) {
                // With width 200, paddings 10 on each side and bottom-line insets of 5 and 5, the
                // line runs from x = 15 to x = 185 at y = height - paddingBottom. The stroke is
                // centred on that y.
                canvas.drawLine(paddingLeft + borderBottomPaddingLeft, getMeasuredHeight() - paddingBottom, getMeasuredWidth() - paddingRight - borderBottomPaddingRight, getMeasuredHeight() - paddingBottom, borderPaint);
            }
            if (hasTopBorder) {
                canvas.drawLine(paddingLeft + borderTopPaddingLeft, paddingTop, getMeasuredWidth() - paddingRight - borderTopPaddingRight, paddingTop, borderPaint);
            }
            if (hasLeftBorder) {
                canvas.drawLine(paddingLeft, paddingTop + borderLeftPaddingTop, paddingLeft, getMeasuredHeight() - paddingBottom - borderLeftPaddingBottom, borderPaint);
            }
            if (hasRightBorder) {
                canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop + borderRightPaddingTop, getMeasuredWidth() - paddingRight, getMeasuredHeight() - paddingBottom - borderRightPaddingBottom, borderPaint);
            }
        }
        int left, top, right, bottom;
        // A strip is drawn when its side has a color, a drawable or both, and it spans the full
        // padded length of that side.
        if (borderLeftColor != null || borderLeftDrawable != null) {
            left = paddingLeft;
            top = paddingTop;
            right = paddingLeft + borderLeftSize;
            bottom = getMeasuredHeight() - paddingBottom;
            if (borderLeftColor != null)
                RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), borderLeftColor.getColorForState(getDrawableState(), borderLeftColor.getDefaultColor()));
            if (borderLeftDrawable != null) {
                // Stateful drawables get the view's current state before every draw so pressed or
                // focused variants show.
                if (borderLeftDrawable.isStateful())
                    borderLeftDrawable.setState(getDrawableState());
                borderLeftDrawable.setBounds(left, top, right, bottom);
                borderLeftDrawable.draw(canvas);
            }
        }
        if (borderRightColor != null || borderRightDrawable != null) {
            left = getMeasuredWidth() - paddingRight - borderRightSize;
            top = paddingTop;
            right = getMeasuredWidth() - paddingRight;
            bottom = getMeasuredHeight() - paddingBottom;
            if (borderRightColor != null)
                RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), borderRightColor.getColorForState(getDrawableState(), borderRightColor.getDefaultColor()));
            if (borderRightDrawable != null) {
                if (borderRightDrawable.isStateful())
                    borderRightDrawable.setState(getDrawableState());
                borderRightDrawable.setBounds(left, top, right, bottom);
                borderRightDrawable.draw(canvas);
            }
        }
        if (borderTopColor != null || borderTopDrawable != null) {
            left = paddingLeft;
            top = paddingTop;
            right = getMeasuredWidth() - paddingRight;
            bottom = paddingTop + borderTopSize;
            if (borderTopColor != null)
                RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), borderTopColor.getColorForState(getDrawableState(), borderTopColor.getDefaultColor()));
            if (borderTopDrawable != null) {
                if (borderTopDrawable.isStateful())
                    borderTopDrawable.setState(getDrawableState());
                borderTopDrawable.setBounds(left, top, right, bottom);
                borderTopDrawable.draw(canvas);
            }
        }
        if (borderBottomColor != null || borderBottomDrawable != null) {
            left = paddingLeft;
            // For height 100, size 4 and paddingBottom 10, the strip covers y = 86 to 90.
            top = getMeasuredHeight() - borderBottomSize - paddingBottom;
            right = getMeasuredWidth() - paddingRight;
            bottom = getMeasuredHeight() - paddingBottom;
            if (borderBottomColor != null)
                RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), borderBottomColor.getColorForState(getDrawableState(), borderBottomColor.getDefaultColor()));
            if (borderBottomDrawable != null) {
                // fall back to the drawable's own height when no size is set
                int height = borderBottomSize;
                // For height 100, size 0, paddingBottom 10 and an intrinsic height of 3, top
                // becomes 87. If both size and intrinsic height are 0, the drawable gets
                // zero-height bounds.
                if (height <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0) {
                    height = borderBottomDrawable.getIntrinsicHeight();
                    top = getMeasuredHeight() - height - paddingBottom;
                }
                canvas.save();
                if (borderBottomDrawable.isStateful())
                    borderBottomDrawable.setState(getDrawableState());
                // The canvas is moved down to the strip's top so the drawable's bounds can start
                // at y = 0. The inner save and restore undo the move before the badge is drawn.
                canvas.translate(0, top);
                borderBottomDrawable.setBounds(left, 0, right, height);
                borderBottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();
        // Drawn last, outside the saved canvas state, at the centre computed in onMeasure.
        if (badgeVisible && badgeRadius > 0)
            canvas.drawCircle(badgeCenterX, badgeCenterY, badgeRadius, getBadgePaint());
    }

    private Paint paint;

    private Paint getColorPaint() {
        // One plain paint is shared by all four color strips; each call passes its own color along
        // with it.
        return paint == null ? paint = new Paint() : paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads the padding after super.onMeasure so the cached values match the ones just used
        // for layout.
        if (borderInsidePadding) {
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
        } else {
            paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
        }
        // The centre is only recomputed while the radius is positive, so a badge shown later keeps
        // its old or zero centre until the next measure.
        if (badgeRadius > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // The badge centre is measured from the view's corners. For example, with a width of
            // 100, badgePadding of 8 and the right and top bits set, x = 100-8 = 92 and y = 8. With no
            // bits set, the centre is (0,0).
            badgeCenterX = badgeAtLeft ?
                    badgePadding : (badgeAtRight ? width - badgePadding : 0);
            badgeCenterY = badgeAtTop ?
                    badgePadding : (badgeAtBottom ? height - badgePadding : 0);
        }
    }

    /**
     * Insets that shorten the thin lines at each end; the filled strips ignore them.
     */
    private int borderTopPaddingLeft, borderTopPaddingRight;
    private int borderBottomPaddingLeft, borderBottomPaddingRight;
    private int borderLeftPaddingTop, borderLeftPaddingBottom;
    private int borderRightPaddingBottom, borderRightPaddingTop;

    /**
     * Each inset setter only invalidates; the new inset is used in the next draw of the matching
     * thin line.
     */
    public void setBorderTopPaddingLeft(int padding) {
        borderTopPaddingLeft = padding;
        invalidate();
    }

    public void setBorderTopPaddingRight(int padding) {
        borderTopPaddingRight = padding;
        invalidate();
    }

    public void setBorderBottomPaddingLeft(int padding) {
        borderBottomPaddingLeft = padding;
        invalidate();
    }

    public void setBorderBottomPaddingRight(int padding) {
        borderBottomPaddingRight = padding;
        invalidate();
    }

    public void setBorderLeftPaddingTop(int padding) {
        borderLeftPaddingTop = padding;
        invalidate();
    }

    public void setBorderLeftPaddingBottom(int padding) {
        borderLeftPaddingBottom = padding;
        invalidate();
    }

    public void setBorderRightPaddingBottom(int padding) {
        borderRightPaddingBottom = padding;
        invalidate();
    }

    public void setBorderRightPaddingTop(int padding) {
        borderRightPaddingTop = padding;
        invalidate();
    }
}
