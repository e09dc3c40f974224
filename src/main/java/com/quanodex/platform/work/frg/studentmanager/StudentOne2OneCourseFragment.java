/*
 * Shows one student's one-to-one courses for a chosen day under a calendar, with a title of the
 * form "<name> N月课程". onCreate reads the student id and name from the launching intent.
 * onActivityCreated loads today's courses, places the calendar in the emptyContent_calendar
 * container, and wires the title-bar buttons and list clicks. Each date the calendar reports goes
 * through onChooseDate, which rewrites the title and calls loadCourses. loadCourses stores the
 * date in selectedDate and reuses a single loader whose request reads that field, so the field
 * must be written before each load.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import rx.Observable;

import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.CalendarPagerView;
import com.quanodex.platform.work.view.studentmanger.StudentCourseVu;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * 一对一学生课程
 */
public class StudentOne2OneCourseFragment extends BaseBannerOnePagePresenterFragment<StudentCourseVu> {

    /**
     * Read from the Key_Student_Id extra; sent with every course request and passed on to the
     * class-consumption screen.
     */
    private String studentId;
    /**
     * Optional, and placed at the head of every title; if the extra is absent it stays null and
     * StringBuffer.append writes the text null.
     */
    private String studentName;
    /**当前选中的日期*/
    private String selectedDate;
    /**
     * Child fragment placed in R.id.emptyContent_calendar; its listener drives the title updates
     * and course reloads.
     */
    private CalenarGridViewFragment calendarFragment;
    /**
     * Created on the first loadCourses call and reused for every later date.
     */
    private DataLoader<List<CourseDetails>> courseLoader;
    /**
     * The one-to-one course details screen (frg.one2one.OneToOneCourseDetailFragment), opened by
     * name, and its course id extra.
     */
    private static final String COURSE_DETAIL_FRAGMENT = "com.quanodex.platform.work.frg.one2one.OneToOneCourseDetailFragment";
    /**
     * Extra key for the course id; it must match, character for character, the key the detail
     * screen reads.
     */
    private static final String COURSE_ID_KEY = "couse_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing student id is reported through Validate.isTrue and leaves studentId null. The student
        // name is optional.
        Intent intent=getActivity().getIntent();
        if(intent!=null){
            if(intent.hasExtra("Key_Student_Id")){
                studentId=intent.getStringExtra("Key_Student_Id");
            }else{
                // Validate.isTrue with false throws IllegalArgumentException carrying this
                // message, so creation does not go on without the student id extra.
                Validate.isTrue(false, "mStudentId is null","");
            }
            if(intent.hasExtra("Key_Student_Name")){
                studentName=intent.getStringExtra("Key_Student_Name");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The same Date feeds both the first course load and the initial title, so they name the
        // same day.
        Date date = new Date();
        // 第一次进入 刷新正确的当天课程内容
        loadCourses(DateUtils2.formatDate(date));

        // 设置日历
        calendarFragment = CalenarGridViewFragment
                .newInstance(new CalendarPagerView.CalendarPagerListener() {
                    @Override
                    public void onChooseDate(String mStringDate) {

                        final StringBuffer title = new StringBuffer();
                        // Characters 5 and 6 of the date are read as the two-digit month. For 11,
                        // 11 > 9 keeps both digits; for 03 the else branch takes only character 6,
                        // so the title reads "<name> 3月课程" with no leading zero. Integer.valueOf
                        // throws NumberFormatException if those characters are not digits.
                        if (Integer.valueOf(mStringDate.substring(5, 7)) > 9) {
                            title.append(studentName)
                                    .append(" ")
                                    .append(
                                            mStringDate
                                                    .substring(
                                                            5,
                                                            7))
                                    .append("月课程");
                        } else {
                            title.append(studentName)
                                    .append(" ")
                                    .append(
                                            mStringDate
                                                    .substring(
                                                            6,
                                                            7))
                                    .append("月课程");
                        }

                        // runOnUiThread makes the title change happen on the UI thread whichever
                        // thread calls onChooseDate. title is final so the Runnable can capture it.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                vu.getTitleBarCallback().setTitle(
                                        title.toString());
                            }
                        });

                        // Reloads for the picked date; loadCourses writes selectedDate first, so
                        // the reused loader's request carries this date.
                        loadCourses(mStringDate);

                    }

