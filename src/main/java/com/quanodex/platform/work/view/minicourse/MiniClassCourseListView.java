/*
 * Shows a pull-to-refresh list of mini-class courses and swaps it for an empty-tips view when
 * there are none. inflateContent wires the list to an adapter built over the courses field, and
 * showCourses later replaces the adapter's items and notifies it.
 */
package com.quanodex.platform.work.view.minicourse;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.MiniClassCourseAdapter;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

/**
 * 小班课 课程列表
 */
public class MiniClassCourseListView extends BaseVu {

    private PullToRefreshListView listView;

    /**
     * Backing list handed to the adapter at inflation; getCourses returns this same list object.
     */
    private List<MiniClassCourse>  courses = new ArrayList<MiniClassCourse>();
    private MiniClassCourseAdapter adapter;
    private LinearLayout emptyTipsView;

    public LinearLayout emptyContentView;


    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_onetoone_course_listview_with_empty_tips);
        View inflate = stub.inflate();
        emptyTipsView = (LinearLayout) inflate.findViewById(R.id.empty_tips_linearlayout);
        listView = (PullToRefreshListView) inflate.findViewById(R.id.listview);
        // The adapter must exist before showCourses runs, since showCourses writes through
        // adapter.getItems().
        adapter=new MiniClassCourseAdapter(courses);
        listView.setAdapter(adapter);

    }

    public List<MiniClassCourse> getCourses() {
        return courses;
    }

    /**
     * 显示课程
     */
    public void showCourses(List<MiniClassCourse> courses) {
        // A null list changes nothing, and an empty one hides the list and shows the tips while
        // keeping the adapter's old items. A non-empty list replaces the adapter items in full,
        // e.g. three courses after five leave three rows.
        if (courses != null) {
            if (courses.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyTipsView.setVisibility(View.VISIBLE);
            } else {
                emptyTipsView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.getItems().clear();
                adapter.getItems().addAll(courses);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        // The title-bar slot holds an empty-content layout instead of a title bar, and its
        // container is exposed through the public emptyContentView field.
        stub.setLayoutResource(R.layout.f_emptycontent_wrap_height);
        stub.inflate();
        emptyContentView = (LinearLayout) rootView.findViewById(R.id.item_emptyContent);

    }
}
