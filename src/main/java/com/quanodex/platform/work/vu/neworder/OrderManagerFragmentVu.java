/*
 * Holds the views of the order list screen and keeps the list of orders the adapter shows.
 * inflateContent inflates the layout, binds the views and then configures the list. The adapter is
 * created only there, so every public method relies on it having run first. Callers swap or extend
 * the shared orders list through replaceOrders and appendOrders, which refresh the adapter. Item
 * taps reach the caller through a listener whose position has been shifted past the header row.
 */
package com.quanodex.platform.work.vu.neworder;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.OrderManagerAdapter;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderManagerFragmentVu extends BaseVu {

    @Bind(R.id.count_tv)
    public TextView count_tv;

    @Bind(R.id.btn_comfirme)
    public TextView btn_comfirme;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;

    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;


    @Bind(R.id.tv_edit_search)
    public TextView tv_edit_search;

    @Bind(R.id.saixuan)
    public TextView saixuan;

    @Bind(R.id.search_edit)
    public LinearLayout search_edit;

    @Bind(R.id.listview)
    public PullToRefreshListView listView;

    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;

    @Bind(R.id.empty_tips_textview)
    public TextView empty_tips_textview;

    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingmenuview;

    @Bind(R.id.consume_radioGroup)
    public RadioGroup consume_radioGroup;

    public OrderManagerAdapter adapter;

    /**
     * Owned by this view and handed to the adapter, which reads it directly; it is changed only in
     * place so the adapter keeps seeing the same list.
     */
    private List<OrderInnerEntity> orders = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Wraps the caller's listener so positions match indexes into orders: a tap on the first order
     * arrives as 1 and is forwarded as 0. The id is passed on unchanged, and taps are dropped
     * while no listener is set.
     */
    private AdapterView.OnItemClickListener innerItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,  View view,  int position,  long id) {
            // skip the pull-to-refresh header row
            position = position - 1;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        }
    };

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_orderlist);
        viewStub.inflate();
        // Binding must follow inflate because the views exist only once the layout is in rootView,
        // and setupListView needs the bound fields.
        ButterKnife.bind(this, rootView);

        setupListView();
    }
    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
    }

    private void setupListView() {
        consume_radioGroup.setVisibility(View.GONE);
        // BOTH allows pulling from the top and from the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBackgroundColor(0xFFF0F0E0);
        tv_edit_search.setText(R.string.inputcoursename);
        empty_tips_textview.setText("暂无报读列表");
        // The adapter gets the same list object that replaceOrders and appendOrders change.
        adapter = new OrderManagerAdapter(orders);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(innerItemClickListener);
    }

    /**
     * Clears the list and copies the new orders in rather than keeping the passed list, then
     * scrolls the inner list back to its first row. A null argument would throw from addAll after
     * the old orders were already cleared.
     */
    public void replaceOrders(List<OrderInnerEntity> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        adapter.notifyDataSetChanged();
        listView.getRefreshableView().setSelection(0);
    }

    /**
     * Adds to the end without moving the scroll position, unlike replaceOrders.
     */
    public void appendOrders(List<OrderInnerEntity> orders) {
        this.orders.addAll(orders);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands the map straight to the adapter; this class keeps no copy of it.
     */
    public void updateOrderMap(Map<String, OrderInnerEntity> selectedOrderMap) {
        adapter.setSelectedOrders(selectedOrderMap);
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being forwarded.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
