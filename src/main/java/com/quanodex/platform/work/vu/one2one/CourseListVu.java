/*
 * Shows a list of courses and swaps in an empty-state panel when there are none. inflateContent
 * builds the list and its adapter over a list owned by this view, and setCourses later refills
 * that list. The title-bar slot holds an empty-content layout instead of a title bar.
 */
package com.quanodex.platform.work.vu.one2one;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.CourseAdapter;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

public class CourseListVu extends BaseVu  {

    private PullToRefreshListView listView;
    private LinearLayout emptyTips;
    private CourseAdapter adapter;
    private List<Course> courses = new ArrayList<Course>();

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_onetoone_course_listview_with_empty_tips);
        View emptyTipsView = viewStub.inflate();
        emptyTips = (LinearLayout) emptyTipsView.findViewById(R.id.empty_tips_linearlayout);
        listView = (PullToRefreshListView) emptyTipsView.findViewById(R.id.listview);
        adapter = new CourseAdapter(courses);
        listView.setAdapter(adapter);
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        // An empty list only swaps visibility; the courses shown before stay in the backing list,
        // hidden.
        if(courses.isEmpty())
        {
            listView.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
        }else {
            emptyTips.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The caller's items are copied into this view's own list, so later changes to the
            // caller's list do not reach the rows until setCourses is called again.
            this.courses.clear();
            this.courses.addAll(courses);
            adapter.notifyDataSetChanged();
        }
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    public LinearLayout emptyContent;
    @Override
    protected void inflateTitleBar(ViewStub emptyContentViewStub) {
        emptyContentViewStub.setLayoutResource(R.layout.f_emptycontent_wrap_height);
        emptyContentViewStub.inflate();
        emptyContent = (LinearLayout)rootView.findViewById(R.id.item_emptyContent);
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
