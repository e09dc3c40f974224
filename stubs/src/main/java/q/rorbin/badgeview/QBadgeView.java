/*
 * Stand-in for the unserved q.rorbin.badgeview library: a red badge with a white number or text
 * (or a plain dot) painted in the overlay of the view it is bound to, at the chosen gravity and
 * offset.
 */
package q.rorbin.badgeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {

    private static final int BADGE_COLOR = 0xFFE84E40;

    private final BadgeDrawable badgeDrawable = new BadgeDrawable();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float textPadding;

    private View target;
    /** null: hidden, "": dot, otherwise the text shown. */
    private String badgeText;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private ValueAnimator hideAnimator;

    private final OnLayoutChangeListener targetLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            badgeDrawable.setBounds(0, 0, right - left, bottom - top);
        }
    };

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(BADGE_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        dotRadius = dp(4);
        textPadding = dp(4);
        offsetX = dp(1);
        offsetY = dp(1);
    }

    @Override
    public Badge bindTarget(View target) {
        if (this.target != null) {
            this.target.getOverlay().remove(badgeDrawable);
            this.target.removeOnLayoutChangeListener(targetLayoutListener);
        }
        this.target = target;
        if (target != null) {
            badgeDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(badgeDrawable);
            target.addOnLayoutChangeListener(targetLayoutListener);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        return show(number > 0 ? (number > 99 ? "99+" : String.valueOf(number)) : null);
    }

    @Override
    public Badge setBadgeText(String text) {
        return show(text);
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        badgeDrawable.invalidateSelf();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        badgeDrawable.invalidateSelf();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        cancelHideAnimation();
        if (!animate || badgeText == null) {
            show(null);
            return;
        }
        hideAnimator = ValueAnimator.ofInt(255, 0);
        hideAnimator.setDuration(200);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                if (alpha == 0) {
                    show(null);
                } else {
                    badgeDrawable.setAlpha(alpha);
                }
            }
        });
        hideAnimator.start();
    }

    private Badge show(String text) {
        cancelHideAnimation();
        badgeText = text;
        badgeDrawable.setAlpha(255);
        badgeDrawable.invalidateSelf();
        return this;
    }

    private void cancelHideAnimation() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Paints the badge inside the target's bounds.
     */
    private class BadgeDrawable extends Drawable {
        private final Rect area = new Rect();
        private final RectF shape = new RectF();
        private int alpha = 255;

        @Override
        public void draw(Canvas canvas) {
            if (badgeText == null || target == null) {
                return;
            }
            int height;
            int width;
            if (badgeText.isEmpty()) {
                height = Math.round(dotRadius * 2);
                width = height;
            } else {
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                height = Math.round(metrics.descent - metrics.ascent + textPadding);
                width = Math.max(height, Math.round(textPaint.measureText(badgeText) + textPadding * 2));
            }
            int gravity = Gravity.getAbsoluteGravity(badgeGravity, target.getLayoutDirection());
            Gravity.apply(gravity, width, height, getBounds(), Math.round(offsetX), Math.round(offsetY), area);
            shape.set(area);
            backgroundPaint.setAlpha(alpha);
            canvas.drawRoundRect(shape, height / 2f, height / 2f, backgroundPaint);
            if (!badgeText.isEmpty()) {
                textPaint.setAlpha(alpha);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                float baseline = shape.centerY() - (metrics.ascent + metrics.descent) / 2;
                canvas.drawText(badgeText, shape.centerX(), baseline, textPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
