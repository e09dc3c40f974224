/*
 * Shows today's arrive/leave records as a pull-to-refresh list of checkable rows and collects the
 * student ids of the checked rows. onLoadingViewReady inflates and binds the layout, then initList
 * builds the adapter with checkListener and a row-click toggle. Tapping a row flips its checkbox;
 * checkListener then adds or removes that row's student id in checkedIds and marks the record.
 * getCheckedIds joins the collected ids into one comma-separated string.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.TodayArriveLeaveAdapter;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolInner;
import com.quanodex.platform.work.mvp.LoadingStubView;

import java.util.ArrayList;
import java.util.List;

public class ArriveLeaveSchoolTodyFragmentVu extends LoadingStubView{

	@Bind(R.id.listview)
	public PullToRefreshListView mListView;
	private TodayArriveLeaveAdapter adapter;
	
	@Bind(R.id.empty_tips_linearlayout)
	public ViewStub empty_tips_linearlayout;

	/**
	 * Created on the first checkbox change. Holds each checked student id at most once, in the
	 * order the boxes were checked.
	 */
	private List<Integer> checkedIds;
	
	public void setSubmitItems(List<SubmitArriveLeaveSchoolInner> list)
	{
		// Does nothing if initList has not yet created the adapter.
		if(adapter != null)
		{
			adapter.setSubmitList(list);
		}
	}
	
	public void clearChecked()
	{
		// Only the id list is emptied; the checked flags on records and the checkboxes themselves
		// keep their state.
		if(checkedIds != null)
		{
			checkedIds.clear();
		}
	}
	
	/**
	 * Returns null, not an empty buffer, when nothing is checked. For example, ids 12, 7 and 30
	 * give "12,7,30": the loop appends every id but the last followed by a comma, then the last id
	 * is appended alone.
	 */
	public StringBuffer getCheckedIds() {
		StringBuffer ids = new StringBuffer();
		if(checkedIds != null && !checkedIds.isEmpty())
		{
			
			for(int i= 0;i< checkedIds.size()-1; i++)
			{
				ids.append(checkedIds.get(i));
				ids.append(",");
			}
			ids.append(checkedIds.get(checkedIds.size()-1));
		}else{
			ids = null;
		}
		return ids;
	}

	@Override
	protected void onLoadingViewReady(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.arrive_leave_school_today);
		viewStub.inflate();
		ButterKnife.bind(this,rootView);
		// Must follow bind, since initList uses mListView.
		initList();
	}

	@Override
	protected void inflateTitleBar(ViewStub stub) {
		
	}
	
	public void initList()
	{
		mListView.setBackgroundColor(0xf0f0e0);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new TodayArriveLeaveAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>(),checkListener);
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(itemClickListener);
	}
	
	public void setRecords(List<ArriveLeaveSchoolRecordeInner> list)
	{
		adapter.getItems().clear();
		adapter.addItems(list);
		adapter.notifyDataSetChanged();
	}
	
	public void appendRecords(List<ArriveLeaveSchoolRecordeInner> list)
	{
		adapter.addItems(list);
		adapter.notifyDataSetChanged();
	}
	
	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(checkedIds == null)
			{
				checkedIds = new ArrayList<>();
			}
			// Relies on the checkbox's tag holding the row's ArriveLeaveSchoolRecordeInner.
			ArriveLeaveSchoolRecordeInner t = (ArriveLeaveSchoolRecordeInner) buttonView.getTag();
			int student_id = t.getStudent_id();
			if(isChecked)
			{
				// Repeated check events would otherwise add the same id twice.
				if(!checkedIds.contains(student_id))
				{
					checkedIds.add(student_id);
				}
				t.setChecked(true);
			}else
			{
				// Boxing with Integer.valueOf makes remove(Object) drop the id value rather than
				// the element at index student_id.
				checkedIds.remove(Integer.valueOf(student_id));
				t.setChecked(false);
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// setChecked with a changed state fires the checkbox's change listener, so a row tap
			// takes the same path as tapping the box directly.
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_arrive_leave);
			if(checkbox.isChecked())
			{
				checkbox.setChecked(false);
			}else{
				checkbox.setChecked(true);
			}
		}
	};
}
