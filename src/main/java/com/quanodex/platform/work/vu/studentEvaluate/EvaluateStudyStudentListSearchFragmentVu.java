/*
 * Presents a student search: a title bar layout and a content layout holding an edit box, a line
 * echoing the keyword, a pull-to-refresh result list and a done control. inflateTitleBar and
 * inflateContent inflate the two layouts, and binding runs in inflateContent, so the fields are
 * usable only afterwards. The controller supplies listeners for text changes, keys, cancel and
 * done, and pushes results through setStudents or appendStudents.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateStudyStudentListAdapter;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentListSearchFragmentVu extends BaseVu{
    @Bind(R.id.search_edit)
    public EditText mEditText;
    @Bind(R.id.search_content)
    public TextView searchContent;
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    @Bind(R.id.control_view)
    public TextView control_view;
    private StringBuffer searchText;

    public EvaluateStudyStudentListAdapter studentAdapter;

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_search_1);
        stub.inflate();
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        stub.inflate();
        ButterKnife.bind(this, rootView);
        listView.setBackgroundColor(0xf0f0e0);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        studentAdapter = new EvaluateStudyStudentListAdapter(new ArrayList<EvaluateStudyStudentList>());
        listView.setAdapter(studentAdapter);
        control_view.setText(R.string.done);
        control_view.setVisibility(View.VISIBLE);
        mEditText.setHint(R.string.search_student_manager);
    }
    /**
     * Watchers accumulate: each call adds another one, whereas addEditSetOnKeyListener replaces
     * the previous key listener.
     */
    public void addTextWatcher(TextWatcher onTextChangedListener) {
        mEditText.addTextChangedListener(onTextChangedListener);
    }

    public void addEditSetOnKeyListener(View.OnKeyListener onEditorActionListener) {
        mEditText.setOnKeyListener(onEditorActionListener);
    }

    /**
     * Uses a fresh buffer on each call, so the text never piles up. Keyword abc shows 搜索 "abc",
     * and a null keyword is appended as the text null.
     */
    public void setSearchKeyword(String searchKeyWord){
        searchText = new StringBuffer();
        searchText.append("搜索").append(" ").append("\"").append(searchKeyWord).append("\"");
        searchContent.setText(searchText.toString());
    }

    /**
     * cancleBtn is looked up on each call, so that id must exist under rootView.
     */
    public void setCancleButtonClickListener(View.OnClickListener clickListener) {
        rootView.findViewById(R.id.cancleBtn).setOnClickListener(clickListener);
    }

    public void setStudents(List<EvaluateStudyStudentList> students) {
        studentAdapter.getItems().clear();
        studentAdapter.getItems().addAll(students);
        studentAdapter.notifyDataSetChanged();
    }

    /**
     * Appends further results without clearing. Use setStudents for a new search so the old
     * results are dropped.
     */
    public void appendStudents(List<EvaluateStudyStudentList> students) {
        studentAdapter.getItems().addAll(students);
        studentAdapter.notifyDataSetChanged();
    }

    public void setDoneClickListener(View.OnClickListener clickListener) {
        control_view.setOnClickListener(clickListener);
    }
}
