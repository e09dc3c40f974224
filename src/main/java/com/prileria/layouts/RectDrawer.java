/*
 * Fills a rectangle on a canvas in one color, overwriting the given paint's color as a side
 * effect.
 */
package com.prileria.layouts;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RectDrawer {

    public static void fillRect(Canvas canvas, int left, int top, int right, int bottom, Paint paint, int color) {
        paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