                    @Override
                    public void onViewPagerHeight(int height) {

                        // A zero height is ignored, leaving the container at its current size.
                        if (height == 0) {
                            return;
                        }

                        // Resizes the container that holds the calendar fragment to the full
                        // screen width and the pager's reported height, then asks it to redraw.
                        LinearLayout emptyLL = (LinearLayout) getActivity()
                                .findViewById(
                                        R.id.emptyContent_calendar);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                AppConfig.Instance.getScreenWidth(), height);
                        emptyLL.setLayoutParams(lp);
                        emptyLL.invalidate();

                    }
                });
        // replace() swaps out anything already in the container, and the child fragment manager
        // ties the calendar's lifetime to this fragment.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.emptyContent_calendar, calendarFragment)
                .commit();

        // 取消按钮
        vu.getTitleBarCallback().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        StringBuffer title = new StringBuffer();

        String date_Str = ThreadLocalDateUtil.formatIsoDateOrNull(date);

        // The first title uses the same month rule as onChooseDate: 10, 11 and 12 keep two digits,
        // 1 to 9 drop the leading zero.
        if (Integer.valueOf(date_Str.substring(5, 7)) > 9) {
            title.append(studentName).append(" ")
                    .append(date_Str.substring(5, 7)).append("月课程");
        } else {
            title.append(studentName).append(" ")
                    .append(date_Str.substring(6, 7)).append("月课程");
        }

        vu.getTitleBarCallback().setTitle(title.toString());

        // 上课统计
        vu.getTitleBarCallback().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the class-consumption screen inside EmptyActivity, passing that fragment's
                // class name in the cls extra together with the student id.
                Intent intent = new Intent(getActivity(),
                        EmptyActivity.class);
                intent.putExtra("cls",
                        StudentOne2OneClassConsumeFragment.class.getName());
                intent.putExtra("Key_Student_Id",studentId);

                startActivity(intent);
            }
        });

        // 课程单击详情
        vu.setListViewOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(getActivity(),
                        EmptyActivity.class);
                // 点击单位是IOT的课程
                intent.putExtra("cls",
                        COURSE_DETAIL_FRAGMENT);

                // List positions run one ahead of the course list, so row 1 opens course 0; the
                // chosen course's id goes under COURSE_ID_KEY.
                intent.putExtra(COURSE_ID_KEY, vu.getCourses().get(position - 1).getCourseId());

                startActivity(intent);
            }

        });

    }

    /**
     * 刷新课程表<br>
     */
    private void loadCourses(String date) {
        // Written before load() because the provider built below reads this field rather than a
        // captured copy, so the request asks for the new date.
        selectedDate = date;
        // The loader is built only once; later calls just trigger load() again.
        if (courseLoader == null) {
            courseLoader = new DataLoader.DataLoaderBuilder<List<CourseDetails>>()
                    .setView(vu.listView)
                    .setListView(vu.listView)
                    .setCallback(courseCallback)
                    .setRequestProvider(new RequestProvider<List<CourseDetails>>() {
                        @Override
                        public Observable<List<CourseDetails>> getObservable() {
                            // The same date is sent as both ends of the range, so each request
                            // covers a single day for this student.
                            return WorkService
                                    .getInstance()
                                    .listCourseDetailsByDate(
                                            UserSession.getManagerUser()
                                                    .getToken(),
                                            selectedDate,
                                            selectedDate,
                                            studentId);
                        }
                    }).build(this);
        }
        courseLoader.load();
    }

    /**
     * onRefresh hands the returned courses to setCourses, replacing what the list shows.
     */
    private DataLoader.LoadCallback<List<CourseDetails>> courseCallback = new DataLoader.LoadCallback<List<CourseDetails>>() {

        @Override
        public void onRefresh(List<CourseDetails> courses) {
            showCourses(courses);
        }

        @Override
        public void onLoadMore(List<CourseDetails> courses) {
            appendCourses(courses);
        }

        public void showCourses(List<CourseDetails> courses) {
            vu.setCourses(courses);
        }

        public void appendCourses(List<CourseDetails> courses) {

        }

    };

    @Override
    protected Class<StudentCourseVu> getVuClass() {
        return StudentCourseVu.class;
    }

    @Override
    public void onDestroy() {
        // Releases the course loader's request before the base-class teardown.
        TaskUtils.unsubscribe(courseLoader);
        super.onDestroy();
    }

}
