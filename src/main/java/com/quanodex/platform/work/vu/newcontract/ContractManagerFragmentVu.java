/*
 * Sets up the contract list screen. After inflating fragment_contract_manager, it binds the title,
 * search, sliding-menu, tab and pager views, sets the search hint and title text, and creates a
 * ContractSlidingMenuMainAc. A caller later passes list fragments and a FragmentManager to
 * setupViewPager. That method wraps them in MyViewPagerAdapter, gives the adapter to the pager and
 * links the tab strip to it.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.frg.newcontract.ContractManagerListFragment;
import com.quanodex.platform.work.frg.newcontract.ContractSlidingMenuMainAc;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

public class ContractManagerFragmentVu extends BaseVu {

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;

    @Bind(R.id.saixuan)
    public TextView saixuan;
    @Bind(R.id.search_edit)
    public LinearLayout search_edit;
    @Bind(R.id.tv_edit_search)
    public TextView tv_edit_search;

    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingmenuview;
    @Bind(R.id.tabs)
    public TabLayout tabs;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;

    public MyViewPagerAdapter pagerAdapter;
    public ContractSlidingMenuMainAc slidingMenuMain;
    private List<ContractListItemEntity> listItems = new ArrayList<>();

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_contract_manager);
        stub.inflate();
        ButterKnife.bind(this, rootView);
        initViews();
    }

    /**
     * Left empty, so no layout goes into the title-bar stub. ctb_btn_back and ctb_title_label must
     * then be found elsewhere in rootView, or the bind in inflateContent fails.
     */
    @Override
    protected void inflateTitleBar(ViewStub stub) {
    }

    private void initViews() {
        tv_edit_search.setText(R.string.input_student_name);
        ctb_title_label.setText(R.string.contract_list);
        slidingMenuMain = new ContractSlidingMenuMainAc();
    }

    /**
     * Needs at least two fragments. Labels are set on tabs 0 and 1, and getTabAt returns null for
     * a missing index, which would throw here. setupWithViewPager builds the tabs from the pager's
     * adapter, so the adapter must be set first.
     */
    public void setupViewPager(List<ContractManagerListFragment> fragments, FragmentManager fm) {
        pagerAdapter = new MyViewPagerAdapter(fm);
        pagerAdapter.setFragments(fragments);
        viewpager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewpager);
        tabs.getTabAt(0).setText(R.string.consume_radioGroup_all);
        tabs.getTabAt(1).setText(R.string.paying);
    }

    /**
     * Serves pages straight from a list supplied after construction. fragments stays null until
     * setFragments runs.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        List<ContractManagerListFragment> fragments;

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages while no list is set, so the pager asks getItem for nothing until
            // setFragments has been called.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<ContractManagerListFragment> fragments) {
            this.fragments = fragments;
        }
    }

}
