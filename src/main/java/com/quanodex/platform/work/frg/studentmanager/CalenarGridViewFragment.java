/*
 * Hosts a CalendarPagerView and reports its pager's height to a listener on every resume and
 * whenever a swipe starts settling. The listener comes only through newInstance and may be null;
 * in that case heights are just logged.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.prileria.android.util.Logger;
import com.quanodex.platform.work.mvp.BasePresenterFragment;
import com.quanodex.platform.work.view.studentmanger.CalendarPagerView;

public class CalenarGridViewFragment extends BasePresenterFragment<CalendarPagerView> {

    /**
     * The listener is stored directly on the new instance, not in an arguments Bundle.
     */
    public static CalenarGridViewFragment newInstance(CalendarPagerView.CalendarPagerListener pageHeightListener) {
        CalenarGridViewFragment fragment = new CalenarGridViewFragment();
        fragment.pageHeightListener = pageHeightListener;
        return fragment;
    }

    //监听界面高度变化
    private CalendarPagerView.CalendarPagerListener pageHeightListener;

    @Override
    protected Class<CalendarPagerView> getVuClass() {
        return CalendarPagerView.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setupAdapter(getActivity());
        vu.setCallback(pageHeightListener);

        vu.setViewPagerOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 2 is ViewPager.SCROLL_STATE_SETTLING, entered after a swipe is released while
                // the pager moves to its final page.
                if (state == 2) {
                    vu.getCalendarPager().invalidate();
                    Logger.warn("tag", vu.getCalendarPager().getHeight() + "");
                    if (pageHeightListener != null) {
                        pageHeightListener.onViewPagerHeight(vu.getCalendarPager().getHeight());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPagerHeight();
    }

    /**
     * Public so a host can ask for the height again; getHeight is read at call time and is 0 if
     * the pager has not been laid out yet.
     */
    public void refreshPagerHeight(){
        vu.getCalendarPager().invalidate();
        Logger.warn("tag",vu.getCalendarPager().getHeight()+"");
        if (pageHeightListener != null) {
            pageHeightListener.onViewPagerHeight(vu.getCalendarPager().getHeight());
        }
    }


}
