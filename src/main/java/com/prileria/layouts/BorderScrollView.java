/*
 * Draws optional edge decorations over a ScrollView: thin line borders along chosen sides, and
 * filled strips on each side made from color state lists, drawables or both. Attributes from the
 * BorderableViews styleable are read once in the constructor and sent through the public setters,
 * which store the value and invalidate. onMeasure caches the padding that the decorations are
 * inset by. onDraw shifts the canvas by the scroll offset, so everything is placed against the
 * visible viewport rather than the scrolled content. Line borders need a flag from setBorders plus
 * a nonzero color and a positive width; a strip appears whenever its side has a color list or a
 * drawable.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 四周可以laying上状态感应图片的scrollView
 */
public class BorderScrollView extends ScrollView {

    /**
     * Color of the line borders; updateBorderPaint treats 0 as unset, so a fully transparent value
     * turns the lines off.
     */
    private int borderColor;

    /**
     * Stroke width in pixels for the line borders; it must be above 0 for lines to be drawn.
     */
    private int borderWidth;

    /**
     * Side flags decoded from the bit mask in setBorders; they choose which line borders onDraw
     * draws and have no effect on the filled strips.
     */
    private boolean hasLeftBorder;

    private boolean hasRightBorder;

    private boolean hasTopBorder;

    private boolean hasBottomBorder;

    /**
     * Created when the flags, color and width allow line borders, and set to null to turn them
     * off; onDraw skips every line while it is null.
     */
    private Paint borderPaint;

    /**
     * Padding cached by onMeasure: the view's own padding when insidePadding is true, otherwise 0,
     * so the decorations sit on the view's edge.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;

    private Drawable leftDrawable, rightDrawable, topDrawable, bottomDrawable;

    /**
     * Thickness of each filled strip; for the drawable only, the bottom strip falls back to the
     * drawable's intrinsic height when this is 0 or less.
     */
    private int leftBorderSize, rightBorderSize, topBorderSize, bottomBorderSize;

    /**
     * Optional color state lists filled beneath each side's drawable, resolved against the current
     * drawable state on every draw.
     */
    private ColorStateList leftColor, rightColor, topColor, bottomColor;

    /**
     * Insets that shorten only the line borders at their ends, e.g. topPaddingLeft moves the start
     * of the top line to the right; the strips ignore them.
     */
    private int topPaddingLeft, topPaddingRight, bottomPaddingLeft, bottomPaddingRight,
            leftPaddingBottom, leftPaddingTop, rightPaddingBottom, rightPaddingTop;

    private boolean insidePadding;
    /**
     * Shared by all four strip fills and created lazily by getColorPaint.
     */
    private Paint colorPaint;

