/*
 * Lays out five clickable star images in a row and tracks how many are selected. Tapping a star
 * selects it and every star before it through setStar, remembers its index and reports the 1-based
 * count and the total to the listener. While the view is disabled, touches never reach the stars.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.AppUtils;

/**
 * Description:评价星级选择控件(5星级)
 */
public class XBScoreEvaluateView extends LinearLayout {

    private final int starCount = 5;
    /**
     * Index of the last tapped star, -1 before any tap; calling setStar from outside does not
     * change it.
     */
    private int selectedIndex = -1;
    private OnStarSelectedListener starListener;

    private View.OnClickListener starClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int toBeClickIndex = indexOfChild(v);
            // Tapping the star already chosen does nothing. Example: tapping the third star gives
            // index 2, selects children 0 to 2 and reports (3, 5, this view).
            if (selectedIndex != toBeClickIndex) {
                setStar(toBeClickIndex + 1);
                selectedIndex = toBeClickIndex;
                if (starListener != null) {
                    starListener.onStarSelected(selectedIndex + 1, starCount, XBScoreEvaluateView.this);
                }
            }
        }
    };

    public XBScoreEvaluateView(Context context) {
        super(context);
        initStars(context, null, 0);
    }

    public XBScoreEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStars(context, attrs, 0);
    }

    public XBScoreEvaluateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStars(context, attrs, defStyle);
    }


    private void initStars(Context context, AttributeSet attrs, int defStyle) {
        //针对star图片做宽高限定,
        LinearLayout.LayoutParams params = new LayoutParams(AppUtils.dpToPx(context, 23.0F), AppUtils.dpToPx(context, 23.0F));
        // One params object is shared by all five stars: 23dp squares with a 13dp gap on the
        // right.
        params.rightMargin = AppUtils.dpToPx(context, 13.0F);
        for (int i = 0; i < starCount; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.star_evaluate_selector);
            star.setLayoutParams(params);
            star.setOnClickListener(starClickListener);
            this.addView(star);
        }

    }

    /**
     * 根据星个数设置选中的星
     */
    public void setStar(int count) {
        // A count of 0 or less clears every star, and 5 or more fills all of them; the first five
        // children are taken to be the stars.
        for (int i = 0; i < starCount; i++) {
            if (i < count) {
                getChildAt(i).setSelected(true);
            } else {
                getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * 当可用时，放行点击事件，否则为拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // Returning true also routes the touch to this layout's own onTouchEvent instead of
            // the stars.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnStarSelectedListener(OnStarSelectedListener listener) {
        this.starListener = listener;
    }

    public static interface OnStarSelectedListener {

        void onStarSelected(int startIndex, int totalStar, View view);

    }
}
