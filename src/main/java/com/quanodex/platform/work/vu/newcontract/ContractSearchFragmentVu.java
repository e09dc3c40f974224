/*
 * Builds a contract search screen: a search title bar with an input and a cancel button, a line
 * echoing the keyword, and a list of matching contracts that can be pulled at both ends.
 * inflateContent inflates the layout, binds the fields and runs initViews, which creates the
 * adapter. Every method that touches adapter depends on that having happened. Callers fill the
 * list with showResults for a fresh search and appendResults to add more, and they attach key,
 * text and row click listeners.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.ContractListAdapter;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索新建 合同收费vu
 */
public class ContractSearchFragmentVu extends BaseVu {
	/**
	 * Rebuilt on each showSearchKeyword call, so it keeps no state between calls.
	 */
	private StringBuffer keywordBuffer;

	@Bind(R.id.search_edit)
	public EditText mEditText;
	@Bind(R.id.search_content)
	public TextView searchContent;
	@Bind(R.id.empty_tips_linearlayout)
	public LinearLayout empty_tips_linearlayout;
	@Bind(R.id.listview)
	public PullToRefreshListView listView;
	public ContractListAdapter adapter;

	@Override
	protected void inflateContent(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
		viewStub.inflate();
		ButterKnife.bind(this, rootView);
		initViews();
	}

	@Override
	protected void inflateTitleBar(ViewStub titleViewStub) {
		titleViewStub.setLayoutResource(R.layout.c_titlebar_search_1);
		titleViewStub.inflate();
	}

	public void initViews() {
		mEditText.setHint(rootView.getResources().getString(R.string.input_student_name));
		mEditText.requestFocus();
		adapter = new ContractListAdapter(new ArrayList<ContractListItemEntity>());
		listView.setAdapter(adapter);
		listView.setBackgroundColor(0xfff0f0e0);
		// BOTH lets the list be pulled from both its start and its end.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void setCancleButtonClickListener(View.OnClickListener onClick) {
		rootView.findViewById(R.id.cancleBtn).setOnClickListener(onClick);
	}

	/*
	* 搜索到了学生
	* */
	public void showResults(List<ContractListItemEntity> items) {
		// Replaces the adapter's items in place and jumps back to the first row, so a new search
		// never opens scrolled down.
		adapter.getItems().clear();
		adapter.getItems().addAll(items);
		adapter.notifyDataSetChanged();
		ListView listview = listView.getRefreshableView();
		listview.setSelection(0);
	}

	/*
	* 追加数据
	* */
	public void appendResults(List<ContractListItemEntity> items) {
		// Unlike showResults, this keeps the existing rows and the scroll position; duplicate
		// entries are not filtered out.
		adapter.getItems().addAll(items);
		adapter.notifyDataSetChanged();
	}

	/*
	* 显示搜索关键字
	* */
	public void showSearchKeyword(String keyword) {
		// For keyword abc the label reads 搜索 "abc"; a null keyword is appended as the text null.
		keywordBuffer = new StringBuffer();
		keywordBuffer.append("搜索").append(" ").append("\"").append(keyword).append("\"");
		searchContent.setText(keywordBuffer.toString());
	}

	public void setOnKeyListener(View.OnKeyListener onKeyListener) {
		mEditText.setOnKeyListener(onKeyListener);
	}

	public void addTextWatcher(SearchTextWatcher watcher) {
		mEditText.addTextChangedListener(watcher);
	}

	public void setReadContract(View.OnClickListener onClick) {
		adapter.setReadContract(onClick);
	}

	public void setPaidContract(View.OnClickListener onClick) {
		adapter.setPaidContract(onClick);
	}

}
