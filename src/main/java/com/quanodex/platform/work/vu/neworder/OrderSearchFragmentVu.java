/*
 * Drives the order search screen: inflateContent loads the content layout, binds the annotated
 * views and configures them through setupViews, and inflateTitleBar loads the search title bar.
 * Results arrive through replaceResults, which swaps the whole list and scrolls to the top, or
 * through appendResults, which adds items to the end; both change the adapter's item list and
 * notify it. The other public methods only attach caller listeners or pass the selected-order map
 * to the adapter, so the search and selection logic stays with the caller.
 */
package com.quanodex.platform.work.vu.neworder;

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
import com.quanodex.platform.work.adapter.OrderManagerAdapter;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderSearchFragmentVu extends BaseVu {

    @Bind(R.id.search_edit)
    public EditText mEditText;

    @Bind(R.id.search_content)
    public TextView searchContent;

    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;

    @Bind(R.id.listview)
    public PullToRefreshListView listView;

    @Bind(R.id.control_view)
    public TextView control_view;

    /**
     * Created in setupViews and used by the result and selection methods, so those methods need
     * setupViews to have run first.
     */
    public OrderManagerAdapter adapter;

    private StringBuffer searchText;

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        stub.inflate();
        ButterKnife.bind(this, rootView);
        // Must follow the bind call, because setupViews dereferences the bound fields and they
        // stay null until bind assigns them.
        setupViews();
    }

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_search_1);
        stub.inflate();
    }

    public void setupViews() {
        mEditText.setHint(rootView.getResources().getString(R.string.inputcoursename));
        mEditText.requestFocus();
        control_view.setText(R.string.done);
        control_view.setVisibility(View.VISIBLE);
        adapter = new OrderManagerAdapter(new ArrayList<OrderInnerEntity>());
        listView.setAdapter(adapter);
        listView.setBackgroundColor(0xfff0f0e0);
        // BOTH lets the list be pulled from both its top and its bottom edge.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    public void setCancleButtonClickListener(View.OnClickListener listener) {
        // Looks the button up on each call; if rootView has no view with this id, findViewById
        // returns null and the call throws.
        rootView.findViewById(R.id.cancleBtn).setOnClickListener(listener);
    }

    public void replaceResults(final List<OrderInnerEntity> datas) {
        adapter.getItems().clear();
        adapter.getItems().addAll(datas);
        adapter.notifyDataSetChanged();
        // Scrolls back to the first row so that a new result set does not keep the old scroll
        // position.
        listView.getRefreshableView().setSelection(0);
    }

    public void appendResults(List<OrderInnerEntity> datas) {
        adapter.getItems().addAll(datas);
        adapter.notifyDataSetChanged();
    }

    public void showSearchKeyword(String keyword) {
        searchText = new StringBuffer();
        // For the keyword abc the caption is 搜索 followed by a space and abc in double quotes; the
        // buffer is rebuilt on every call.
        searchText.append("搜索").append(" ").append("\"").append(keyword).append("\"");
        searchContent.setText(searchText.toString());
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        mEditText.setOnKeyListener(onKeyListener);
    }

    public void addSearchTextWatcher(SearchTextWatcher searchTextWatcher) {
        mEditText.addTextChangedListener(searchTextWatcher);
    }

    public void setDoneClickListener(View.OnClickListener listener) {
        control_view.setOnClickListener(listener);
    }

    public void updateSelection(Map<String, OrderInnerEntity> selectedOrders) {
        adapter.setSelectedOrders(selectedOrders);
    }
}
