/*
 * Draws optional borders and a circular badge behind the children of a LinearLayout, set up from
 * XML attributes or from setters. Three border styles can be combined. Stroked lines share one
 * paint and are drawn on the sides chosen by a bit mask. Per-side strips are filled from color
 * state lists, and per-side drawables are sized by a per-side thickness. Setters store values and
 * invalidate, while onMeasure caches the padding offsets and badge center that onDraw reads, so
 * correct drawing relies on a measure pass having run first.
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
import android.widget.LinearLayout;

public class BorderLinearLayout extends LinearLayout {

    /**
     * Per-side drawables stretched over that side's strip; null means that side has no drawable.
     */
    private Drawable borderLeftDrawable, borderRightDrawable, borderTopDrawable, borderBottomDrawable;
    /**
     * Per-side color state lists; a non-null entry fills that side's strip with the color resolved
     * for the current drawable state.
     */
    private ColorStateList borderLeftColor, borderRightColor;
    private ColorStateList borderTopColor, borderBottomColor;
    /**
     * Strip thickness in pixels per side for the colors and drawables; only the bottom drawable
     * falls back to its intrinsic height when this is zero or negative.
     */
    private int borderLeftSize, borderRightSize, borderTopSize, borderBottomSize;
    //边框离左右边距的距离
    private int borderTopPaddingLeft, borderTopPaddingRight;
    private int borderBottomPaddingLeft, borderBottomPaddingRight;
    //上下边距离边框的距离
    private int borderLeftPaddingTop, borderLeftPaddingBottom;
    private int borderRightPaddingTop, borderRightPaddingBottom;
    /**
     * When true, lines and strips sit inside the view's padding; when false they run along the
     * view's own edges. It is turned into offsets in onMeasure.
     */
    private boolean borderInsidePadding;

    /**
     * Sides that get a stroked line, decoded from the bit mask in setBorders.
     */
    private boolean borderLeftEnabled, borderRightEnabled, borderTopEnabled, borderBottomEnabled;
    /**
     * Lazily created paint shared by all color-filled strips; the color is passed separately on
     * each fill call.
     */
    private Paint colorPaint;

    /**
     * Stroke width and color for the line borders; a color of 0 or a width of 0 or less removes
     * borderPaint, so no lines are drawn.
     */
    private int borderWidth, borderColor;
    private Paint borderPaint;
    /**
     * Offsets cached by onMeasure from borderInsidePadding; they stay 0 until the first measure.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;

    /**
     * badgeEnabled follows radius > 0, and the four position flags mirror bits 1, 2, 4 and 8 of
     * badgePosition.
     */
    private boolean badgeEnabled, badgeStartX, badgeCenterX, badgeEndX, badgeBottom;
    private int badgePosition, badgePadding, badgeResource, badgeRadius, badgeColor, badgeMargin;
    private Paint badgePaint;
    /**
     * Badge circle center, recomputed in onMeasure only while badgeRadius is positive.
     */
    private int badgeCenterPointX, badgeCenterPointY;
    private Rect badgeRect;

    public BorderLinearLayout(Context context) {
        this(context, null);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        readAttributes(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; clearing this flag makes onDraw run even when only
        // strips or the badge are configured.
        setWillNotDraw(false);
    }

    /**
     * Reads two styleables in turn and recycles each TypedArray before obtaining the next.
     * getIndex visits only attributes actually present, so absent ones keep their field defaults.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderableViews, defStyleAttr, 0);
        // Drawables and the inside-padding flag are gathered in locals and applied after the loop,
        // so their setters run at most once whatever the attribute order. borderInsidePadding
        // defaults to true when the attribute is absent.
        Drawable borderLeftDrawable = null, borderRightDrawable = null, borderTopDrawable = null, borderBottomDrawable = null;
        boolean borderInsidePadding = true;
        for(int i=0, c=typedArray.getIndexCount();i<c;i++){
            int index = typedArray.getIndex(i);
            // setBorders, setBorderWidth and setBorderColor all rebuild the line paint, so the
            // final state is the same in any order. The paint exists once a side is enabled, the
            // width is positive and the color is nonzero.
            if(index == R.styleable.BorderableViews_borders){
                setBorders(typedArray.getInt(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderWidth__){
                setBorderWidth(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderColor){
                setBorderColor(typedArray.getColor(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderBottom ) {
                borderBottomDrawable = typedArray.getDrawable(index);
            }
            else if(index == R.styleable.BorderableViews_borderBottomColor){
                // Color state lists go straight into the fields with no invalidate; the first draw
                // reads them.
                borderBottomColor = typedArray.getColorStateList(index);
            }
            else if(index == R.styleable.BorderableViews_borderBottomSize){
                setBorderBottomSize(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderTopPaddingLeft){
                setBorderTopPaddingLeft(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderTopPaddingRight){
                setBorderTopPaddingRight(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderBottomPaddingLeft){
                setBorderBottomPaddingLeft(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderBottomPaddingRight){
                setBorderBottomPaddingRight(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderTop){
                borderTopDrawable = typedArray.getDrawable(index);
            }
            else if(index == R.styleable.BorderableViews_borderTopColor){
                borderTopColor = typedArray.getColorStateList(index);
            }
            else if(index == R.styleable.BorderableViews_borderTopSize){
                setBorderTopSize(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderLeft){
                borderLeftDrawable = typedArray.getDrawable(index);
            }
            else if(index == R.styleable.BorderableViews_borderLeftColor){
                borderLeftColor = typedArray.getColorStateList(index);
            }
            else if(index == R.styleable.BorderableViews_borderLeftSize){
                setBorderLeftSize(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderRight){
                borderRightDrawable = typedArray.getDrawable(index);
            }
            else if(index == R.styleable.BorderableViews_borderRightColor){
                borderRightColor = typedArray.getColorStateList(index);
            }
            else if(index == R.styleable.BorderableViews_borderRightSize){
                setBorderRightSize(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderInsidePadding){
                borderInsidePadding = typedArray.getBoolean(index, borderInsidePadding);
            }
            else if(index == R.styleable.BorderableViews_borderLeftPaddingTop){
                setBorderLeftPaddingTop(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderLeftPaddingBottom){
                setBorderLeftPaddingBottom(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderRightPaddingBottom){
                setBorderRightPaddingBottom(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderRightPaddingTop){
                setBorderRightPaddingTop(typedArray.getDimensionPixelSize(index, 0));
            }
        }
        typedArray.recycle();

        if(borderTopDrawable!=null)setBorderTopDrawable(borderTopDrawable);
        if(borderBottomDrawable!=null)setBorderBottomDrawable(borderBottomDrawable);
        if(borderLeftDrawable!=null)setBorderLeftDrawable(borderLeftDrawable);
        if(borderRightDrawable!=null)setBorderRightDrawable(borderRightDrawable);
        // Called even when the attribute is missing, so the default true is stored; the flag
        // affects geometry only in the next onMeasure.
        setBorderInsidePadding(borderInsidePadding);

        // Second pass over the badge attributes, using the same defStyleAttr.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.Badge, defStyleAttr, 0);
        int count=typedArray.getIndexCount();
        for(int i=0;i<count;i++) {
            int index=typedArray.getIndex(i);
            if (index == R.styleable.Badge_badgePosition) {
                setBadgePostion(typedArray.getInt(index, 0));
            } else if (index == R.styleable.Badge_badgeColor) {
                setBadgeColor(typedArray.getColor(index, 0x333333));
            } else if (index == R.styleable.Badge_badgePadding) {
                setBadgePadding(typedArray.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.Badge_badgeMargin) {
                setBadgeMargin(typedArray.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.Badge_badgeRadius) {
                setBadgeRadius(typedArray.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.Badge_badgeResource) {
                setBadgeResource(typedArray.getResourceId(index, 0));
            }
        }
        typedArray.recycle();
    }

    /**
     * Size setters only store and invalidate without requesting layout, because strips are painted
     * over the measured area and never change measurement.
     */
    public void setBorderLeftSize(int size){
        borderLeftSize = size;
        invalidate();
    }

    public void setBorderRightSize(int size){
        borderRightSize = size;
        invalidate();
    }

    public void setBorderTopSize(int size){
        borderTopSize = size;
        invalidate();
    }

    public void setBorderBottomSize(int size){
        borderBottomSize = size;
        invalidate();
    }

    /**
     * Insets the top line from its left end: with paddingLeft 8 and this set to 12, the line
     * starts at x = 20. It does not affect the top color or drawable strip.
     */
    public void setBorderTopPaddingLeft(int padding){
        borderTopPaddingLeft = padding;
        invalidate();
    }

    public void setBorderTopPaddingRight(int padding){
        borderTopPaddingRight = padding;
        invalidate();
    }

    /**
     * Bottom insets shorten the bottom line and also narrow the bottom drawable, but not the
     * bottom color fill.
     */
    public void setBorderBottomPaddingLeft(int padding){
        borderBottomPaddingLeft = padding;
        invalidate();
    }

    public void setBorderBottomPaddingRight(int padding){
        borderBottomPaddingRight = padding;
        invalidate();
    }

    /**
     * Passing null removes the side's drawable; bounds and state are applied on each draw, not
     * here.
     */
    public void setBorderLeftDrawable(Drawable drawable){
        borderLeftDrawable = drawable;
        invalidate();
    }

    public void setBorderRightDrawable(Drawable drawable){
        borderRightDrawable = drawable;
        invalidate();
    }

    public void setBorderTopDrawable(Drawable drawable){
        borderTopDrawable = drawable;
        invalidate();
    }

    public void setBorderBottomDrawable(Drawable drawable){
        borderBottomDrawable = drawable;
        invalidate();
    }

    /**
     * The paint refresh invalidates only when line borders are active; the padding choice itself
     * takes effect on the next onMeasure.
     */
    public void setBorderInsidePadding(boolean insidePadding){
        borderInsidePadding = insidePadding;
        updateBorderPaint();
    }

    public void setBorderColor(int color){
        this.borderColor = color;
        updateBorderPaint();
    }

    public void setBorderWidth(int width){
        this.borderWidth = width;
        updateBorderPaint();
    }

    // bit flags: 1 = left, 2 = right, 4 = top, 8 = bottom
    public void setBorders(int borders){
        // For example, borders = 5 (1 | 4) enables only left and top; bits above 8 are ignored.
        borderLeftEnabled = (borders & 1)!=0;
        borderRightEnabled = (borders & 2)!=0;
        borderTopEnabled = (borders & 4)!=0;
        borderBottomEnabled = (borders & 8)!=0;
        updateBorderPaint();
    }

    /**
     * With no side enabled it returns at once and leaves any existing paint untouched. Otherwise a
     * zero color or non-positive width drops the paint, and valid values create or update it.
     */
    private void updateBorderPaint(){
        if(!borderBottomEnabled && !borderRightEnabled && !borderTopEnabled && !borderLeftEnabled)return;
        if(borderColor==0||borderWidth<=0){
            if(borderPaint!=null){
                borderPaint = null;
                invalidate();
                // The paint is dropped only when one existed before, which avoids needless
                // invalidation.
            }
        }
        else{
            // One Paint is reused across calls, and only its color and stroke width change.
            if(borderPaint==null)borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            setWillNotDraw(false);
            invalidate();
        }
    }


    /**
     * Decodes the position mask into four flags and returns early if the value is unchanged, so
     * the initial 0 leaves all flags false. Only invalidate is called, so the new flags reach the
     * badge center on the next onMeasure.
     */
    public void setBadgePostion(int position) {
        if(badgePosition==position)return;
        badgePosition = position;
        badgeStartX = (1==(position & 1));
        badgeCenterX = (2==(position & 2));
        badgeEndX = (4==(position & 4));
        badgeBottom = (8==(position & 8));
        invalidate();
    }

    /**
     * The padding feeds the badge center computed in onMeasure, so a change takes effect there,
     * not at this invalidate.
     */
    public void setBadgePadding(int padding) {
        if(this.badgePadding!=padding){
            this.badgePadding=padding;
            invalidate();
        }
    }

    public void setBadgeMargin(int margin) {
        if(this.badgeMargin!=margin){
            if(badgeRect==null)badgeRect = new Rect();
            this.badgeMargin=margin;
            invalidate();
        }
    }

    public void setBadgeResource(int resource) {
        if(this.badgeResource!=resource){
            this.badgeResource=resource;
            invalidate();
        }
    }

    /**
     * The radius doubles as the switch: a positive radius enables the badge, and zero or negative
     * disables it.
     */
    public void setBadgeRadius(int radius) {
        if(this.badgeRadius!=radius){
            this.badgeRadius=radius;
            this.badgeEnabled=radius>0;
            invalidate();
        }
    }

    /**
     * The color goes onto the badge paint at once. Because badgeColor starts at 0, setting 0 is
     * skipped and the paint keeps Paint's default color.
     */
    public void setBadgeColor(int color) {
        if(this.badgeColor!=color){
            this.badgeColor=color;
            getBadgePaint().setColor(this.badgeColor);
            invalidate();
        }
    }

    /**
     * Created on first use with antialiasing for a smooth circle edge.
     */
    private Paint getBadgePaint(){
        if(badgePaint==null)badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        return badgePaint;
    }

    /**
     * For a ViewGroup, onDraw runs before the children are dispatched, so every border and the
     * badge end up beneath the child views.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Lines are drawn first, so the strips and drawables below cover them where they overlap.
        // The bottom line sits at y = measuredHeight - paddingBottom: for example, 100 - 10 = 90.
        if(borderPaint!=null) {
            if (borderBottomEnabled) {
                canvas.drawLine(paddingLeft + borderBottomPaddingLeft, getMeasuredHeight() - paddingBottom, getMeasuredWidth() - paddingRight- borderBottomPaddingRight, getMeasuredHeight() - paddingBottom, borderPaint);
            }
            if (borderTopEnabled) {
                canvas.drawLine(paddingLeft + borderTopPaddingLeft, paddingTop, getMeasuredWidth() - paddingRight- borderTopPaddingRight, paddingTop, borderPaint);
            }
            if (borderLeftEnabled) {
                canvas.drawLine(paddingLeft, paddingTop+borderLeftPaddingTop, paddingLeft, getMeasuredHeight() - paddingBottom-borderLeftPaddingBottom, borderPaint);
            }
            if (borderRightEnabled) {
                canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop+borderRightPaddingTop, getMeasuredWidth() - paddingRight, getMeasuredHeight() - paddingBottom-borderRightPaddingBottom, borderPaint);
            }
        }

        // Each side fills its color first, then draws its drawable on top. Sides go left, right,
        // top, then bottom, so later sides cover earlier ones at the corners. The left strip spans
        // the full padded height and borderLeftSize pixels across.
        if(borderLeftColor!=null||borderLeftDrawable!=null){
            int left = paddingLeft;
            int top = paddingTop;
            int right = paddingLeft+borderLeftSize;
            int bottom = getMeasuredHeight() - paddingBottom;
            // getColorForState returns the default color when no state in the list matches the
            // view's current drawable state.
            if(borderLeftColor!=null)RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), borderLeftColor.getColorForState(getDrawableState(), borderLeftColor.getDefaultColor()));
            if(borderLeftDrawable!=null){
                // Only stateful drawables receive the state, which keeps setState off drawables
                // that ignore it.
                if(borderLeftDrawable.isStateful())borderLeftDrawable.setState(getDrawableState());
                borderLeftDrawable.setBounds(left, top, right, bottom);
                borderLeftDrawable.draw(canvas);
            }
        }
        if(borderRightColor!=null||borderRightDrawable!=null){
            // Right strip: with width 200, paddingRight 10 and size 4, x runs from 186 to 190.
            int left = getMeasuredWidth()-paddingRight-borderRightSize;
            int top = paddingTop;
            int right = getMeasuredWidth()-paddingRight;
            int bottom = getMeasuredHeight() - paddingBottom;
            if(borderRightColor!=null)RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), borderRightColor.getColorForState(getDrawableState(), borderRightColor.getDefaultColor()));
            if(borderRightDrawable!=null){
                if(borderRightDrawable.isStateful())borderRightDrawable.setState(getDrawableState());
                borderRightDrawable.setBounds(left, top, right, bottom);
                borderRightDrawable.draw(canvas);
            }
        }
        if(borderTopColor!=null||borderTopDrawable!=null){
            int left = paddingLeft;
            int top = paddingTop;
            int right = getMeasuredWidth()-paddingRight;
            int bottom = paddingTop+borderTopSize;
            if(borderTopColor!=null)RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), borderTopColor.getColorForState(getDrawableState(), borderTopColor.getDefaultColor()));
            if(borderTopDrawable!=null){
                if(borderTopDrawable.isStateful())borderTopDrawable.setState(getDrawableState());
                borderTopDrawable.setBounds(left, top, right, bottom);
                borderTopDrawable.draw(canvas);
            }
        }
        if(borderBottomColor!=null||borderBottomDrawable!=null){
            int left = paddingLeft;
            // Bottom strip top: height 100, size 4 and paddingBottom 10 give top = 86, bottom =
            // 90.
            int top = getMeasuredHeight() - borderBottomSize-paddingBottom;
            int right = getMeasuredWidth()-paddingRight;
            int bottom = getMeasuredHeight()-paddingBottom;
            if(borderBottomColor!=null)RectDrawer.fillRect(canvas, left, top, right, bottom, getColorPaint(), borderBottomColor.getColorForState(getDrawableState(), borderBottomColor.getDefaultColor()));
            if(borderBottomDrawable!=null){
                // Fallback example: size 0, intrinsic height 6, measured height 100 and
                // paddingBottom 10 give height 6 and top = 84. If both are zero, the drawable gets
                // zero height.
                int height = borderBottomSize;
                if(height<=0&&borderBottomDrawable.getIntrinsicHeight()>0){
                    height = borderBottomDrawable.getIntrinsicHeight();
                    top = getMeasuredHeight() - height-paddingBottom;
                }
                // The inner save and translate put the drawable's top at local y = 0, so its
                // bounds use its own height. The restore keeps the translation from reaching the
                // badge.
                canvas.save();
                if(borderBottomDrawable.isStateful())borderBottomDrawable.setState(getDrawableState());
                canvas.translate(0, top);
                borderBottomDrawable.setBounds(left+borderBottomPaddingLeft, 0, right-borderBottomPaddingRight, height);
                borderBottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
        // Restores to the state saved at the start, so the badge is drawn in plain view
        // coordinates and over all borders.
        canvas.restore();

        // The center comes from onMeasure; a radius set after the last measure draws at the
        // previously cached point.
        if(badgeEnabled&&badgeRadius>0){
            canvas.drawCircle(badgeCenterPointX, badgeCenterPointY, badgeRadius, getBadgePaint());
        }
    }

    /**
     * Created on first use and shared by all four color fills.
     */
    private Paint getColorPaint(){
        if(colorPaint==null)colorPaint = new Paint();
        return colorPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first because the badge center reads getMeasuredWidth and
        // getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(borderInsidePadding){
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
        }
        else{
            paddingLeft = 0;
            paddingRight = 0;
            paddingTop = 0;
            paddingBottom = 0;
        }

        // The X and Y choices read the flags in different combinations. For example, position 2
        // gives X = width - badgePadding and Y = badgePadding, while position 0 gives (0, 0).
        if(badgeRadius>0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            if(badgeEndX|badgeStartX){
                badgeCenterPointX = badgePadding;
            }
            else if(badgeBottom|badgeCenterX){
                badgeCenterPointX = width-badgePadding;
            }
            else{
                badgeCenterPointX =  0;
            }

            if(badgeStartX|badgeCenterX){
                badgeCenterPointY = badgePadding;
            }
            else{
                if(badgeEndX|badgeBottom)
                    badgeCenterPointY = height-badgePadding;
                else
                    badgeCenterPointY =  0;
            }
        }
    }

    /**
     * Shortens the left line from the top; like the other line insets, it leaves the left color
     * and drawable strip unchanged.
     */
    public void setBorderLeftPaddingTop(int padding){
        borderLeftPaddingTop = padding;
        invalidate();
    }

    public void setBorderLeftPaddingBottom(int padding){
        borderLeftPaddingBottom = padding;
        invalidate();
    }

    public void setBorderRightPaddingBottom(int padding){
        borderRightPaddingBottom = padding;
        invalidate();
    }

    public void setBorderRightPaddingTop(int padding){
        borderRightPaddingTop = padding;
        invalidate();
    }
}
