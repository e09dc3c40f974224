/*
 * Search screen view for evaluation history. It inflates a search title bar and a pull-to-refresh
 * list, then lets the caller attach text and key listeners, echo the searched keyword and load
 * results. setHistory replaces the list contents and appendHistory adds more, both through the one
 * EvaluateHistoryAdapter made in inflateContent, so those calls need inflateContent to have run.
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
import com.quanodex.platform.work.adapter.EvaluateHistoryAdapter;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateManagerSearchFragmentVu extends BaseVu {

    @Override
    protected void inflateContent(ViewStub vsContent) {
        vsContent.setLayoutResource(R.layout.fragment_searchsubsecriber);
        vsContent.inflate();
        ButterKnife.bind(this, rootView);

        listView.setBackgroundColor(0xf0f0e0);
        // BOTH lets the user pull at either the top or the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);


        control_view.setText(R.string.done);
        mEditText.setHint(R.string.input_student_name);

        // Starts with an empty list so the list view has an adapter before any results arrive.
        adapter = new EvaluateHistoryAdapter(new ArrayList<EvaluateHistoryEntity>());
        listView.setAdapter(adapter);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    public void addEditSetOnKeyListener(View.OnKeyListener listener) {
        mEditText.setOnKeyListener(listener);
    }

    @Override
    protected void inflateTitleBar(ViewStub vsTitle) {
        vsTitle.setLayoutResource(R.layout.c_titlebar_search_1);
        vsTitle.inflate();

    }


    /**
     * Builds the label from a fixed search prefix and the quoted keyword; for example, s = "Li"
     * shows 搜索 "Li". A new buffer on each call keeps earlier keywords out of the label.
     */
    public void showSearchKeyword(String s) {
        searchText = new StringBuffer();
        searchText.append("搜索").append(" ").append("\"").append(s).append("\"");
        searchContent.setText(searchText.toString());
    }

    public void setCancleButtonClickListener(View.OnClickListener listener){
        // The cancel button is looked up by id on each call instead of being bound, so it must
        // exist somewhere under rootView.
        rootView.findViewById(R.id.cancleBtn).setOnClickListener(listener);
    }

    /**
     * Clears and refills the list returned by getItems in place, then notifies, so the adapter
     * keeps the same list object.
     */
    public void setHistory(List<EvaluateHistoryEntity> evaluateHistoryEntities){
        adapter.getItems().clear();
        adapter.getItems().addAll(evaluateHistoryEntities);
        adapter.notifyDataSetChanged();
    }

    public void appendHistory(List<EvaluateHistoryEntity> evaluateHistoryEntities){
        adapter.getItems().addAll(evaluateHistoryEntities);
        adapter.notifyDataSetChanged();
    }

    private StringBuffer searchText;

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
    public EvaluateHistoryAdapter adapter;

}
