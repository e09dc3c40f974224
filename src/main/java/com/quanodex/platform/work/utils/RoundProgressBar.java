/*
 * Custom view that draws a ring, a progress arc inside it and a centred percentage label. Colors,
 * sizes, max (100) and style (0) start from fixed values in initDefaults, and the setters change
 * them. Only setProgress requests a redraw, so other changes show at the next draw. onDraw derives
 * all geometry from getWidth(), progress and max on each pass.
 */
package com.quanodex.platform.work.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class RoundProgressBar extends View {
    /**
     * 画笔对象
     */
    private Paint paint;

    /**
     * 圆环的颜色
     */
    private int circleColor;

    /**
     * 圆环进度的颜色
     */
    private int circleProgressColor;

    /**
     * 中间文字的颜色
     */
    private int textColor;

    /**
     * 中间文字的大小
     */
    private float textSize;


    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 是否显示中间文字
     */
    private boolean textIsDisplayable;

    /**
     * Optional label; when it is set, the text becomes the label, a colon and the percent.
     */
    private String progressText;
    /**
     * 进度的风格，是实心还是空心
     */
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDefaults();
    }

    private void initDefaults() {
        paint = new Paint();

        circleColor = 0xFFFDBA14;
        circleProgressColor = 0xFFFC8B0D;
        textColor = 0xFF00FF00;
        textSize = 15;
        roundWidth = 5;
        max = 100;
        textIsDisplayable = true;
        style = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; //获取圆心的x坐标


        // Subtracting half the stroke keeps the ring inside the view: width 100 and roundWidth 5
        // give centre 50 and radius 47. The y centre also uses the width, so the circle is centred
        // vertically only when height equals width.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setColor(circleColor); //设置圆环的颜色
        if(style == 2)
            paint.setStyle(Paint.Style.FILL_AND_STROKE); //设置实心
        else
             paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint);  //画出圆环

        Log.e("log",""+centre);


        /**
         * 画进度百分比
         */

        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleProgressColor);  //设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        // Style 0 strokes an arc clockwise from 12 o'clock, style 1 fills a pie wedge from 3
        // o'clock, and style 2 fills a segment centred on 6 o'clock that rises like a level. Other
        // style values draw only the ring and the text. The sweep is in integer degrees; for
        // example, progress 1 of max 7 gives 51.
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                if(max != 0)
                    canvas.drawArc(oval, -90, 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if(progress != 0 && max != 0)
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //根据进度画圆弧

                break;
            case 2:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                if(progress != 0 && max != 0)
                {
                    // The start is 90 minus half the sweep, taken mod 360, so the arc is symmetric
                    // about the bottom: sweep 120 starts at 30, sweep 270 starts at 360-45 = 315,
                    // and sweep 180 starts at 360, that is 3 o'clock, filling the lower half.
                    canvas.drawArc(oval, (360 * progress / max)/2<90 ? Math.abs(90-(360 * progress / max)/2 ):360-Math.abs(90-(360 * progress / max)/2), 360 * progress / max, false, paint);  //根据进度画圆弧

                }
                break;
        }


        /**
         * 画百分比文字
         */

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // With max 0 the float division gives NaN, and casting NaN to int yields 0, so no label is
        // drawn.
        int percent = (int)(((float)progress / (float)max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        String text;
        if(TextUtils.isEmpty(progressText)) {
            text = percent + "%";
        } else {
            text = new StringBuilder(progressText).append("：").append(percent).append("%").toString();
        }
        float textWidth = paint.measureText(text);   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        if (textIsDisplayable && percent != 0) {
            // A baseline half a text size below the centre roughly centres the glyphs vertically;
            // a 0 percent label is never drawn.
            canvas.drawText(text, centre - textWidth / 2, centre + textSize / 2, paint); //画出进度百分比
        }
    }

    public synchronized void setProgressText(String text) {
        progressText = text;
    }

    public synchronized String getProgressText() {
        return progressText;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Zero is allowed; onDraw then skips the arc.
     */
    public synchronized void setMax(int max) {
        if(max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw, and values over max are clamped to max. postInvalidate lets the
     * redraw request come from a non-UI thread.
     */
    public synchronized void setProgress(int progress) {
        if(progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if(progress > max) {
            progress = max;
        }
        if(progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextIsDisplayable(boolean visiable){
        textIsDisplayable = visiable;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
