/*
 * Lists one-to-one courses for a priority and for a date picked on a calendar. onCreate reads the
 * priority from the intent. onActivityCreated adds the calendar and builds a loader that lists
 * courses for that priority and selectedDate, and each refresh result is sorted by course time
 * before being shown. Picking a new date notifies the search listener, stores the date and
 * reloads. Tapping a course opens its detail screen for a result, and a RESULT_OK from that screen
 * reloads the list.
 */
package com.quanodex.platform.work.frg.one2one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import rx.Observable;

import com.prileria.android.util.ActivityResultListener;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.CourseFragment;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.vu.one2one.CourseListVu;
import com.quanodex.platform.work.widget.XBCalendarWidgets;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OneToOneCourseScheduleFragment extends BaseBannerOnePagePresenterFragment<CourseListVu>
        implements ActivityResultListener, CourseFragment.CourseResultListener, CourseFragment.Refreshable,
        ValueCallback2, DataLoader.LoadCallback, XBCalendarWidgets.OnDateSelectedListener {
    /**
     * Together these decide in onActivityCreated whether the calendar is added; hasCourses becomes
     * true once a sorted list has been shown.
     */
    private boolean     showCalendar = true;
    private boolean     hasCourses   = false;
    private PriorityEnum                                    priority;
    private XBCalendarWidgets                               calendarWidget;
    /**
     * Built in onActivityCreated. Both a new date pick and a RESULT_OK from the detail screen call
     * its load.
     */
    private DataLoader<List<Course>>                        courseLoader;
    /**
     * Set only through newInstance and null otherwise.
     */
    private ValueCallback2<String> searchListener;
    /**
     * Starts empty, so the first request carries an empty date.
     */
    private String                 selectedDate = "";
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                                final int position, final long id) {
            // The list's first row is a header, so the adapter position is one ahead of the course
            // index; tapping the header gives -1 and is ignored.
            int realPosition = position - 1;
            if (realPosition < 0) {
                return;
            }
            openCourseDetail(vu.getCourses().get(realPosition).getCourseId());
        }
    };

    @Override
    public void onLoadMore(final Object o) {
        // Load-more results are passed to onCoursesShown, which does nothing with them.
        this.onCoursesShown((List<Course>) o);
    }

    @Override
    public void onValue(final Object o) {
        // Values arriving here are cast to date strings and move the calendar.
        this.showDate((String) o);
    }

    @Override
    public void onRefresh(final Object o) {
        this.sortAndShowCourses((List<Course>) o);
    }

    public static OneToOneCourseScheduleFragment newInstance(final ValueCallback2<String> searchListener) {

        OneToOneCourseScheduleFragment fragment = new OneToOneCourseScheduleFragment();
        fragment.searchListener = searchListener;
        return fragment;
    }

    /**
     * Opens the detail fragment inside EmptyActivity with swiping off, passing the course id and
     * this screen's priority; the listener set in onAttach matches request code 0x80.
     */
    private void openCourseDetail(String courseId) {
        final Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", OneToOneCourseDetailFragment.class.getName());
        intent.putExtra("key_issupport_swip", false);
        intent.putExtra(OneToOneCourseDetailFragment.COURSE_ID_KEY, courseId);
        intent.putExtra("priority", this.priority);
        this.getActivity().startActivityForResult(intent, 0x80);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Only an EmptyActivity host gets this listener. It reloads the list when request 0x80
        // comes back with RESULT_OK and returns false in every case.
        if (getActivity() instanceof EmptyActivity) {
            ((EmptyActivity) context)
                    .setActivityResultListener(new com.quanodex.platform.work.inter.ActivityResultListener() {
                        @Override
                        public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
                            if (requestCode == 0x80 && resultCode == Activity.RESULT_OK) {
                                courseLoader.load();
                            }
                            return false;
                        }
                    });
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // priority has to be set here because the request built in onActivityCreated calls
        // priority.value().
        if (getActivity().getIntent().hasExtra("priority")) {
            priority = (PriorityEnum) getActivity().getIntent().getSerializableExtra("priority");
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setOnItemClickListener(itemClickListener);
        // Example: with the defaults, true ^ false = true and the calendar is added; if the view
        // is built again after courses were shown, true ^ true = false and it is not.
        if (showCalendar ^ hasCourses) {
            calendarWidget = new XBCalendarWidgets(getContext());
            vu.emptyContent.addView(calendarWidget);
            calendarWidget.setOnDateSelectedListener(this);
        }
        courseLoader = new DataLoader.DataLoaderBuilder<List<Course>>()
                .setView(vu.getListView())
                .setListView(vu.getListView())
                .setCallback((DataLoader.LoadCallback<List<Course>>) this)
                .setRequestProvider(new RequestProvider<List<Course>>() {
                    @Override
                    public Observable<List<Course>> getObservable() {
                        WorkService workService = WorkService.getInstance();
                        // selectedDate is empty until a date is picked; 0 and 999
                        // fetch all matches in one page.
                        return workService.listCourses(UserSession.getInstance().getToken(),
                                OneToOneCourseScheduleFragment.this.priority.value(),
                                selectedDate,
                                0,
                                999);
                    }
                })
                .build(this);
    }

    @Override
    public void onDestroy() {
        TaskUtils.destroy(courseLoader);
        super.onDestroy();
    }

    @Override
    protected Class<CourseListVu> getVuClass() {
        return CourseListVu.class;
    }

    @Override
    public void onActivityResult2(final int requestCode, final int resultCode, final Intent data) {

    }

    /**
     * Both calendar calls need calendarWidget, which exists only when onActivityCreated added the
     * calendar.
     */
    public void showDate(String date) {
        calendarWidget.setDate(date);
    }

    @Override
    public void refresh() {
        calendarWidget.resetToToday();
    }

    public void onCoursesShown(final List<Course> courses) {
    }

    @Override
    public void onCourseSelected(final Course course,MiniClassCourse miniClassCourse) {
        // Opens the same detail screen as tapping a row does.
        openCourseDetail(course.getCourseId());

    }

    @Override
    public void onDateSelected(final String date) {
        // Picking the date already selected neither notifies the listener nor reloads.
        if (this.selectedDate.equals(date)) {
            return;
        }
        // The listener is notified before selectedDate changes and the reload starts; it must be
        // set through newInstance or the notification is skipped.
        if (searchListener != null) {
            searchListener.onValue(date);
        }
        this.selectedDate = date;
        courseLoader.load();
    }

    public void sortAndShowCourses(final List<Course> courses) {
        // Sorts the loader's list in place, ascending by the compareTo of getCourseTime, before
        // handing it to the view.
        Collections.sort(courses, new Comparator() {
            @Override
            public int compare(final Object lhs, final Object rhs) {
                return compareCourses((Course) lhs, (Course) rhs);
            }

            public int compareCourses(final Course lhs, final Course rhs) {
                return lhs.getCourseTime().compareTo(rhs.getCourseTime());
            }
        });
        vu.setCourses(courses);
        // Marks that a list has been shown, which flips the calendar check in onActivityCreated.
        hasCourses = true;
    }
}
