/*
 * Lists mini class courses for the date picked in a calendar widget, and opens a course's detail
 * screen when a row is tapped. Picking a new date stores it and reloads the list through
 * courseLoader. That loader sends the date as both date arguments, together with the priority read
 * from the activity intent. The detail screen is started through the activity with request code
 * 2048. A listener installed on EmptyActivity in onAttach reloads the list when that screen
 * returns RESULT_OK. An optional dateCallback is told about each new date before the reload.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.util.ActivityResultListener;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.MiniClassCourses;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.CourseFragment;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.view.minicourse.MiniClassCourseListView;
import com.quanodex.platform.work.widget.XBCalendarWidgets;

/**
 *
 * 此类作为小班课列表。
 */
public class MiniClassCourseScheduleFragment extends BaseBannerOnePagePresenterFragment<MiniClassCourseListView>
        implements ActivityResultListener, CourseFragment.CourseResultListener,
        CourseFragment.Refreshable, ValueCallback2, DataLoader.LoadCallback, XBCalendarWidgets.OnDateSelectedListener {


    /**
     * 让日历只加载一次。
     */
    private boolean calendarPending = true;

    /**
     * The callback receives the selected date; after recreation it is null and onDateSelected
     * skips it.
     */
    public static MiniClassCourseScheduleFragment newInstance(final ValueCallback2<String> callback) {
        // The callback is kept only in a field, not in the fragment arguments.
        MiniClassCourseScheduleFragment scheduleFragment = new MiniClassCourseScheduleFragment();
        scheduleFragment.dateCallback = callback;
        return scheduleFragment;
    }

    /**
     * calendar is only assigned in onActivityCreated, so this must not be called before the view
     * exists.
     */
    public void setCalendarDate(final String calendarDate) {
        calendar.setDate(calendarDate);
    }

    /**
     * Holds the selected date string; it is sent both as the date and a second query argument.
     */
    private String selectedDate = "";
    /**
     * Assigned in onActivityCreated and used by onDateSelected, by the activity-result listener
     * and by onDestroy.
     */
    private DataLoader<MiniClassCourses> courseLoader;
    /**
     * Set by showCourses. Together with calendarPending, it decides in onActivityCreated whether a
     * new calendar is added.
     */
    private boolean dataLoaded = false;
    private XBCalendarWidgets calendar;
    private ValueCallback2<String> dateCallback;
    /**
     * Read from the intent's "priority" extra. The course request calls priority.value(), and the
     * same priority is passed to the detail screen.
     */
    private PriorityEnum priority;

    @Override
    protected Class<MiniClassCourseListView> getVuClass() {
        return MiniClassCourseListView.class;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    private void openCourseDetail(MiniClassCourse course) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", MiniClassCourseDetailFragment.class.getName());
        intent.putExtra("key_issupport_swip", false);
        intent.putExtra("Key_MiniCourse", course);
        intent.putExtra(MiniClassCourseDetailFragment.courseIdExtra, course.getMiniClassCourseId());
        intent.putExtra("priority", priority);
        // Started through the activity rather than the fragment, so the result arrives at
        // EmptyActivity's listener with code 2048.
        getActivity().startActivityForResult(intent, 2048);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof EmptyActivity) {
            ((EmptyActivity) context).setActivityResultListener(new com.quanodex.platform.work.inter.ActivityResultListener() {
                @Override
                public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only a RESULT_OK from the detail screen reloads the list. The listener
                    // returns false after handling it.
                    if (requestCode == 2048 && resultCode == Activity.RESULT_OK) {
                        courseLoader.load();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().hasExtra("priority")) {
            priority = (PriorityEnum) getActivity().getIntent().getSerializableExtra("priority");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setOnItemClickListener(itemClickListener);

        // calendarPending is never changed in this class, so this is true only while dataLoaded is
        // false. On the first creation, true ^ false is true and a calendar is added. Once courses
        // have been shown, true ^ true is false and a recreated view gets no new calendar.
        if(calendarPending ^ dataLoaded) {
            calendar = new XBCalendarWidgets(getContext());
            vu.emptyContentView.addView(calendar);
            calendar.setOnDateSelectedListener(this);
        }

        courseLoader = new DataLoader.DataLoaderBuilder<MiniClassCourses>()
                .setView(vu.getListView())
                .setListView(vu.getListView())
                .setCallback(this)
                .setRequestProvider(new RequestProvider<MiniClassCourses>() {
                    @Override
                    public rx.Observable<MiniClassCourses> getObservable() {
                        // selectedDate starts as "". It is changed only by onDateSelected, so a
                        // load sends whatever date was last picked.
                        return WorkService.getInstance().listMiniClassCourses(UserSession.getInstance().getToken(),
                                0, 999, selectedDate, selectedDate, priority.value());
                    }
                }).build(this);
    }

    @Override
    public void onDestroy() {
        TaskUtils.destroy(courseLoader);
        super.onDestroy();
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 of the list is not a course, so the courses are indexed one lower. For
            // example, tapping position 3 opens getCourses().get(2).
            if (position - 1 < 0) {
                return;
            }
            openCourseDetail(MiniClassCourseScheduleFragment.this.vu.getCourses().get(position - 1));
        }
    };

    @Override
    public void refresh() {
        // Only the calendar is reset here. Any reload depends on the widget reporting the date
        // through onDateSelected.
        calendar.resetToToday();
    }

    @Override
    public void onCourseSelected(Course course, MiniClassCourse miniClassCourse) {
        openCourseDetail(miniClassCourse);
    }

    @Override
    public void onDateSelected(String date) {
        // Picking the current date again does nothing. Because selectedDate starts empty, the
        // first non-empty date always loads.
        if (!this.selectedDate.equals(date)) {
            if (dateCallback != null) {
                dateCallback.onValue(date);
            }
            this.selectedDate = date;
            courseLoader.load();
        }
    }

    @Override
    public void onLoadMore(Object data) {
        // onCoursesReceived is empty, so further pages are dropped and only onRefresh results
        // reach the list.
        onCoursesReceived((MiniClassCourses) data);
    }

    @Override
    public void onRefresh(Object data) {
        showCourses((MiniClassCourses) data);
    }

    @Override
    public void onValue(Object data) {
        // The value must be a String date, which is forwarded to the calendar.
        setCalendarDate((String) data);
    }

    public void showCourses(MiniClassCourses courses) {
        vu.showCourses(courses.getRows());
        // Once this is set, a later onActivityCreated on this instance skips creating the
        // calendar.
        dataLoaded = true;
    }

    public void onCoursesReceived(MiniClassCourses courses) {
    }


}
