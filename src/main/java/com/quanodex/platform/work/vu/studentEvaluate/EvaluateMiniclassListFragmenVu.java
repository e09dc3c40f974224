/*
 * Selection view built on LoadingStubView. When the loading stub is ready, it inflates an
 * empty-content frame, binds the title and container, and fills the container with a selectable
 * history list, a horizontal strip of chosen entries and a confirm button. The list and the strip
 * have separate adapters. setHistory and appendHistory change only the list, and both need
 * onLoadingViewReady to have run first.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateHistoryAdapter;
import com.quanodex.platform.work.adapter.EvaluateStudentChooseAdapter;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.mvp.LoadingStubView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateMiniclassListFragmenVu extends LoadingStubView {
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    @Bind(R.id.emptyContent)
    public LinearLayout emptyContent;

    @Override
    protected void onLoadingViewReady(ViewStub loadingView) {
        loadingView.setLayoutResource(R.layout.f_emptycontent);
        loadingView.inflate();
        // Binding waits until the stub's layout is inflated, since emptyContent lives in it, and
        // setupListViews in turn needs emptyContent bound.
        ButterKnife.bind(this, rootView);
        setupListViews();
    }

    @Override
    protected void inflateTitleBar(ViewStub vsTitle) {
        vsTitle.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        vsTitle.inflate();
    }

    private void setupListViews(){
        // Passing emptyContent with attachToRoot false gives the inflated root layout params for
        // that parent and returns the root itself. The next line adds that root, and the lookups
        // below search inside it.
        final View emptyView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.c_listview_empty_content_with_bottom,emptyContent,false);
        emptyContent.addView(emptyView);
        studentRecycler = (RecyclerView) emptyView.findViewById(R.id.recyclerview);
        confirmButton = (TextView) emptyView.findViewById(R.id.btn_comfirme);
        listView = (PullToRefreshListView) emptyView.findViewById(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        emptyTipsView = emptyView.findViewById(R.id.empty_tips_linearlayout);
        studentAdapter = new EvaluateHistoryAdapter(new ArrayList<EvaluateHistoryEntity>());
        studentAdapter.setSelectMode(true);
        listView.setAdapter(studentAdapter);

        // Chosen entries get their own adapter in a one-row horizontal grid, kept apart from the
        // history list's adapter.
        selectedAdapter = new EvaluateStudentChooseAdapter();
        studentRecycler.setLayoutManager(new GridLayoutManager(rootView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        studentRecycler.setAdapter(selectedAdapter);
    }

    /**
     * These fields stay null until setupListViews runs, and callers read them directly.
     */
    public EvaluateHistoryAdapter studentAdapter;
    public EvaluateStudentChooseAdapter selectedAdapter;
    public TextView confirmButton;
    public PullToRefreshListView listView;
    public View emptyTipsView;
    public RecyclerView studentRecycler;



    /**
     * Clears and refills studentAdapter's item list in place and notifies. The strip of selected
     * entries is left as it was.
     */
    public void setHistory(List<EvaluateHistoryEntity> evaluateHistoryEntities){
        studentAdapter.getItems().clear();
        studentAdapter.getItems().addAll(evaluateHistoryEntities);
        studentAdapter.notifyDataSetChanged();
    }

    public void appendHistory(List<EvaluateHistoryEntity> evaluateHistoryEntities){
        studentAdapter.getItems().addAll(evaluateHistoryEntities);
        studentAdapter.notifyDataSetChanged();
    }


}
