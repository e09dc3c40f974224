package com.prileria.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line borders shared by BorderRelativeLayout and BorderImageView: the BorderableViews line
 * attributes (borders, borderWidth__, borderColor, the end insets and borderInsidePadding), read
 * once and drawn over the host view.
 */
class BorderLines {

    //边框离左右边距的距离
    int borderTopPaddingLeft, borderTopPaddingRight;
    int borderBottomPaddingLeft, borderBottomPaddingRight;
    //上下边距离边框的距离
    private int borderLeftPaddingTop, borderLeftPaddingBottom;
    private int borderRightPaddingTop, borderRightPaddingBottom;
    private boolean borderInsidePadding = true;

    private boolean borderLeftEnabled, borderRightEnabled, borderTopEnabled, borderBottomEnabled;

    private int borderWidth, borderColor;
    private Paint borderPaint;

    BorderLines(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderableViews, defStyleAttr, 0);
        for(int i=0, c=typedArray.getIndexCount();i<c;i++){
            int index = typedArray.getIndex(i);
            if(index == R.styleable.BorderableViews_borders){
                setBorders(typedArray.getInt(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderWidth__){
                setBorderWidth(typedArray.getDimensionPixelSize(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderColor){
                setBorderColor(typedArray.getColor(index, 0));
            }
            else if(index == R.styleable.BorderableViews_borderTopPaddingLeft){
                borderTopPaddingLeft = typedArray.getDimensionPixelSize(index, 0);
            }
            else if(index == R.styleable.BorderableViews_borderTopPaddingRight){
                borderTopPaddingRight = typedArray.getDimensionPixelSize(index, 0);
            }
            else if(index == R.styleable.BorderableViews_borderBottomPaddingLeft){
                borderBottomPaddingLeft = typedArray.getDimensionPixelSize(index, 0);
            }
            else if(index == R.styleable.BorderableViews_borderBottomPaddingRight){
                borderBottomPaddingRight = typedArray.getDimensionPixelSize(index, 0);
            }
            else if(index == R.styleable.BorderableViews_borderLeftPaddingTop){
                borderLeftPaddingTop = typedArray.getDimensionPixelSize(index, 0);
            }
            else if(index == R.styleable.BorderableViews_borderLeftPaddingBottom){
                borderLeftPaddingBottom = typedArray.getDimensionPixelSize(index, 0);
            }
            else if(index == R.styleable.BorderableViews_borderRightPaddingTop){
                borderRightPaddingTop = typedArray.getDimensionPixelSize(index, 0);
            }
            else if(index == R.styleable.BorderableViews_borderRightPaddingBottom){
                borderRightPaddingBottom = typedArray.getDimensionPixelSize(index, 0);
            }
            else if(index == R.styleable.BorderableViews_borderInsidePadding){
                borderInsidePadding = typedArray.getBoolean(index, true);
            }
        }
        typedArray.recycle();
    }

    void setBorderColor(int color){
        this.borderColor = color;
        updateBorderPaint();
    }

    void setBorderWidth(int width){
        this.borderWidth = width;
        updateBorderPaint();
    }

    // bit flags: 1 = left, 2 = right, 4 = top, 8 = bottom
    void setBorders(int borders){
        borderLeftEnabled = (borders & 1)!=0;
        borderRightEnabled = (borders & 2)!=0;
        borderTopEnabled = (borders & 4)!=0;
        borderBottomEnabled = (borders & 8)!=0;
        updateBorderPaint();
    }

    /**
     * Keeps borderPaint non-null only while both colour and width are usable; nothing is drawn
     * without it.
     */
    private void updateBorderPaint(){
        if(borderColor==0||borderWidth<=0){
            borderPaint = null;
        }
        else{
            if(borderPaint==null)borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
        }
    }

    boolean hasBorder(){
        return borderPaint!=null;
    }

    void draw(Canvas canvas, View view) {
        if(borderPaint==null) return;
        // When true, borders sit inside the view's padding; when false, on its outer edges.
        int paddingLeft = borderInsidePadding ? view.getPaddingLeft() : 0;
        int paddingRight = borderInsidePadding ? view.getPaddingRight() : 0;
        int paddingTop = borderInsidePadding ? view.getPaddingTop() : 0;
        int paddingBottom = borderInsidePadding ? view.getPaddingBottom() : 0;
        int width = view.getMeasuredWidth(), height = view.getMeasuredHeight();
        if (borderBottomEnabled) {
            canvas.drawLine(paddingLeft + borderBottomPaddingLeft, height - paddingBottom, width - paddingRight- borderBottomPaddingRight, height - paddingBottom, borderPaint);
        }
        if (borderTopEnabled) {
            canvas.drawLine(paddingLeft + borderTopPaddingLeft, paddingTop, width - paddingRight- borderTopPaddingRight, paddingTop, borderPaint);
        }
        if (borderLeftEnabled) {
            canvas.drawLine(paddingLeft, paddingTop+borderLeftPaddingTop, paddingLeft, height - paddingBottom-borderLeftPaddingBottom, borderPaint);
        }
        if (borderRightEnabled) {
            canvas.drawLine(width - paddingRight, paddingTop+borderRightPaddingTop, width - paddingRight, height - paddingBottom-borderRightPaddingBottom, borderPaint);
        }
    }
}
