package com.quanodex.platform.work.inter;

import android.support.v4.view.ViewPager;

/**
 * ViewPager.OnPageChangeListener with empty bodies.
 */
public abstract class OnPageChangeImpl implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
