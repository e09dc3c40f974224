/*
 * Shows customer search results in a pull-to-refresh list under a search title bar. inflateContent
 * builds the list and its CustomerListAdapter, and inflateTitleBar finds the search field. The
 * host then drives the view through replaceCustomers and appendCustomers for results, showKeyword
 * for the search caption, and the listener setters for typing, keys and cancel. Both list methods
 * work on the adapter's item list and refresh it, so they need the content inflated first.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.CustomerListAdapter;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

public class SearchSubscriberView extends BaseVu {

    public LinearLayout emptyTips;
    public PullToRefreshListView listView;
    public EditText searchEdit;
    public TextView searchContent;

    private View titleBarView;

    public CustomerListAdapter adapter;
    private List<CustomerEntity> customers;
    private StringBuffer keywordBuffer;

    /**
     * 替换客户列表
     */
    public void replaceCustomers(List<CustomerEntity> customers) {
        // Clearing before adding makes the list show exactly the given customers; an empty list
        // leaves it blank.
        adapter.getItems().clear();
        adapter.getItems().addAll(customers);
        adapter.notifyDataSetChanged();
    }

    /**
     * 追加客户列表
     */
    public void appendCustomers(List<CustomerEntity> customers) {
        // Keeps the existing rows and adds the new ones after them.
        adapter.getItems().addAll(customers);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        viewStub.inflate();

        searchContent = (TextView) rootView.findViewById(R.id.search_content);
        emptyTips = (LinearLayout) rootView.findViewById(R.id.empty_tips_linearlayout);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        listView.setBackgroundColor(0xF0F0E0);
        // BOTH enables pulling down from the top and pulling up from the bottom, so the host can
        // react to either gesture.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        customers = new ArrayList<>();
        adapter = new CustomerListAdapter(customers);
        listView.setAdapter(adapter);
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_search_1);
        titleBarView = viewStub.inflate();
        searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
    }

    public void addTextWatcher(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }

    public void addEditSetOnKeyListener(View.OnKeyListener keyListener) {
        // setOnKeyListener keeps a single listener, so each call replaces the last, unlike
        // addTextWatcher, which stacks watchers.
        searchEdit.setOnKeyListener(keyListener);
    }

    public void showKeyword(String keyword) {
        keywordBuffer = new StringBuffer();
        // Builds 搜索 "keyword"; for the keyword abc the caption reads 搜索 "abc". A null keyword is
        // appended as the text null.
        keywordBuffer.append("搜索").append(" ").append("\"").append(keyword).append("\"");
        searchContent.setText(keywordBuffer.toString());
    }

    public void setCancleButtonClickListener(View.OnClickListener clickListener) {
        rootView.findViewById(R.id.cancleBtn).setOnClickListener(clickListener);
    }
}
