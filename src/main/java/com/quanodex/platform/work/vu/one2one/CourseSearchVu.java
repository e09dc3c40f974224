/*
 * Drives the course search screen, which switches between a search-type panel and a result list.
 * inflateContent loads the content layout and binds the views; inflateTitleBar loads the search
 * title bar and sets the edit hint. showCourseResults and showMiniClassResults each hide the
 * panel, install a fresh adapter over the given list and show the list, while showSearchTypePanel
 * does the reverse. After any of these three calls, exactly one of the panel and the list is
 * visible.
 */
package com.quanodex.platform.work.vu.one2one;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.CourseAdapter;
import com.quanodex.platform.work.adapter.MiniClassCourseAdapter;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.List;

public class CourseSearchVu extends BaseVu {

    @Bind(R.id.search_edit)
    public EditText mEditText;

    @Bind(R.id.cancleBtn)
    public Button cancel;

    @Bind(R.id.listview)
    public PullToRefreshListView listView;

    @Bind(R.id.ll_search_type)
    public LinearLayout ll_search_type;

    @Bind(R.id.container)
    public LinearLayout container;

    /**
     * Left package-private, unlike the other bound fields; the binder in this package can still
     * assign it.
     */
    @Bind(R.id.search_content)
    BorderTextView searchContent;

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.one_to_one_search_content);
        stub.inflate();
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_search_1);
        stub.inflate();
        // Looks the field up directly so the hint can be set here; ButterKnife.bind in
        // inflateContent also assigns this field from the same id.
        mEditText = (EditText) rootView.findViewById(R.id.search_edit);
        mEditText.setHint("搜索课程");
    }

    public void showCourseResults(List<Course> courses) {
        ll_search_type.setVisibility(View.GONE);
        // A new adapter replaces any earlier one, so results from a previous search are not kept.
        CourseAdapter courseAdapter = new CourseAdapter(courses);
        listView.setAdapter(courseAdapter);
        listView.setVisibility(View.VISIBLE);
    }

    public void showMiniClassResults(List<MiniClassCourse> courses) {
        ll_search_type.setVisibility(View.GONE);
        MiniClassCourseAdapter miniClassCourseAdapter = new MiniClassCourseAdapter(courses);
        listView.setAdapter(miniClassCourseAdapter);
        listView.setVisibility(View.VISIBLE);
    }

    public void showSearchKeyword(String keyword) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("搜索").append(" ").append("\"").append(keyword).append("\"");
        searchContent.setText(stringBuffer.toString());
    }

    public void showSearchTypePanel() {
        ll_search_type.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }
}
