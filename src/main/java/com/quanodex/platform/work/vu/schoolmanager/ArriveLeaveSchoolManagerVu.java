/*
 * Builds the arrive/leave-school record screen: a title bar with back, title and edit buttons, a
 * search row, and a ViewPager of fragments. setSelectListener and setEditListener only store
 * listeners, so they must be called before setupViews, which attaches whatever is stored at that
 * moment. setupViews creates the pager adapter, so it must run before setFragments, which notifies
 * that adapter. The pager reads the fragments field on every getItem and getCount call, so
 * swapping the list and notifying shows the new pages.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;

public class ArriveLeaveSchoolManagerVu extends BaseVu{

	@Bind(R.id.search_edit)
	public LinearLayout search_edit;
	
	@Bind(R.id.ctb_btn_back)
	TextView ctb_btn_back;
	
	@Bind(R.id.ctb_title_label)
	TextView ctb_title_label;
	
	@Bind(R.id.ctb_btn_func)
	public TextView ctb_btn_func;
	
	@Bind(R.id.vp_container)
	public ViewPager vp;
	
	private MyViewPagerAdapter pagerAdapter;
	
	private View.OnClickListener selectListener;//选择监听器
	
	private View.OnClickListener editListener;//编辑监听器
	
	public void setSelectListener(View.OnClickListener listener)
	{
		this.selectListener = listener;
	}
	
	public void setEditListener(View.OnClickListener listener)
	{
		this.editListener = listener;
	}
	
	@Override
	protected void inflateContent(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.school_manager_layout);
		viewStub.inflate();
		// Binds the content views and also the title-bar ids, all looked up from rootView.
		ButterKnife.bind(this,rootView);
	}

	@Override
	protected void inflateTitleBar(ViewStub stub) {
		stub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
		stub.inflate();
	}
	
	public void setupViews()
	{
		ctb_btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Casts the root view's context to FragmentActivity and finishes it, so the back
				// button closes the whole hosting screen.
				FragmentActivity t = (FragmentActivity) rootView.getContext();
				t.finish();
			}
		});
		
		// The search row is a container; its label is the text view looked up inside it.
		TextView tv_edit_search = (TextView) search_edit.findViewById(R.id.tv_edit_search);
		tv_edit_search.setText(R.string.input_student_name);
		ctb_title_label.setText("到离校记录");
		// If no select listener was set before this call, this passes null and the title gets no
		// click handler.
		ctb_title_label.setOnClickListener(selectListener);
		ctb_btn_func.setText("编辑");
		ctb_btn_func.setOnClickListener(editListener);
		// Uses the hosting activity's support fragment manager, again treating rootView's context
		// as a FragmentActivity.
		pagerAdapter = new MyViewPagerAdapter(((FragmentActivity) rootView.getContext()).getSupportFragmentManager());
		vp.setAdapter(pagerAdapter);
	}
	
	/**
	 * Starts as an empty list, so the pager shows no pages until setFragments is called.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	public void setFragments(ArrayList<Fragment> fragments)
	{
		this.fragments = fragments;
		pagerAdapter.notifyDataSetChanged();
	}
	
	public class MyViewPagerAdapter extends FragmentPagerAdapter{
		
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int pos) {
			// pos comes from the pager and stays below getCount, i.e. the size of the current
			// fragments list.
			return fragments.get(pos);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
