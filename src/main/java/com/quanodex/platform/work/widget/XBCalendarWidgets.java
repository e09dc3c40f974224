/*
 * Shows a scrollable week strip: a ViewPager of 1000 pages, each page one seven-day week offset
 * from the week of selectedDate by its distance from the middle page, drawn by three recycled
 * XBCalendarWidgetsItem grids. selectedWeekIndex is the chosen column and is shared by the
 * page-change listener, the item click callback and the adapter, so a swipe keeps the same
 * weekday. When a swipe settles, the current page's grid selects that column, which calls back
 * into onDateClick and forwards the date to OnDateSelectedListener. setDate and resetToToday
 * change selectedDate, force every page to rebind and jump back to the middle page.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanodex.platform.work.utils.DateUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 实现日历组件
 * 
 */
public class XBCalendarWidgets extends LinearLayout implements XBCalendarWidgetsItem.OnDateClickListener {
    private ViewPager pager;
    private CalendarPagerAdapter pagerAdapter;
    private String selectedDate;
    /**
     * Set by onPageSelected and consumed once scrolling goes idle, so the selection is applied
     * only after the swipe animation finishes.
     */
    private boolean pageChangePending;

    private List<XBCalendarWidgetsItem> itemViews;
    /**
     * Three grids are enough because the pager keeps the current page and one on each side at its
     * default offscreen limit; position % 3 then gives each of those pages a different grid.
     */
    private final int itemCount = 3;
    private final int pageCount = 1000;
    /**
     * Middle page 500 shows selectedDate's own week, leaving 500 weeks of scrolling back (pages 0
     * to 499) and 499 forward.
     */
    private final int initialPage = pageCount / 2;

    /**
     * Lets bindPage apply selectedWeekIndex to the middle page only on its first bind after init
     * or refresh; later rebinds of that page leave the highlight to the swipe logic.
     */
    private boolean initialDateApplied;

    /**
     * Column of the selected day within a week, 0 for Monday through 6 for Sunday.
     */
    private int selectedWeekIndex;

    private OnDateSelectedListener dateSelectedListener;

    public XBCalendarWidgets(Context context) {
        super(context);
        init(context, null, 0);
    }

    public XBCalendarWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public XBCalendarWidgets(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Dates must be set before the adapter is attached, because binding a page reads
        // selectedDate and selectedWeekIndex.
        initDates();
        pager = new ViewPager(context);
        addView(pager);
        pager.addOnPageChangeListener(pageChangeListener);

        itemViews = new ArrayList<>();
        for (int index = 0; index < itemCount; ++index) {
            itemViews.add(new XBCalendarWidgetsItem(context));
            itemViews.get(index).setOnDateClickListener(this);
        }
        pagerAdapter = new CalendarPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(initialPage);
    }

    private void initDates() {
        setSelectedDateIndex(new Date());
        selectedDate = DateUtils2.getCurrentDate();
    }

    private void setSelectedDateIndex(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; after subtracting 1, Sunday
        // becomes 6 and every other day moves down one, e.g. Wednesday 4 → 3 → 2.
        selectedWeekIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (selectedWeekIndex == 0)
            selectedWeekIndex = 6;
        else
            --selectedWeekIndex;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.d("calendar", "onPageScrollStateChanged==" + state);
            if (pageChangePending && state == ViewPager.SCROLL_STATE_IDLE) {
                for (XBCalendarWidgetsItem view : itemViews) {
                    // The tag holds the adapter position set in createPage and identifies the grid
                    // now showing the current page; the other grids are cleared with -1, which
                    // does not notify the listener.
                    if (view.getTag() != null && (Integer) view.getTag() == pager.getCurrentItem()) {
                        // Selecting a column on the grid calls back into onDateClick, so the
                        // listener hears the date of the same weekday in the new week.
                        view.setCurrentItem(selectedWeekIndex);
                    } else {
                        view.setCurrentItem(-1);
                    }
                }
                pageChangePending = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            pageChangePending = true;
            Log.d("calendar", "onPageSelected==" + position);
        }
    };