    public BorderScrollView(Context context) {
        this(context, null);
    }


    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No default style attribute is passed, so values come only from the XML attributes and
        // the theme.
        loadAttributes(context, attrs, 0);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Defaults to true, so without the attribute the decorations are inset by the view's
        // padding.
        boolean insidePadding = true;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BorderableViews, defStyleAttr, 0);
        // Drawables are kept in locals and applied through their setters after the loop, once the
        // array has been recycled.
        Drawable topDw = null;
        Drawable leftDw = null;
        Drawable rightDw = null;
        Drawable bottomDw = null;
        // Iterating by getIndexCount visits only the attributes that were actually given, so unset
        // ones keep their field defaults instead of being overwritten with 0.
        for (int i = 0, count = array.getIndexCount(); i < count; i++) {
            final int index = array.getIndex(i);
            if (index == R.styleable.BorderableViews_borders) {
                setBorders(array.getInt(index, 0));

            } else if (index == R.styleable.BorderableViews_borderWidth__) {
                setBorderWidth(array.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderColor) {
                setBorderColor(array.getColor(index, 0));

            } else if (index == R.styleable.BorderableViews_borderBottom) {
                bottomDw = array.getDrawable(index);

            } else if (index == R.styleable.BorderableViews_borderBottomColor) {
                // Color lists are stored straight into the fields; this class has no setter for
                // them.
                bottomColor = array.getColorStateList(index);
            } else if (index == R.styleable.BorderableViews_borderBottomSize) {
                setBorderBottomSize(array.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderTop) {
                topDw = array.getDrawable(index);

            } else if (index == R.styleable.BorderableViews_borderTopColor) {
                topColor = array.getColorStateList(index);
            } else if (index == R.styleable.BorderableViews_borderTopSize) {
                setBorderTopSize(array.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderLeft) {
                leftDw = array.getDrawable(index);

            } else if (index == R.styleable.BorderableViews_borderLeftColor) {
                leftColor = array.getColorStateList(index);
            } else if (index == R.styleable.BorderableViews_borderLeftSize) {
                setBorderLeftSize(array.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderRight) {
                rightDw = array.getDrawable(index);

            } else if (index == R.styleable.BorderableViews_borderRightColor) {
                rightColor = array.getColorStateList(index);

            } else if (index == R.styleable.BorderableViews_borderRightSize) {
                setBorderRightSize(array.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderInsidePadding) {
                insidePadding = array.getBoolean(index, insidePadding);
            } else if (index == R.styleable.BorderableViews_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(array.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderTopPaddingRight) {
                setBorderTopPaddingRight(array.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(array.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(array.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(array.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(array.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(array.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderRightPaddingTop) {
                setBorderRightPaddingTop(array.getDimensionPixelSize(index, 0));
            }
        }
        array.recycle();
        if (topDw != null) {
            setBorderTopDrawable(topDw);
        }
        if (bottomDw != null) {
            setBorderBottomDrawable(bottomDw);
        }
        if (leftDw != null) {
            setBorderLeftDrawable(leftDw);

        }
        if (rightDw != null) {
            setBorderRightDrawable(rightDw);
        }
        // Runs last, so updateBorderPaint runs once more after borders, width and color have all
        // been read.
        setBorderInsidePadding(insidePadding);
    }

    /**
     * Size setters only invalidate: strips are painted over the view and never change its
     * measurement.
     */
    public void setBorderLeftSize(int borderLeftSize) {
        this.leftBorderSize = borderLeftSize;
        invalidate();
    }

    public void setBorderRightSize(int borderRightSize) {
        this.rightBorderSize = borderRightSize;
        invalidate();
    }

    public void setBorderTopSize(int borderTopSize) {
        this.topBorderSize = borderTopSize;
        invalidate();
    }

    public void setBorderBottomSize(int borderButtomSize) {
        this.bottomBorderSize = borderButtomSize;
        invalidate();
    }

    /**
     * Only the reference is stored; bounds and state are applied to the drawable in onDraw on
     * every frame.
     */
    public void setBorderLeftDrawable(Drawable borderLeftDrawable) {
        this.leftDrawable = borderLeftDrawable;
        invalidate();
    }

    public void setBorderRightDrawable(Drawable borderRightDrawable) {
        this.rightDrawable = borderRightDrawable;
        invalidate();
    }

    public void setBorderTopDrawable(Drawable borderTopDrawable) {
        this.topDrawable = borderTopDrawable;
        invalidate();
    }

    public void setBorderBottomDrawable(Drawable borderButtomDrawable) {
        this.bottomDrawable = borderButtomDrawable;
        invalidate();
    }

    /**
     * The cached padding picks up the new value only at the next onMeasure; this call just
     * rebuilds the line paint.
     */
    public void setBorderInsidePadding(boolean insidePadding) {
        this.insidePadding = insidePadding;
        updateBorderPaint();
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 颜色
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        updateBorderPaint();
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth 宽度
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        updateBorderPaint();
    }

    /**
     * 设置边框
     *
     * @param flags 边框标志
     */
    public void setBorders(int flags) {
        // Bit 1 is left, 2 right, 4 top, 8 bottom; e.g. flags 5 (binary 0101) turns on left and
        // top. Flags 0 clears every side, and updateBorderPaint then returns without touching any
        // existing paint.
        this.hasLeftBorder = ((flags & 1) != 0);
        this.hasRightBorder = ((flags & 2) != 0);
        this.hasTopBorder = ((flags & 4) != 0);
        this.hasBottomBorder = ((flags & 8) != 0);
        updateBorderPaint();
    }

    private void updateBorderPaint() {
        // With no side flagged the method does nothing, so a paint built earlier is kept.
        if (hasBottomBorder || hasRightBorder
                || hasTopBorder || hasLeftBorder) {
            // A color of 0 or a width of 0 or less means no lines.
            if (borderColor != 0 && borderWidth > 0) {
                if (borderPaint == null) {
                    borderPaint = new Paint();
                }
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                // ViewGroups skip onDraw by default; clearing this flag makes onDraw run.
                setWillNotDraw(false);
                invalidate();

            } else if (borderPaint != null) {
                // Dropping the paint is how the lines are switched off, since onDraw checks it for
                // null.
                borderPaint = null;
                invalidate();
                setWillNotDraw(false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw paints only this view's own content; children are drawn afterwards in
        // dispatchDraw, so everything drawn here lies beneath the child content wherever they
        // overlap.
        super.onDraw(canvas);
        canvas.save();
        // Shifting by the scroll offset puts (0,0) at the top-left of the visible area, so the
        // decorations stay still while content scrolls, and the measured size gives the viewport's
        // extent.
        canvas.translate(getScrollX(), getScrollY());
        if (borderPaint != null) {
            if (hasBottomBorder) {
                // Example: width 400, height 800, paddingLeft 10, paddingRight 10, paddingBottom
                // 20, bottomPaddingLeft 8 gives a line from (18,780) to (390,780); the stroke is
                // centered on that y, so half its width lies below it.
                canvas.drawLine(this.paddingLeft + bottomPaddingLeft,
                        getMeasuredHeight() - this.paddingBottom,
                        getMeasuredWidth() - this.paddingRight - bottomPaddingRight,
                        getMeasuredHeight() - this.paddingBottom, borderPaint);

            }
            if (hasTopBorder) {
                canvas.drawLine(this.paddingLeft + topPaddingLeft, this.paddingTop,
                        getMeasuredWidth() - this.paddingRight - topPaddingRight, this.paddingTop,
                        borderPaint);
            }
            if (hasLeftBorder) {
                // Vertical line at x = paddingLeft, shortened at the top by leftPaddingTop and at
                // the bottom by leftPaddingBottom.
                canvas.drawLine(this.paddingLeft,
                        this.paddingTop + leftPaddingTop, this.paddingLeft,
                        getMeasuredHeight() - this.paddingBottom - leftPaddingBottom, borderPaint);

            }
            if (hasRightBorder) {
                canvas.drawLine(getMeasuredWidth() - this.paddingRight,
                        this.paddingTop + rightPaddingTop,
                        getMeasuredWidth() - this.paddingRight,
                        getMeasuredHeight() - this.paddingBottom - rightPaddingBottom, borderPaint);
            }
        }

        // Each strip fills its color first and draws its drawable on top; strips are drawn left,
        // right, top, bottom, so later strips cover earlier ones at the corners.
        if (leftColor != null || leftDrawable != null) {
            int l = this.paddingLeft;
            int t = this.paddingTop;
            // With leftBorderSize 0 the rectangle has zero width.
            int r = this.paddingLeft + leftBorderSize;
            int b = getMeasuredHeight() - this.paddingBottom;

            if (leftColor != null) {
                // Uses the list's default color when no entry matches the view's current drawable
                // state.
                RectDrawer.fillRect(canvas, l, t, r, b, getColorPaint(), leftColor.getColorForState(getDrawableState(), leftColor.getDefaultColor()));
            }
            if (leftDrawable != null) {
                // Copying the view's state each frame lets selector drawables follow pressed,
                // focused and similar states.
                if (leftDrawable.isStateful()) {
                    leftDrawable.setState(getDrawableState());
                }
                leftDrawable.setBounds(l, t, r, b);
                leftDrawable.draw(canvas);
            }
        }
        if (rightColor != null || rightDrawable != null) {
            // The strip spans rightBorderSize pixels inward from the right padding edge.
            int l = getMeasuredWidth() - this.paddingRight - rightBorderSize;
            int t = this.paddingTop;
            int r = getMeasuredWidth() - this.paddingRight;
            int b = getMeasuredHeight() - this.paddingBottom;
            if (rightColor != null) {
                RectDrawer.fillRect(canvas, l, t, r, b, getColorPaint(), rightColor.getColorForState(getDrawableState(), rightColor.getDefaultColor()));
            }
            if (rightDrawable != null) {
                if (rightDrawable.isStateful()) {
                    rightDrawable.setState(getDrawableState());
                }
                rightDrawable.setBounds(l, t, r, b);
                rightDrawable.draw(canvas);
            }
        }
        if (topColor != null || topDrawable != null) {
            int l = this.paddingLeft;
            int t = this.paddingTop;
            int r = getMeasuredWidth() - this.paddingRight;
            int b = this.paddingTop + topBorderSize;
            if (topColor != null) {
                RectDrawer.fillRect(canvas, l, t, r, b, getColorPaint(), topColor.getColorForState(getDrawableState(), topColor.getDefaultColor()));
            }
            if (topDrawable != null) {
                if (topDrawable.isStateful()) {
                    topDrawable.setState(getDrawableState());
                }
                topDrawable.setBounds(l, t, r, b);
                topDrawable.draw(canvas);
            }
        }
        if (bottomColor != null || bottomDrawable != null) {
            int l = this.paddingLeft;
            // First value for the top edge; the color fill uses it, while the drawable may
            // recompute it below.
            int t = getMeasuredHeight() - bottomBorderSize - this.paddingBottom;
            int r = getMeasuredWidth() - this.paddingRight;
            int b = getMeasuredHeight() - this.paddingBottom;
            if (bottomColor != null) {
                RectDrawer.fillRect(canvas, l, t, r, b, getColorPaint(), bottomColor.getColorForState(getDrawableState(), bottomColor.getDefaultColor()));
            }
            if (bottomDrawable != null) {
                int h = bottomBorderSize;
                // Example: bottomBorderSize 0, intrinsic height 4, height 800, paddingBottom 0
                // gives h 4 and t 796. If the intrinsic height is not positive either, h keeps the
                // size as given.
                if (h <= 0) {
                    if (bottomDrawable.getIntrinsicHeight() > 0) {
                        h = bottomDrawable.getIntrinsicHeight();
                        t = getMeasuredHeight() - h - this.paddingBottom;
                    }
                }
                // The drawable gets bounds starting at y=0 and is moved into place by translating;
                // its own save and restore keep the outer scroll translation intact.
                canvas.save();
                if (bottomDrawable.isStateful()) {
                    bottomDrawable.setState(getDrawableState());
                }
                canvas.translate(0, t);
                bottomDrawable.setBounds(l, 0, r, h);
                bottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
        // Matches the save made before the scroll translation.
        canvas.restore();
    }

    /**
     * One Paint is reused across all strips and frames, so onDraw does not allocate;
     * RectDrawer.fillRect gets it together with the resolved color.
     */
    private Paint getColorPaint() {
        if (colorPaint==null){
            colorPaint=new Paint();
        }
        return colorPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cache is refreshed only here, so a change to the padding or to insidePadding shows
        // in the decorations after the next measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (insidePadding) {
            this.paddingLeft = getPaddingLeft();
            this.paddingRight = getPaddingRight();
            this.paddingTop = getPaddingTop();
            this.paddingBottom = getPaddingBottom();
        } else {
            this.paddingLeft = 0;
            this.paddingRight = 0;
            this.paddingTop = 0;
            this.paddingBottom = 0;
        }
    }


    /**
     * End insets for the line borders; like the other setters, these only invalidate.
     */
    public void setBorderTopPaddingLeft(int paddingLeft) {
        this.topPaddingLeft = paddingLeft;
        invalidate();
    }

    public void setBorderTopPaddingRight(int paddingRight) {
        this.topPaddingRight = paddingRight;
        invalidate();
    }

    public void setBorderBottomPaddingLeft(int paddingLeft) {
        this.bottomPaddingLeft = paddingLeft;
        invalidate();
    }

    public void setBorderBottomPaddingRight(int paddingRight) {
        this.bottomPaddingRight = paddingRight;
        invalidate();
    }

    public void setBorderLeftPaddingTop(int paddingTop) {
        this.leftPaddingTop = paddingTop;
        invalidate();
    }

    public void setBorderLeftPaddingBottom(int paddingBottom) {
        this.leftPaddingBottom = paddingBottom;
        invalidate();
    }

    public void setBorderRightPaddingBottom(int paddingBottom) {
        this.rightPaddingBottom = paddingBottom;
        invalidate();
    }

    public void setBorderRightPaddingTop(int paddingTop) {
        this.rightPaddingTop = paddingTop;
        invalidate();
    }

}
