/*
 * Builds the evaluation list screen. inflateContent inflates the content layout and binds the tab
 * bar, pager, search and filter widgets. It then inflates the vs_remind stub into a selection
 * panel, whose confirm button, horizontal student list and container are looked up by hand.
 * setupViewPager later feeds a list of fragments into the pager through MyViewPagerAdapter and
 * titles the first two tabs. The panel fields and chooseAdapter exist only after inflateContent
 * has run.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateStudentChooseAdapter;
import com.quanodex.platform.work.frg.studentEvaluate.EvaluateCourseSlidingMenuMainAc;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.List;

public class EvaluateCourseFragmentVu extends BaseVu {
    @Bind(R.id.tabs)
    public TabLayout tabs;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;
    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;
    @Bind(R.id.ctb_title_label)
    public TextView ctbTitleLabel;
    @Bind(R.id.search_edit)
    public LinearLayout searchEdit;
    @Bind(R.id.vs_remind)
    ViewStub vsRemind;
    @Bind(R.id.saixuan)
    public TextView saixuan;//筛选
    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingmenuview;//筛选滑动菜单
    @Bind(R.id.tv_edit_search)
    public TextView tvEditSearch;
    public TextView btnConfirm;
    public RecyclerView recyclerView;
    public LinearLayout container;
    public EvaluateCourseSlidingMenuMainAc slidingMenuMain;
    public EvaluateStudentChooseAdapter chooseAdapter;


    /**
     * The list needs at least two fragments, since setupWithViewPager creates one tab per adapter
     * page and getTabAt(1) must find a tab to title. The adapter is set before setupWithViewPager
     * so the tabs reflect its pages.
     */
    public void setupViewPager(List<Fragment> fragments, FragmentManager fragmentManager) {
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(fragmentManager);
        myViewPagerAdapter.setFragments(fragments);
        viewpager.setAdapter(myViewPagerAdapter);
        tabs.setupWithViewPager(viewpager);
        tabs.getTabAt(0).setText(R.string.one2one_evaluate);
        tabs.getTabAt(1).setText(R.string.miniclass_evaluate);
    }



    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_contract_manager);
        viewStub.inflate();
        ButterKnife.bind(this, contentView);
        tvEditSearch.setText(R.string.input_student_name);
        // vs_remind is a stub inside the content layout, so it can only be inflated after the bind
        // above. The three findViewById lookups search the inflated panel, not contentView.
        vsRemind.setLayoutResource(R.layout.evaluate_select_layout);
        View view = vsRemind.inflate();
        btnConfirm = (TextView) view.findViewById(R.id.btn_comfirme);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        container = (LinearLayout) view.findViewById(R.id.container);
        slidingMenuMain = new EvaluateCourseSlidingMenuMainAc();
        chooseAdapter = new EvaluateStudentChooseAdapter();
        // A span count of 1 with HORIZONTAL orientation lays the choose items out in one row that
        // scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(contentView.getContext(),1,GridLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chooseAdapter);
    }

    /**
     * Left empty, so the title bar stub is never inflated for this screen.
     */
    @Override
    protected void inflateTitleBar(ViewStub viewStub) {

    }

    /**
     * Serves pages straight from the list passed to setFragments, holding that reference rather
     * than a copy. getItem throws for a position outside the list.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages until setFragments has been called.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }
    }
}
