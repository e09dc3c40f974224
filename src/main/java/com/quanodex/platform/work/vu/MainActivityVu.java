/*
 * Main screen view that inflates ac_main and exposes its view pager and tab container to the
 * screen that drives them.
 */
package com.quanodex.platform.work.vu;

import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.widgets.TabLayoutContainer;
import com.quanodex.ecdemo.common.base.CCPCustomViewPager;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.InflatableFragmentView;

public class MainActivityVu extends InflatableFragmentView {

	@Bind(R.id.pager)
	ViewPager mViewPager;

	@Bind(R.id.tabLayout)
	TabLayoutContainer tb_container;

	@Override
	public int getLayoutId() {
		return R.layout.ac_main;
	}

	@Override
	protected void onViewInflated() {
		// Binding must run before the instanceof check, because that check reads mViewPager.
		ButterKnife.bind(this, rootView);
		// Swipe paging is turned off only when the layout uses CCPCustomViewPager; a plain
		// ViewPager keeps its swiping.
		if(mViewPager instanceof CCPCustomViewPager){
			((CCPCustomViewPager) mViewPager).setSlideEnabled(false);
		}
	}

	public ViewPager getViewPager(){
		return mViewPager;
	}

	public TabLayoutContainer getTabContainer(){
		return tb_container;
	}
}
