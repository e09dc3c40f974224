/*
 * Stand-in for the unserved com.bigkoo.convenientbanner library: a banner carousel. A ViewPager
 * shows one page per item (made by the CBViewHolderCreator's holders), a row of indicator images
 * at the bottom marks the current page, and startTurning moves to the next page (back to the
 * first after the last) at a fixed interval until stopTurning. setManualPageable(false) keeps the
 * user from swiping (the pages still get taps).
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    /**
     * Page transitions.
     */
    public enum Transformer {
        /** The ViewPager's own slide, no extra effect. */
        DefaultTransformer(new DefaultPageTransformer());

        private final ViewPager.PageTransformer pageTransformer;

        Transformer(ViewPager.PageTransformer pageTransformer) {
            this.pageTransformer = pageTransformer;
        }

        /**
         * Name of the ViewPager.PageTransformer class used for this transition.
         */
        public String getClassName() {
            return pageTransformer.getClass().getName();
        }
    }

    /**
     * Leaves the pages as the ViewPager places them.
     */
    public static class DefaultPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }

    private final BannerViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private int[] pageIndicatorIds;
    private boolean turning;
    private long autoTurningTime;

    private final Runnable turnToNextPage = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorLayout, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    /**
     * Shows one page per item, from the first.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
        buildIndicators();
        return this;
    }

    /**
     * Drawables of the indicator of a page: [0] not current, [1] current.
     */
    public ConvenientBanner<T> setPageIndicator(int[] page_indicatorId) {
        pageIndicatorIds = page_indicatorId;
        buildIndicators();
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(Transformer transformer) {
        viewPager.setPageTransformer(true, transformer.pageTransformer);
        return this;
    }

    public void setManualPageable(boolean manualPageable) {
        viewPager.manualPageable = manualPageable;
    }

    /**
     * Moves to the next page every autoTurningTime milliseconds.
     */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(turnToNextPage, autoTurningTime);
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnToNextPage);
    }

    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        if (pageIndicatorIds == null || viewPager.getAdapter() == null) {
            return;
        }
        int padding = dp(4);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setPadding(padding, 0, padding, 0);
            indicatorLayout.addView(indicator);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        if (pageIndicatorIds == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(pageIndicatorIds[i == current ? 1 : 0]);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * A ViewPager that can refuse the user's swipes.
     */
    private static class BannerViewPager extends ViewPager {
        boolean manualPageable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return manualPageable && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return manualPageable && super.onTouchEvent(event);
        }
    }
}
