/*
 * Shows arrive/leave-school history records in a pull-to-refresh list, with a tip for when there
 * are none. onLoadingViewReady inflates the list layout into the loading stub and binds the
 * annotated views. initViews must run after that and before setRecords or appendRecords, because
 * it creates the adapter those methods use. setRecords replaces the list contents, appendRecords
 * adds records to the end, and both then refresh the list.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.ArriveLeaveSchoolAdapter;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.platform.work.mvp.LoadingStubView;

import java.util.ArrayList;
import java.util.List;

public class ArriveLeaveSchoolHistoryFragmentVu extends LoadingStubView{

	@Bind(R.id.listview)
	public PullToRefreshListView mListView;
	/**
	 * Null until initViews runs; setRecords and appendRecords dereference it.
	 */
	private ArriveLeaveSchoolAdapter adapter;
	
	@Bind(R.id.empty_tips_linearlayout)
	public ViewStub empty_tips_linearlayout;
	
	@Bind(R.id.empty_tips_textview)
	public TextView empty_tips_textview;
	
	@Override
	protected void onLoadingViewReady(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.arrive_leave_school_today);
		viewStub.inflate();
		// Binding must come after inflate, because the annotated ids exist in rootView only once
		// the layout is in place.
		ButterKnife.bind(this,rootView);
	}

	/**
	 * This view has no title bar, so the stub is left uninflated.
	 */
	@Override
	protected void inflateTitleBar(ViewStub stub) {
		
	}
	
	public void setRecords(List<ArriveLeaveSchoolRecordeInner> list)
	{
		// Clearing the adapter's own item list and refilling it keeps the same adapter instance
		// attached to mListView.
		adapter.getItems().clear();
		adapter.addItems(list);
		adapter.notifyDataSetChanged();
	}
	
	public void appendRecords(List<ArriveLeaveSchoolRecordeInner> list)
	{
		adapter.addItems(list);
		adapter.notifyDataSetChanged();
	}
	
	public void initViews()
	{
		// PullToRefreshListView wraps a plain ListView, so the row selector is set on that inner
		// view.
		ListView refreshView = mListView.getRefreshableView();
		refreshView.setSelector(R.drawable.s_color_menu_item);
		mListView.setBackgroundColor(0xf0f0e0);
		// BOTH allows pulling from the top and from the bottom.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Starts empty; rows arrive only through setRecords or appendRecords.
		adapter = new ArriveLeaveSchoolAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>());
		mListView.setAdapter(adapter);
		empty_tips_textview.setText("暂无到离校记录");
	}
}
