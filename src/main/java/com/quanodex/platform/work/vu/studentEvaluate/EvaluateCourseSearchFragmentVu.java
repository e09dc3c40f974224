/*
 * Shows a search screen for evaluations. inflateContent inflates the search layout, binds the
 * field, the result list and the labels, and attaches an EvaluateCourseAdapter backed by an empty
 * list. Callers then attach text and key listeners to the search field and show the keyword. They
 * push results through replaceItems or appendItems, which edit the adapter's item list in place
 * and redraw.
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
import com.quanodex.platform.work.adapter.EvaluateCourseAdapter;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCourseSearchFragmentVu extends BaseVu {
    @Bind(R.id.search_content)
    public TextView searchContent;
    @Bind(R.id.search_edit)
    public EditText mEditText;
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    @Bind(R.id.control_view)
    public TextView control_view;
    public EvaluateCourseAdapter adapter;

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        viewStub.inflate();
        ButterKnife.bind(this, contentView);
        // The leading 00 alpha byte makes this color fully transparent.
        listView.setBackgroundColor(0x00f0f0e0);
        // BOTH enables pulling from both the top and the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        control_view.setText(R.string.done);
        mEditText.setHint(R.string.input_student_name);
        adapter = new EvaluateCourseAdapter(new ArrayList());
        listView.setAdapter(adapter);
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_search_1);
        viewStub.inflate();
    }


    public void addTextWatcher(TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    public void addEditSetOnKeyListener(View.OnKeyListener onKeyListener) {
        mEditText.setOnKeyListener(onKeyListener);
    }

    private StringBuffer searchText;


    /**
     * For the keyword abc the label reads 搜索 "abc"; the buffer is rebuilt on every call.
     */
    public void showSearchKeyword(String keyword) {
        searchText = new StringBuffer();
        searchText.append("搜索").append(" ").append("\"").append(keyword).append("\"");
        searchContent.setText(searchText.toString());
    }

    /**
     * The cancel button is looked up in contentView on each call, so this must follow
     * inflateContent.
     */
    public void setCancleButtonClickListener(View.OnClickListener onClickListener) {
        contentView.findViewById(R.id.cancleBtn).setOnClickListener(onClickListener);
    }

    /**
     * Clearing before adding replaces the rows shown, and an empty list leaves the list empty.
     */
    public void replaceItems(List list) {
        adapter.getItems().clear();
        adapter.getItems().addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the existing rows and adds the new ones after them.
     */
    public void appendItems(List list) {
        adapter.getItems().addAll(list);
        adapter.notifyDataSetChanged();
    }
}
