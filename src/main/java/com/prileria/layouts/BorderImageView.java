package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws lines over the chosen sides of its image, configured from XML like
 * BorderLinearLayout (borders, borderWidth__, borderColor, the end insets and
 * borderInsidePadding).
 */
public class BorderImageView extends ImageView {

    private final BorderLines borderLines;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderLines = new BorderLines(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are drawn after the image, so they lie on top of it.
        borderLines.draw(canvas, this);
    }
}
