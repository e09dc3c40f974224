/*
 * Extends a CheckedTextView so that it paints edge lines, per-side border strips and a badge
 * circle over its normal content. Styled attributes read at construction go through setters that
 * store sizes, colors, drawables, end insets and badge settings, and most setters request a
 * redraw. onMeasure turns the view padding into border offsets and places the badge centre, and
 * onDraw reads those values. As a result, a change to padding, borderInsidePadding or badge
 * placement appears only after the next measure pass.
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
import android.widget.CheckedTextView;

/**
 * Holds two independent border mechanisms: thin lines drawn with one stroke paint on the edges
 * picked by setBorders, and filled strips per side drawn from a color list, a drawable or both.
 */
public class BorderCheckedTextView extends CheckedTextView {

    /**
     * Per-side state color lists; when one is set, onDraw fills that side's strip with the color
     * for the current drawable state, or the list's default color if no state matches.
     */
    private ColorStateList borderLeftColor;
    private ColorStateList borderRightColor;
    private ColorStateList borderTopColor;
    private ColorStateList borderBottomColor;
    /**
     * Per-side drawables, drawn over the color fill in the same strip rectangle; stateful ones
     * receive the view's drawable state before each draw.
     */
    private Drawable borderLeftDrawable;
    private Drawable borderRightDrawable;
    private Drawable borderTopDrawable;
    private Drawable borderBottomDrawable;
    /**
     * Stroke paint for the edge lines; onDraw draws no lines while it is null. It is created,
     * updated or dropped only by updateBorderPaint.
     */
    private Paint borderPaint;
    /**
     * Fill paint shared by all four color strips, created on first use by getColorPaint.
     */
    private Paint colorPaint;
    /**
     * Strip thickness in pixels per side; only the bottom drawable falls back to its intrinsic
     * height when this is zero or less.
     */
    private int borderRightSize;
    private int borderBottomSize;
    private int borderLeftSize;
    private int borderTopSize;
    /**
     * Edges that get a line, decoded from the bit mask in setBorders.
     */
    private boolean hasTopBorder;
    private boolean hasBottomBorder;
    private boolean hasRightBorder;
    private boolean hasLeftBorder;
    /**
     * Line color and stroke width; a color of 0 or a width of 0 or less makes updateBorderPaint
     * drop the line paint.
     */
    private int borderColor;
    private int borderWidth;
    /**
     * When true the border offsets copy the view padding, otherwise they are 0; the value is
     * applied in onMeasure.
     */
    private boolean borderInsidePadding;
    /**
     * End insets that shorten the thin lines only; for example, borderTopPaddingLeft moves the top
     * line's start to the right by that many pixels.
     */
    private int borderTopPaddingLeft;
    private int borderTopPaddingRight;
    private int borderBottomPaddingLeft;
    private int borderBottomPaddingRight;
    private int borderLeftPaddingTop;
    private int borderLeftPaddingBottom;
    private int borderRightPaddingBottom;
    private int borderRightPaddingTop;

    /**
     * <p>Offsets applied to the borders; equal to the view padding when
     * borders are drawn inside the padding, otherwise 0.</p>
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;

    //Badge
    private boolean badgeVisible;
    /**
     * Corner flags decoded from the position mask in setBadgePostion and combined in onMeasure to
     * place the centre.
     */
    private boolean badgeAlignLeft;
    private boolean badgeAlignTop;
    private boolean badgeAlignBottom;
    private boolean badgeAlignRight;
    private int badgePosition;
    /**
     * Distance in pixels of the badge centre from the edges chosen by the alignment flags.
     */
    private int badgePadding;
    private int badgeMargin;
    private int badgeResource;
    /**
     * Circle radius in pixels; while it is 0 or less, onMeasure skips placement and onDraw skips
     * the badge.
     */
    private int badgeRadius;
    private int badgeColor;
    private Paint badgePaint;
    private Rect badgeBounds;
    /**
     * Badge centre computed in onMeasure and read in onDraw.
     */
    private int badgeCenterX;
    private int badgeCenterY;

