package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that draws lines on the chosen sides, configured like BorderLinearLayout
 * (borders, borderWidth__, borderColor, the end insets and borderInsidePadding).
 */
public class BorderRelativeLayout extends RelativeLayout {

    private final BorderLines borderLines;

    public BorderRelativeLayout(Context context) {
        this(context, null);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderLines = new BorderLines(context, attrs, defStyleAttr);
        updateBorders();
    }

    public void setBorderTopPaddingLeft(int padding){
        borderLines.borderTopPaddingLeft = padding;
        invalidate();
    }

    public void setBorderTopPaddingRight(int padding){
        borderLines.borderTopPaddingRight = padding;
        invalidate();
    }

    public void setBorderBottomPaddingLeft(int padding){
        borderLines.borderBottomPaddingLeft = padding;
        invalidate();
    }

    public void setBorderBottomPaddingRight(int padding){
        borderLines.borderBottomPaddingRight = padding;
        invalidate();
    }

    public void setBorderColor(int color){
        borderLines.setBorderColor(color);
        updateBorders();
    }

    public void setBorderWidth(int width){
        borderLines.setBorderWidth(width);
        updateBorders();
    }

    // bit flags: 1 = left, 2 = right, 4 = top, 8 = bottom
    public void setBorders(int borders){
        borderLines.setBorders(borders);
        updateBorders();
    }

    private void updateBorders(){
        // A RelativeLayout skips onDraw by default.
        setWillNotDraw(!borderLines.hasBorder());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        borderLines.draw(canvas, this);
    }
}
