/*
 * Drives the student search screen: a search field, a pull-to-refresh result list and an
 * empty-state tip. initList must run after the content is inflated and before any other method,
 * since it looks up every view and chooses the adapter. Type 0 gives checkable today rows with a
 * row-click toggle and a visible edit control; any other type gives history rows with no check
 * handling. Check changes maintain checkedIds, getCheckedIds joins them, and setSubmitItems
 * reaches only the checkable adapter.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.ArriveLeaveSchoolAdapter;
import com.quanodex.platform.work.adapter.TodayArriveLeaveAdapter;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolInner;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

public class SearchListVu extends BaseVu{

	public PullToRefreshListView listView;
	
	public EditText searchEdit;
	
	public TextView searchContentView;
	
	public LinearLayout emptyTipsLayout;
	
	public TextView controlView;

	/**
	 * Declared as ViewHolderAdapter so either list type fits; the concrete class depends on the
	 * type passed to initList.
	 */
	private ViewHolderAdapter adapter;
	private StringBuffer searchKeyword;
	private List<Integer> checkedIds;
	private int listType;//0：可勾选列表    其他：记录列表
	@Override
	protected void inflateContent(ViewStub stub) {
		// Views are not bound here; initList looks them up by id from rootView.
		stub.setLayoutResource(R.layout.fragment_searchsubsecriber);
		stub.inflate();
		
	}

	@Override
	protected void inflateTitleBar(ViewStub stub) {
		stub.setLayoutResource(R.layout.c_titlebar_search_1);
		stub.inflate();
	}
	
	public void initList(int type)
	{
		listType = type;
		searchContentView = (TextView) rootView.findViewById(R.id.search_content);
		
		emptyTipsLayout = (LinearLayout) rootView.findViewById(R.id.empty_tips_linearlayout);
		
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		
		controlView = (TextView) rootView.findViewById(R.id.control_view);
		
		searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
		searchEdit.setHint(rootView.getResources().getString(R.string.input_student_name));
		searchEdit.requestFocus();
		listView.setBackgroundColor(0xf0f0e0);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
		// Only type 0 registers checkListener and the row-click toggle, so checkedIds stays null
		// for every other type.
		if(type == 0)
		{
			controlView.setVisibility(View.VISIBLE);
			controlView.setText("编辑");
			adapter = new TodayArriveLeaveAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>(),checkListener);
			listView.setOnItemClickListener(itemClickListener);
			listView.setAdapter(adapter);
		}else{
			adapter = new ArriveLeaveSchoolAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>());
			listView.setAdapter(adapter);
		}
	}
	
	public void setCancleButtonClickListener(View.OnClickListener listener)
	{
		// Looks up cancleBtn in rootView on each call, so the title bar containing it must already
		// be inflated.
		rootView.findViewById(R.id.cancleBtn).setOnClickListener(listener);
	}
	
	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(checkedIds == null)
			{
				checkedIds = new ArrayList<>();
			}
			// Relies on the checkbox's tag holding the row's record.
			ArriveLeaveSchoolRecordeInner t = (ArriveLeaveSchoolRecordeInner) buttonView.getTag();
			int student_id = t.getStudent_id();
			if(isChecked)
			{
				// Skips duplicates so each student id appears at most once.
				if(!checkedIds.contains(student_id))
				{
					checkedIds.add(student_id);
				}
				t.setChecked(true);
			}else
			{
				// Boxed so that remove(Object) drops the id value rather than the element at index
				// student_id.
				checkedIds.remove(Integer.valueOf(student_id));
				t.setChecked(false);
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Flipping the box fires its change listener, so a row tap and a direct tap update
			// checkedIds the same way.
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_arrive_leave);
			if(checkbox.isChecked())
			{
				checkbox.setChecked(false);
			}else{
				checkbox.setChecked(true);
			}
		}
	};
	
	/**
	 * Returns null when nothing is checked. For example, ids 4 and 9 give "4,9": every id but the
	 * last is followed by a comma.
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
	
	public void clearChecked()
	{
		// Only the id list is emptied; the record flags and the checkboxes are left unchanged.
		if(checkedIds != null)
		{
			checkedIds.clear();
		}
	}
	
	public void setRecords(List<ArriveLeaveSchoolRecordeInner> list)
	{
		// Works for either adapter type through ViewHolderAdapter's getItems and addItems, but
		// needs initList to have run first.
		adapter.getItems().clear();
		adapter.addItems(list);
		adapter.notifyDataSetChanged();
	}
	
	public void appendRecords(List<ArriveLeaveSchoolRecordeInner> list)
	{
		adapter.addItems(list);
		adapter.notifyDataSetChanged();
	}
	
	public void setSearchKeyword(String keyword)
	{
		// Rebuilt on each call. For example, the keyword abc produces the text 搜索 "abc".
		searchKeyword = new StringBuffer();
		searchKeyword.append("搜索").append(" ").append("\"").append(keyword).append("\"");
		searchContentView.setText(searchKeyword.toString());
	}
	
	public void setOnKeyListener(View.OnKeyListener listener)
	{
		// Replaces any key listener set on the search field earlier.
		searchEdit.setOnKeyListener(listener);
	}
	
	public void addSearchTextWatcher(SearchTextWatcher watcher)
	{
		// Adds to the search field's watchers rather than replacing them, so each call registers
		// one more watcher.
		searchEdit.addTextChangedListener(watcher);
	}
	
	public void setSubmitItems(List<SubmitArriveLeaveSchoolInner> list)
	{
		// The history adapter has no submit list, so this call does nothing for any type other
		// than 0.
		if(adapter instanceof TodayArriveLeaveAdapter)
		{
			((TodayArriveLeaveAdapter) adapter).setSubmitList(list);
		}
	}
}