    /**
     * Reads both attribute sets, resolving defaults through the given style attribute.
     */
    public BorderCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public BorderCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    /**
     * Skips readAttributes, so every value keeps its field default; borderInsidePadding therefore
     * stays false until setBorderInsidePadding is called.
     */
    public BorderCheckedTextView(Context context) {
        super(context, null);
    }

    /**
     * Reads the BorderableViews set, then the Badge set. Each loop visits only the attributes
     * present in the array, via getIndex. Side drawables are held in locals and applied after the
     * first loop. insidePadding defaults to true and is applied once at the end, after width,
     * color and borders are already stored.
     */
    private void readAttributes(Context context, AttributeSet set, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(set, R.styleable.BorderableViews,
                defStyle, 0);
        Drawable borderLeft = null;
        Drawable borderRight = null;
        Drawable borderTop = null;
        Drawable borderBottom = null;
        boolean insidePadding = true;

        final int N = array.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = array.getIndex(i);
            // The integer is the bit mask that setBorders decodes.
            if (attr == R.styleable.BorderableViews_borders) {
                setBorders(array.getInt(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderWidth__) {
                setBorderWidth(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderColor) {
                setBorderColor(array.getColor(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderBottom) {
                // Kept in a local and assigned after recycle only if non-null, so an absent
                // attribute leaves the field as it was.
                borderBottom = array.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderBottomColor) {
                // Color lists are assigned straight to the fields without an invalidate.
                borderBottomColor = array.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderBottomSize) {
                setBorderBottomSize(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderTop) {
                borderTop = array.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderTopColor) {
                borderTopColor = array.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderTopSize) {
                setBorderTopSize(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderLeft) {
                borderLeft = array.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderLeftColor) {
                borderLeftColor = array.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderLeftSize) {
                setBorderLeftSize(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderRight) {
                borderRight = array.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderRightColor) {
                borderRightColor = array.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderRightSize) {
                setBorderRightSize(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderInsidePadding) {
                insidePadding = array.getBoolean(attr, insidePadding);
            } else if (attr == R.styleable.BorderableViews_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderTopPaddingRight) {
                setBorderTopPaddingRight(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderRightPaddingTop) {
                setBorderRightPaddingTop(array.getDimensionPixelSize(attr, 0));
            }
        }
        // Recycled before the variable is reused for the Badge set.
        array.recycle();

        if (borderTop != null) {
            setBorderTopDrawable(borderTop);
        }

        if (borderBottom != null) {
            setBorderBottomDrawable(borderBottom);
        }

        if (borderLeft != null) {
            setBorderLeftDrawable(borderLeft);
        }

        if (borderRight != null) {
            setBorderRightDrawable(borderRight);
        }

        // Applied after the loop so the final value takes effect once; the call also rebuilds the
        // line paint from the width, color and borders read above.
        setBorderInsidePadding(insidePadding);

        array = context.obtainStyledAttributes(set, R.styleable.Badge,
                defStyle, 0);

        final int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.Badge_badgePosition) {
                // Position bits: 1 left, 2 top, 4 bottom, 8 right, as decoded by setBadgePostion.
                setBadgePostion(array.getInt(attr, 0));
            } else if (attr == R.styleable.Badge_badgeColor) {
                // Setting a color also creates the badge paint, via setBadgeColor.
                setBadgeColor(array.getColor(attr, android.R.color.black));
            } else if (attr == R.styleable.Badge_badgePadding) {
                setBadgePadding(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Badge_badgeMargin) {
                setBadgeMargin(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Badge_badgeRadius) {
                // A radius that differs from the current one also marks the badge visible.
                setBadgeRadius(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Badge_badgeResource) {
                setBadgeResource(array.getResourceId(attr, 0));
            }
        }

        array.recycle();
    }

    /**
     * Size setters only store and redraw; a strip is drawn only if that side also has a color list
     * or a drawable.
     */
    public void setBorderLeftSize(int s) {
        this.borderLeftSize = s;
        invalidate();
    }

    public void setBorderRightSize(int s) {
        this.borderRightSize = s;
        invalidate();
    }

    public void setBorderTopSize(int s) {
        this.borderTopSize = s;
        invalidate();
    }

    public void setBorderBottomSize(int s) {
        this.borderBottomSize = s;
        invalidate();
    }

    /**
     * Passing null removes this side's drawable, but the strip still draws if a color list is set.
     */
    public void setBorderLeftDrawable(Drawable drawable) {
        this.borderLeftDrawable = drawable;
        invalidate();
    }

    public void setBorderRightDrawable(Drawable drawable) {
        this.borderRightDrawable = drawable;
        invalidate();
    }

    public void setBorderTopDrawable(Drawable drawable) {
        this.borderTopDrawable = drawable;
        invalidate();
    }

    public void setBorderBottomDrawable(Drawable drawable) {
        this.borderBottomDrawable = drawable;
        invalidate();
    }

    /**
     * The offsets change only on the next onMeasure; this call only refreshes the line paint.
     */
    public void setBorderInsidePadding(boolean insidePadding) {
        this.borderInsidePadding = insidePadding;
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

    // bit flags: 1 = left, 2 = right, 4 = top, 8 = bottom
    public void setBorders(int borders) {
        // Example: 5 (binary 0101) enables left and top only; bits above 8 are ignored.
        hasLeftBorder = (borders & 1) != 0;
        hasRightBorder = (borders & 2) != 0;
        hasTopBorder = (borders & 4) != 0;
        hasBottomBorder = (borders & 8) != 0;

        updateBorderPaint();
    }

    /* setup paint with current parameters and force redraw */
    private void updateBorderPaint() {
        // With no edge enabled the paint is left untouched, but color and width are still stored
        // and used once a later call enables an edge.
        if (!(hasBottomBorder || hasRightBorder || hasTopBorder || hasLeftBorder)) {
            return;
        }

        // Example: width 2 with color 0 drops the paint, so onDraw skips every line even though
        // the edge flags stay set.
        if (borderColor == 0 || borderWidth <= 0) {
            if (borderPaint != null) {
                borderPaint = null;
                invalidate();
                // Only reached when a paint existed before, so repeated disabling calls do
                // nothing. The view keeps drawing, since its text is drawn in onDraw as well.
                setWillNotDraw(false);
            }
        } else {
            // The paint object is reused across calls, and only its color and stroke width are
            // refreshed.
            if (borderPaint == null) {
                borderPaint = new Paint();
            }
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);

            // Ensures onDraw is called, because the lines are painted there.
            setWillNotDraw(false);
            invalidate();
        }
    }

    /**
     * Decodes the mask into the four alignment flags and redraws. Example: 10 (8 | 2) sets top and
     * right. The centre is recomputed only in onMeasure, so the badge moves after the next measure
     * pass.
     */
    public void setBadgePostion(int pos) {

        if (this.badgePosition != pos) {
            this.badgeAlignLeft = (1 == (pos & 1));
            this.badgeAlignTop = (2 == (pos & 2));
            this.badgeAlignBottom = (4 == (pos & 4));
            this.badgeAlignRight = (8 == (pos & 8));
            invalidate();
        }
    }

    /**
     * Stored only; onMeasure uses it to place the centre on the next pass.
     */
    public void setBadgePadding(int padding) {
        if (this.badgePadding != padding) {
            this.badgePadding = padding;
            invalidate();
        }
    }

    /**
     * Stores the margin and creates the badgeBounds rectangle on first change.
     */
    public void setBadgeMargin(int margin) {
        if (this.badgeMargin != margin) {
            if (null == this.badgeBounds) {
                this.badgeBounds = new Rect();
            }
            this.badgeMargin = margin;
            invalidate();
        }
    }

    public void setBadgeResource(int resId) {
        if (this.badgeResource != resId) {
            this.badgeResource = resId;
            invalidate();
        }
    }

    /**
     * Any change of radius, including a change to 0, sets badgeVisible; onDraw still hides the
     * badge while the radius is 0 or less.
     */
    public void setBadgeRadius(int radius) {
        if (this.badgeRadius != radius) {
            this.badgeRadius = radius;
            this.badgeVisible = true;
            invalidate();
        }
    }

    /**
     * Goes through getBadgePaint so the paint exists before its color is set.
     */
    public void setBadgeColor(int color) {
        if (this.badgeColor != color) {
            this.badgeColor = color;
            this.getBadgePaint().setColor(this.badgeColor);
            invalidate();
        }
    }

    /**
     * Creates the anti-aliased badge paint on first use, so setBadgeColor and onDraw share one
     * instance.
     */
    private Paint getBadgePaint() {
        if (null == this.badgePaint) {
            this.badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return this.badgePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text and check mark are drawn first, so lines, strips and badge appear over them.
        super.onDraw(canvas);
        // Paired with the restore before the badge; the bottom drawable nests its own save and
        // restore around a translate.
        canvas.save();

        // border
        if (borderPaint != null) {
            // Each line runs along a padded edge and is shortened by that side's end insets.
            // Example: width 200, paddingLeft 10, paddingRight 10, borderBottomPaddingLeft 5 gives
            // a bottom line from x 15 to x 190.
            if (hasBottomBorder)
                canvas.drawLine(paddingLeft + borderBottomPaddingLeft, getMeasuredHeight() - paddingBottom,
                        getMeasuredWidth() - paddingRight - borderBottomPaddingRight, getMeasuredHeight() - paddingBottom,
                        borderPaint);
            if (hasTopBorder)
                canvas.drawLine(paddingLeft + borderTopPaddingLeft, paddingTop,
                        getMeasuredWidth() - paddingRight - borderTopPaddingRight, paddingTop, borderPaint);
            if (hasLeftBorder)
                canvas.drawLine(paddingLeft, paddingTop + borderLeftPaddingTop, paddingLeft,
                        getMeasuredHeight() - paddingBottom - borderLeftPaddingBottom, borderPaint);
            if (hasRightBorder)
                canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop + borderRightPaddingTop,
                        getMeasuredWidth() - paddingRight,
                        getMeasuredHeight() - paddingBottom - borderRightPaddingBottom,
                        borderPaint);
        }

        // left
        if (borderLeftColor != null || borderLeftDrawable != null) {
            // Left strip: borderLeftSize wide starting at the left offset, spanning from the top
            // offset to the bottom offset.
            int left = paddingLeft;
            int top = paddingTop;
            int right = paddingLeft + borderLeftSize;
            int bottom = getMeasuredHeight() - paddingBottom;

            // The color is filled first so that a drawable, if any, covers the same rectangle on
            // top of it.
            if (borderLeftColor != null) {
                RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(),
                        borderLeftColor.getColorForState(getDrawableState(), borderLeftColor.getDefaultColor()));
            }
            if (borderLeftDrawable != null) {
                // Stateful drawables take the view's current drawable state, so state-specific
                // variants such as checked or pressed are shown.
                if (borderLeftDrawable.isStateful()) {
                    borderLeftDrawable.setState(getDrawableState());
                }
                borderLeftDrawable.setBounds(left, top, right, bottom);
                borderLeftDrawable.draw(canvas);
            }
        }

        // right
        if (borderRightColor != null || borderRightDrawable != null) {
            // Example: width 200, paddingRight 0, borderRightSize 4 gives a strip from x 196 to x
            // 200.
            int left = getMeasuredWidth() - paddingRight - borderRightSize;
            int top = paddingTop;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = getMeasuredHeight() - paddingBottom;

            if (borderRightColor != null) {
                RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(),
                        borderRightColor.getColorForState(getDrawableState(), borderRightColor.getDefaultColor()));
            }
            if (borderRightDrawable != null) {
                if (borderRightDrawable.isStateful()) {
                    borderRightDrawable.setState(getDrawableState());
                }
                borderRightDrawable.setBounds(left, top, right, bottom);
                borderRightDrawable.draw(canvas);
            }
        }

        // top
        if (borderTopColor != null || borderTopDrawable != null) {
            // Top strip: full padded width, borderTopSize tall from the top offset.
            int left = paddingLeft;
            int top = paddingTop;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = paddingTop + borderTopSize;

            if (borderTopColor != null) {
                RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(),
                        borderTopColor.getColorForState(getDrawableState(), borderTopColor.getDefaultColor()));
            }
            if (borderTopDrawable != null) {
                if (borderTopDrawable.isStateful()) {
                    borderTopDrawable.setState(getDrawableState());
                }
                borderTopDrawable.setBounds(left, top, right, bottom);
                borderTopDrawable.draw(canvas);
            }
        }

        // bottom
        if (borderBottomColor != null || borderBottomDrawable != null) {
            int left = paddingLeft;
            // Bottom strip ends at the bottom offset; example: height 48, paddingBottom 0, size 2
            // gives y 46 to y 48.
            int top = getMeasuredHeight() - borderBottomSize - paddingBottom;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = getMeasuredHeight() - paddingBottom;

            if (borderBottomColor != null) {
                RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(),
                        borderBottomColor.getColorForState(getDrawableState(), borderBottomColor.getDefaultColor()));
            }
            if (borderBottomDrawable != null) {
                int height = borderBottomSize;
                // Example: size 0 and intrinsic height 3 give a 3 px drawable strip ending at the
                // bottom offset, while the color fill above used size 0.
                if (height <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0) {
                    height = borderBottomDrawable.getIntrinsicHeight();
                    top = getMeasuredHeight() - height - paddingBottom;
                }
                canvas.save();
                if (borderBottomDrawable.isStateful()) {
                    borderBottomDrawable.setState(getDrawableState());
                }
                // Translating lets the bounds start at y 0 with height as their height; the
                // matching restore undoes the shift before anything else is drawn.
                canvas.translate(0, top);
                borderBottomDrawable.setBounds(left, 0, right, height);
                borderBottomDrawable.draw(canvas);
                canvas.restore();
            }
        }

        // Restored before the badge, so the badge is drawn with the canvas state from before the
        // border drawing.
        canvas.restore();

        // badge
        if (badgeVisible && badgeRadius > 0) {
            // Drawn at the centre computed in the last onMeasure, with the shared badge paint.
            canvas.drawCircle(badgeCenterX, badgeCenterY, badgeRadius, this.getBadgePaint());
        }
    }

    /**
     * Created on first use and reused for every strip; each fill call passes its own color.
     */
    private Paint getColorPaint() {
        if (colorPaint == null) {
            colorPaint = new Paint();
        }

        return colorPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding and measured size are read only after super.onMeasure, so the offsets and badge
        // centre follow the latest measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Setup padding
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

        // Placement is skipped while the radius is 0 or less, which keeps the previous centre
        // values.
        if (badgeRadius > 0) {
            int w = this.getMeasuredWidth();
            int h = this.getMeasuredHeight();

            // Horizontal centre
            if (badgeAlignLeft || badgeAlignBottom) {
                // Example: on a 100 by 40 view with padding 6, position 1 (left) puts the centre
                // at (6, 6), and position 8 (right) puts it at (94, 34).
                badgeCenterX = badgePadding;
            } else if (badgeAlignTop | badgeAlignRight) {
                badgeCenterX = w - badgePadding;
            } else {
                // With no flag set, the centre's x falls on 0, and its y does the same below.
                badgeCenterX = 0;
            }
            // Vertical centre
            if (badgeAlignLeft || badgeAlignTop) {
                badgeCenterY = badgePadding;
            } else if (badgeAlignBottom | badgeAlignRight) {
                badgeCenterY = h - badgePadding;
            } else {
                badgeCenterY = 0;
            }
        }
    }

    /**
     * Inset setters store the value and redraw; insets shorten only the thin lines, never the
     * strips.
     */
    public void setBorderTopPaddingLeft(int left) {
        this.borderTopPaddingLeft = left;
        invalidate();
    }

    public void setBorderTopPaddingRight(int right) {
        this.borderTopPaddingRight = right;
        invalidate();
    }

    public void setBorderBottomPaddingLeft(int left) {
        this.borderBottomPaddingLeft = left;
        invalidate();
    }

    public void setBorderBottomPaddingRight(int right) {
        this.borderBottomPaddingRight = right;
        invalidate();
    }

    public void setBorderLeftPaddingTop(int top) {
        this.borderLeftPaddingTop = top;
        invalidate();
    }

    public void setBorderLeftPaddingBottom(int bottom) {
        this.borderLeftPaddingBottom = bottom;
        invalidate();
    }

    public void setBorderRightPaddingBottom(int bottom) {
        this.borderRightPaddingBottom = bottom;
        invalidate();
    }

    public void setBorderRightPaddingTop(int top) {
        this.borderRightPaddingTop = top;
        invalidate();
    }

}
