/*
 * Shows months in a pager that can be swiped far in both directions. The adapter reports
 * Integer.MAX_VALUE pages, setupAdapter starts at the middle one, and each position is turned into
 * a month offset from the month in which the adapter was built. Five CalendarSelecterView
 * instances are reused round-robin as pages. A date picked on any page goes through one shared
 * DateSelectedListener to the optional CalendarPagerListener.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.android.util.Logger;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.DateSelectedListener;
import com.quanodex.platform.work.mvp.InflatableFragmentView;
import com.quanodex.platform.work.widget.CalendarSelecterView;
import com.quanodex.platform.work.widget.WrapContentHeightViewPager;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarPagerView extends InflatableFragmentView {
    /**
     * Serializable, so a callback can be stored wherever the host needs serializable values.
     */
    public interface CalendarPagerListener extends Serializable{
        public void onChooseDate(String date);
        public void onViewPagerHeight(int height);
    }

    @Override
    public int getLayoutId() {
        return R.layout.o_wrapcontentviewpager;
    }

    private WrapContentHeightViewPager viewPager;
    private CalendarPagerListener callback;
    public void setCallback(CalendarPagerListener callback) {
        this.callback = callback;
    }

    public void setViewPagerOnPageChangeListener(ViewPager.OnPageChangeListener viewPageChangeListener) {
        viewPager.setOnPageChangeListener(viewPageChangeListener);
    }

    @Override
    protected void onViewInflated() {
        // The inflated layout's root must itself be a WrapContentHeightViewPager; the pager field
        // stays null until this runs, so setupAdapter and the listener setter must come after it.
        viewPager = (WrapContentHeightViewPager) rootView;
    }

    public WrapContentHeightViewPager getCalendarPager() {
        return viewPager;
    }

    public void setupAdapter(Context context) {
        viewPager.setAdapter(new CalendarPagerView.CalendarPagerAdapter(context));
        // Start in the middle so the months can be paged in both directions
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
    }

    class CalendarPagerAdapter extends PagerAdapter {
        /**
         * Position p and position p+5 share one view, so this only holds while fewer than five
         * pages are attached at once; otherwise the same view would be added to the container
         * twice.
         */
        CalendarSelecterView[] views = new CalendarSelecterView[5];
        private Calendar baseCalendar;

        public CalendarPagerAdapter(Context context) {
            for (int i = 0; i < 5; i++) {
                views[i] = new CalendarSelecterView(context);
            }
            // Captured once, so month offsets are measured from the month in which the adapter was
            // built, not from the moment a page is shown.
            baseCalendar = Calendar.getInstance();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all attached pages
            // instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The middle position 1073741823 leaves remainder 3 when divided by 5, so the starting
            // page uses views[3].
            CalendarSelecterView csv = views[position % 5];
            Logger.debug("Tag", csv.getHeight() + "instanitateItem  ");
            csv.setOnDateSelectedListener(dateSelectedListener);
            // The clone keeps baseCalendar unchanged, so each page's offset is measured from the
            // same start.
            Calendar calendar = (Calendar) baseCalendar.clone();
            // Each page is one month away from the middle page (the current month)
            calendar.add(Calendar.MONTH, -(Integer.MAX_VALUE / 2 - position));
            csv.showMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), false);
            container.addView(csv);
            return csv;
        }
    }
    private DateSelectedListener dateSelectedListener = new DateSelectedListener() {
        @Override
        public void onDateSelected(String date) {
            // The callback is optional; selections are dropped until setCallback has been given
            // one.
            if (CalendarPagerView.this.callback != null) {
                CalendarPagerView.this.callback.onChooseDate(date);
            }
        }
    };
}
