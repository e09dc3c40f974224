package com.quanodex.platform.work.frg.schoolmanager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.android.util.ThreadLocalDateUtil;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.vu.schoolmanager.ArriveLeaveSchoolManagerVu;
import com.quanodex.platform.work.widget.AttendanceRecordPopup;
import com.quanodex.platform.work.widget.DatePickerPopup;
import com.quanodex.platform.work.widget.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 到离校模块
 */
public class ArriveLeaveSchoolManagerFragment extends BaseBannerOnePagePresenterFragment<ArriveLeaveSchoolManagerVu> {

    private ArriveLeaveSchoolTodyFragment todayFragment;
    private ArriveLeaveSchoolHistoryFragment historyFragment;
    private ArrayList<Fragment> fragments;
    private AttendanceRecordPopup popupWindow;
    private TimePickerDialog pickerDialog;

    private String dateText;
    public String selectedDate;
    public DatePickerPopup datePicker;

    @Override
    protected Class<ArriveLeaveSchoolManagerVu> getVuClass() {
        return ArriveLeaveSchoolManagerVu.class;
    }


    /**
     * Called when the fragment activity is ready for use.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setSelectListener(selectClickListener);
        vu.setEditListener(editClickListener);
        vu.setupViews();
        // Page 0 is today's list, page 1 the history; date and filter callbacks below reach the
        // pages in this list.
        fragments = new ArrayList<>();
        todayFragment = new ArriveLeaveSchoolTodyFragment();
        historyFragment = new ArriveLeaveSchoolHistoryFragment();
        fragments.add(todayFragment);
        fragments.add(historyFragment);
        vu.setFragments(fragments);
        vu.search_edit.setOnClickListener(searchClickListener);

    }

    /**
     * Called by the system when the device configuration changes while your activity is running.
     * <p/>
     * Note that this will only be called if you have selected configurations you would like
     * to handle with the {@link android.R.attr#configChanges} attribute in your manifest. If
     * any configuration change occurs that is not selected to be reported by that attribute,
     * then instead of reporting it the system will stop and restart the activity (to have it
     * launched with the new configuration).
     * <p/>
     * At the time that this function has been called, your Resources object will have been
     * updated to return resource values matching the new configuration.
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (popupWindow == null) {
                popupWindow = new AttendanceRecordPopup(getActivity(), classSelectCallback);
                popupWindow.createPopup();
            }
            // The popup is built once and reused; -70 is the horizontal offset passed to show.
            popupWindow.show(vu.ctb_btn_func,
                    (ViewGroup) vu.getRootView(), true, -70, 0);
        }
    };

    public AttendanceRecordPopup.OnOptionSelectedListener classSelectCallback = new AttendanceRecordPopup.OnOptionSelectedListener() {
        // These fields live in the listener and persist between selections; keepFilter is reset
        // after each use so the checkbox state applies to one pick only.
        private int selectType;
        private boolean keepFilter;
        @Override
        public void onOptionSelected(int type) {
            selectType = type ;
            if (pickerDialog == null) {
                // The dialog is created once; its label is chosen from the first selectType, and
                // later calls update it through setTitle below.
                pickerDialog = new TimePickerDialog(ArriveLeaveSchoolManagerFragment.this, new ValueCallback2<String>() {
                    @Override
                    public void onValue(String date) {
                        selectedDate = date;
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof FilterChangeListener) {
                                FilterChangeListener filterChangeListener = (FilterChangeListener) fragment;
                                // Type 0 means arrival time, any other value leave time, matching
                                // the dialog titles.
                                filterChangeListener.onFilterChanged(selectType, selectedDate, keepFilter);
                            }
                        }
                        keepFilter = false;
                    }
                }, selectType==0?"到校时间:":"离校时间:");
                pickerDialog.setCheckListener(new TimePickerDialog.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean isCheck) {
                        keepFilter = isCheck;
                    }
                });
            }
            pickerDialog.setTitle(selectType==0?"到校时间:":"离校时间:");
            pickerDialog.show(true);
        }
    };

    View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (datePicker == null) {
                // The date picker offers the range from the current year to the next year.
                final int center = Calendar.getInstance().get(Calendar.YEAR);
                datePicker = new DatePickerPopup(ArriveLeaveSchoolManagerFragment.this, center, center + 1, new ValueCallback2<Long>() {
                    @Override
                    public void onValue(Long date) {
                        // The chosen millisecond time is formatted as an ISO date string and kept
                        // so the search screen can receive it too.
                        dateText = ThreadLocalDateUtil.formatIsoDate(new Date(date));
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof DateSelectListener) {
                                DateSelectListener dateSelectListener = (DateSelectListener) fragment;
                                dateSelectListener.onDateChanged(dateText);
                            }
                        }
                    }
                }, "日期");

            }
            datePicker.showNow();
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", ArriveLeaveSchoolSearchFragment.class.getName());
            // The current pager index is passed as the search type; index 1 also passes the chosen
            // date, with an empty string when no date was picked.
            intent.putExtra(ArriveLeaveSchoolSearchFragment.EXTRA_SEARCH_TYPE, vu.vp.getCurrentItem());
            if (vu.vp.getCurrentItem() == 1) {
                // An empty string here, unlike a missing extra, tells the search screen to send no
                // date filter at all.
                intent.putExtra(ArriveLeaveSchoolSearchFragment.EXTRA_SEARCH_DATE, dateText == null ? "" : dateText);
            }
            startActivity(intent);
        }
    };


    /**
     * Implemented by child pages that reload when the top-level date changes.
     */
    public interface DateSelectListener {
        void onDateChanged(String date);
    }

    /**
     * Implemented by child pages that react to the arrival or leave time filter; type 0 means
     * arrival.
     */
    public interface FilterChangeListener {

        void onFilterChanged(int type, String date, boolean keepFilter);
    }


}
