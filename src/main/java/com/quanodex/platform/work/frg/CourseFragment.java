/*
 * Course schedule screen that holds one child schedule fragment, chosen by the activity's
 * courseType extra with one-to-one as the default, and relays title-bar actions to it. The time
 * button opens a date picker; the chosen date goes to visible ValueCallback2 children and appears
 * as month and day in the title. The today button refreshes visible Refreshable children. Search
 * starts a course search activity whose result comes back through onActivityResult and is passed
 * to visible CourseResultListener children. The child is added on the first resume and again each
 * time onScheduleRefresh gets true.
 */
package com.quanodex.platform.work.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prileria.android.util.ActivityResultListener;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.miniclass.MiniClassCourseScheduleFragment;
import com.quanodex.platform.work.frg.one2one.CourseSearchFragment;
import com.quanodex.platform.work.frg.one2one.OneToOneCourseScheduleFragment;
import com.quanodex.platform.work.inter.ScheduleListener;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.vu.TitleBarView;
import com.quanodex.platform.work.widget.datetime.DatePickerDialog;

import java.util.Calendar;

/**
 * 课程日程鸟瞰
 */
public class CourseFragment extends BaseBannerOnePagePresenterFragment<TitleBarView>
        implements ActivityResultListener, ScheduleListener, ValueCallback2 {
    private FragmentManager fragmentManager;
    private Fragment[] scheduleFragments;
    /**
     * Set when the first resume adds the child; an add triggered through onScheduleRefresh leaves
     * it false.
     */
    private boolean scheduleAdded;
    /**
     * Stays true in this class, so the check in refreshSchedule passes exactly while scheduleAdded
     * is false.
     */
    private boolean ready = true;
    private String lastMonth;
    private DatePickerDialog datePickerDialog;
    public static final String TAG = CourseFragment.class.getName();
    /**
     * 1-based month of the last date picked in the dialog.
     */
    private int selectedMonth;
    /**
     * Read from the intent in refreshSchedule; it decides both which child is created and how a
     * search result is parsed.
     */
    private CourseType2 courseType;//默认选择"1对1"

    private PriorityEnum priority;

    @Override
    public void onValue(Object o) {
        updateMonthTitle((String) o);
    }

    /**
     * 可刷新的子fragment，点击"今天"时回调
     */
    public interface Refreshable {
        void refresh();
    }

    /**
     * 1对1，小班课搜索选中结果时回调
     */
    public interface CourseResultListener {
        void onCourseSelected(Course course, MiniClassCourse miniClassCourse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Optional; when it is absent, priority stays null and is passed as null to the search
        // action and the search intent.
        if (intent.hasExtra("priority")) {
            priority = (PriorityEnum) getActivity().getIntent().getSerializableExtra("priority");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setTimeAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused after that, so its year range
                // stays the one computed then.
                if (datePickerDialog == null) {
                    Calendar calendar = Calendar.getInstance();
                    datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            // Copied into an array; the list may hold null slots, which the loop
                            // skips.
                            Fragment[] fragments = getChildFragmentManager().getFragments().toArray(new Fragment[0]);
                            for (Fragment fragment : fragments) {
                                if (fragment == null) {
                                    continue;
                                }
                                if (fragment.isVisible() && fragment instanceof ValueCallback2) {
                                    // Picker months are 0-based, hence the +1: monthOfYear 2 with
                                    // dayOfMonth 5 gives selectedMonth 3 and the string
                                    // "year-3-5".
                                    if (selectedMonth != monthOfYear + 1) {//跨月
                                        selectedMonth = monthOfYear + 1;
                                    }
                                    String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    ((ValueCallback2) fragment).onValue(date);//年月日回调
                                    // Called once for each visible ValueCallback2 child, so the
                                    // title doesn't change when none is visible.
                                    updateMonthTitle(date);
                                }
                            }
                        }
                    },
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH), false)
                            .setLayoutId(R.layout.date_picker_dialog)
                            .setAnimatorId(R.id.animator)
                            .setYearLabelLayoutId(R.layout.date_picker_year_label_text_view)
                            .setYearViewId(R.id.date_picker_year)
                            .setMonthViewId(R.id.date_picker_month)
                            .setDayViewId(R.id.date_picker_day)
                            .setHeaderViewId(R.id.date_picker_header);
                    datePickerDialog.setCloseOnSingleTapDay(true);
                    datePickerDialog.setVibrate(false);
                    datePickerDialog.setFirstDayOfWeek(1);
                    int year = calendar.get(Calendar.YEAR);
                    // Allows one year on either side of the current one.
                    datePickerDialog.setYearRange(year - 1, year + 1);
                }
                datePickerDialog.show(getChildFragmentManager(), TAG);
            }
        }, "7月");
        vu.getTitleBarCallback().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, "返回");
        vu.getTitleBarCallback().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新可刷新的fragment
                Fragment[] fragments = getChildFragmentManager().getFragments().toArray(new Fragment[0]);
                for (Fragment fragment : fragments) {
                    if (fragment == null) {
                        continue;
                    }
                    if (fragment.isVisible() && fragment instanceof Refreshable) {
                        ((Refreshable) fragment).refresh();
                    }
                }
            }
        }, R.string.today);
        vu.setSearchAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets the current type, the last picked or reported date (null
                // before any) and the priority; request code 8 matches the check in
                // onActivityResult.
                Intent searchIntent = new Intent(getActivity(), EmptyActivity.class);
                searchIntent.putExtra("cls", CourseSearchFragment.class.getName());
                searchIntent.putExtra("coursetype", courseType);
                searchIntent.putExtra("coursedate", selectedDate);
                searchIntent.putExtra("coursesatus", priority);
                CourseFragment.this.startActivityForResult(searchIntent, 8);
            }
        }, priority);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            Course course = null;
            MiniClassCourse miniClassCourse = null;
            // Only the value matching courseType is read from result_key; the other argument
            // passed to listeners stays null.
            if (courseType == CourseType2.ONTOONE) {
                course = (Course) data.getParcelableExtra("result_key");
            } else if (courseType == CourseType2.MINICLASS) {
                miniClassCourse = (MiniClassCourse) data.getParcelableExtra("result_key");
            }
            Fragment[] fragments = getChildFragmentManager().getFragments().toArray(new Fragment[0]);
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                if (fragment.isVisible() && fragment instanceof CourseResultListener) {
                    ((CourseResultListener) fragment).onCourseSelected(course, miniClassCourse);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume adds the child; later resumes skip that because scheduleAdded is then
        // true.
        refreshSchedule(false);
    }

    @Override
    protected Class<TitleBarView> getVuClass() {
        return TitleBarView.class;
    }

    private void refreshSchedule(boolean fromInterface) {
        if (ready ^ scheduleAdded) {
            fragmentManager = getChildFragmentManager();

            // A one-slot array, rebuilt on every pass and filled by the type chosen below.
            scheduleFragments = new Fragment[1];

            Intent intent = getActivity().getIntent();
            // Without the extra, the type falls back to one-to-one.
            if (intent.hasExtra("courseType")) {
                courseType = (CourseType2) getActivity().getIntent().getSerializableExtra("courseType");
            } else {
                courseType = CourseType2.ONTOONE;
            }
            if (courseType == CourseType2.ONTOONE) {
                scheduleFragments[0] = OneToOneCourseScheduleFragment.newInstance(this);
            } else if (courseType == CourseType2.MINICLASS) {
                scheduleFragments[0] = MiniClassCourseScheduleFragment.newInstance(this);
            }

            // Adds the new child to emptyContent and shows it in a single transaction.
            fragmentManager.beginTransaction()
                    .add(R.id.emptyContent, scheduleFragments[0])
                    .show(scheduleFragments[0])
                    .commit();
            // Adds that come through onScheduleRefresh leave scheduleAdded false, so the next
            // resume adds a child again.
            if (!fromInterface) {
                scheduleAdded = true;
            }
        }
    }

    /**
     * 本月课程日历排课开关
     */
    @Override
    public void onScheduleRefresh(final boolean refresh) {
        // false is ignored; true is passed on as fromInterface.
        if (!refresh) {
            return;
        }
        refreshSchedule(refresh);
    }

    private String selectedDate;

    /**
     * Stores the full date for the next search, then strips a leading zero from month and day:
     * "year-08-09" becomes month "8" and day "9", shown as 8月9日.
     */
    public void updateMonthTitle(String date) {
        this.selectedDate = date;
        String month = date.split("-")[1];
        String day = date.split("-")[2];
        if (month.startsWith("0")) {
            month = month.replace("0", "");
        }
        if (day.startsWith("0")) {
            day = day.replace("0", "");
        }
        // The title changes only when the month differs from lastMonth.
        if (!month.equals(lastMonth)) {
            vu.setTime(month + "月" + day + "日");
        }
    }

    /**
     * 触发回调，分发给子fragment.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Null entries and hidden children are skipped, so only visible listeners receive the
        // result.
        Fragment[] fragments = getChildFragmentManager().getFragments().toArray(new Fragment[0]);
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment.isVisible() && fragment instanceof ActivityResultListener) {
                ((ActivityResultListener) fragment).onActivityResult2(requestCode, resultCode, data);
            }
        }
    }

    public enum CourseType2 {
        ONTOONE,
        MINICLASS,
    }
}