    @Override
    public void onDateClick(String date, XBCalendarWidgetsItem view, int position) {
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(date);
        }
        // Remembered so that swiping to another week reselects the same weekday column.
        selectedWeekIndex = position;
    }

    /**
     * @param date
     *            同步日历
     */
    public void setDate(String date) {
        selectedDate = date;
        refresh();
    }

    /**
     * 重置日历为当天
     */
    public void resetToToday() {
        selectedDate = DateUtils2.getCurrentDate();
        refresh();
    }

    private void refresh() {
        try {
            // On a parse failure the previous column index is kept, but the pages are still
            // rebuilt from the new selectedDate.
            setSelectedDateIndex(DateUtils2.parseDate("yyyy-MM-dd", selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        initialDateApplied = false;
        // Together with the adapter's getItemPosition override, this makes the pager discard and
        // re-create every live page so each is rebound from the new selectedDate.
        pagerAdapter.notifyDataSetChanged();
        // Jumps without animation back to the middle page, which now shows the week of
        // selectedDate.
        pager.setCurrentItem(initialPage, false);
    }

    /**
     * 设置日历监听
     */
    public void setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    /**
     * 日历点击接口
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String selectedDate);
    }

    private class CalendarPagerAdapter extends PagerAdapter {
        private XBCalendarWidgetsItem currentItemView;
        private String startDate;
        private String endDate;

        public CalendarPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        /**
         * Nothing is removed here; createPage detaches a grid from its old parent before reusing
         * it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private int pendingNotifyCount;

        @Override
        public void notifyDataSetChanged() {
            // Each following getItemPosition call uses up one count and answers POSITION_NONE, so
            // the pager treats each page it holds as gone and instantiates it again.
            pendingNotifyCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            int getItemPosition;
            if (this.pendingNotifyCount > 0) {
                this.pendingNotifyCount--;
                getItemPosition = POSITION_NONE;
            } else {
                getItemPosition = super.getItemPosition(object);
            }
            return getItemPosition;
        }

        public View createPage(ViewGroup container, int position) {
            // The same three grid instances rotate, e.g. positions 499, 500 and 501 map to grids
            // 1, 2 and 0.
            currentItemView = itemViews.get(position % itemCount);
            if (currentItemView.getParent() != null) {
                ((ViewGroup) currentItemView.getParent()).removeView(currentItemView);
            }

            // Stored so onPageScrollStateChanged can match a grid to pager.getCurrentItem().
            currentItemView.setTag(Integer.valueOf(position));
            bindPage(position, currentItemView);
            container.addView(currentItemView);
            return currentItemView;
        }

        private void bindPage(int position, XBCalendarWidgetsItem currentItemView) {
            // Pages are whole weeks away from the middle page, e.g. position 502 gives an offset
            // of 14 days.
            int offset = (position - initialPage) * 7;
            startDate = DateUtils2.addDays(DateUtils2.getWeekStartDate(selectedDate), offset);
            endDate = DateUtils2.addDays(DateUtils2.getWeekEndDate(selectedDate), offset);
            String date = startDate;
            List<String> dates = new LinkedList<String>();
            // compareTo is a lexical string comparison; it follows date order while DateUtils2
            // returns fixed-width year-month-day strings like the yyyy-MM-dd parsed in refresh.
            while (date.compareTo(endDate) <= 0) {
                dates.add(date);
                date = DateUtils2.addDays(date, 1);
            }
            // Each bind starts with no highlighted cell.
            currentItemView.updateDates(dates, -1);
            if (!initialDateApplied && position == initialPage) {
                // Highlights the selected column and reports its date through onDateClick.
                currentItemView.setCurrentItem(selectedWeekIndex);
                initialDateApplied = true;
            }
        }
    }

}
