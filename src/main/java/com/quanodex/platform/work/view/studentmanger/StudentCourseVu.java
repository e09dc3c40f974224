/*
 * Shows a student's courses in a pull-to-refresh list, under a title bar with back and function
 * buttons. inflateContent creates the backing list and a CourseAdapter around it. setCourses
 * copies new data into that same list and notifies the adapter, and each row is filled by
 * CourseItemViewHolder.bindCourse. The title-bar callback finds its views in rootView on every
 * call, so it needs inflateTitleBar to have run.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseListAdapter;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.mvp.InflatableView;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseVu extends BaseVu {
    public PullToRefreshListView listView;
    private CourseAdapter courseAdapter;
    private List<CourseDetails> courses;
    private TitleBarCallback titleBarCallback = new TitleBarCallback() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            View v = rootView.findViewById(R.id.ctb_btn_back);
            v.setOnClickListener(listener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener listener) {
            View v = rootView.findViewById(R.id.ctb_btn_func);
            v.setOnClickListener(listener);
        }

        @Override
        public void setTitle(String label) {
            TextView tv = (TextView) rootView.findViewById(R.id.ctb_title_label);
            tv.setText(label);
        }
    };

    public TitleBarCallback getTitleBarCallback() {
        return titleBarCallback;
    }

    @Override
    protected void inflateContent(ViewStub root) {
        root.setLayoutResource(R.layout.student_one2one_course_frg);
        root.inflate();
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        courses = new ArrayList<CourseDetails>();
        courseAdapter = new CourseAdapter(courses, listView.getContext());
        listView.setAdapter(courseAdapter);
    }

    @Override
    protected void inflateTitleBar(ViewStub root) {
        // The function button is looked up only after inflate, since before that the stub has not
        // put it into rootView.
        root.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
        root.inflate();
        ((ImageView)rootView.findViewById(R.id.ctb_btn_func)).setBackgroundResource(R.drawable.ico_tj);
    }

    public void setListViewOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Returns the adapter's live backing list; changes made through it appear only once the
     * adapter is notified, which this class does only in setCourses.
     */
    public List<CourseDetails> getCourses() {
        return courses;
    }

    /**
     * Clears and refills the list the adapter holds instead of replacing it, so the adapter keeps
     * the same instance; only the elements of the caller's list are copied in, not the list
     * itself.
     */
    public void setCourses(List<CourseDetails> courses) {
        this.courses.clear();
        this.courses.addAll(courses);
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * Rows use the item_course_onetomany layout; inflate must run before bindCourse, which writes
     * into the views that inflate finds.
     */
    public static class CourseItemViewHolder implements InflatableView{
        private TextView subjectView;
        private TextView teacherView;
        private TextView timeView;
        private TextView addressView;

        private View itemView;

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup parent) {
            itemView = inflater.inflate(R.layout.item_course_onetomany, parent,false);
            subjectView = (TextView)itemView.findViewById(R.id.item_course_onetomany_tv_name);
            teacherView = (TextView)itemView.findViewById(R.id.item_course_onetomany_tv_teacherName);
            timeView = (TextView)itemView.findViewById(R.id.item_course_onetomany_tv_time);
            addressView = (TextView)itemView.findViewById(R.id.item_course_onetomany_tv_address);

        }

        @Override
        public View getRootView() {
            return itemView;
        }

        public void bindCourse(CourseDetails course) {
            subjectView.setText(course.getSubject());
            teacherView.setText(course.getTeacherName());
            timeView.setText(course.getCourseTime());
            // The view named for the address shows the course status name.
            addressView.setText(course.getCourseStatusName());
        }
    }

    private static class CourseAdapter extends BaseListAdapter<CourseDetails, CourseItemViewHolder> {

        public CourseAdapter(List<CourseDetails> items, Context context) {
            super(items, context);
        }


        @Override
        protected Class<CourseItemViewHolder> getViewClass() {
            return CourseItemViewHolder.class;
        }

        @Override
        protected void onViewBound(int position) {
            holder.bindCourse(list.get(position));
        }
    }

}
