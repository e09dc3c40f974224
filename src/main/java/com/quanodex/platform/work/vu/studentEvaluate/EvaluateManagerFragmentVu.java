/*
 * Screen view for managing evaluations. It inflates a content layout holding a search bar, a
 * sliding menu, tabs over a pager and a reminder stub, and the button inside the inflated stub
 * becomes addButton. Callers then pass the list fragments to setupPages, which backs the pager
 * with MyViewPagerAdapter and lets the TabLayout mirror its pages. inflateContent has to run
 * first, since setupPages uses the bound viewpager and tabs.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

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
import com.quanodex.platform.work.frg.studentEvaluate.EvaluateManagerListFragment;
import com.quanodex.platform.work.frg.studentEvaluate.EvaluateManagerSlidingMenuMainAc;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.List;

public class EvaluateManagerFragmentVu extends BaseVu {

    public EvaluateManagerSlidingMenuMainAc slidingMenuMain;

    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;

    @Bind(R.id.ctb_title_label)
    public TextView ctbTitleLabel;

    @Bind(R.id.tv_edit_search)
    public TextView tvEditSearch;

    @Bind(R.id.search_edit)
    public LinearLayout searchEdit;

    @Bind(R.id.saixuan)
    public TextView saixuan;

    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingmenuview;

    @Bind(R.id.tabs)
    public TabLayout tabs;

    @Bind(R.id.viewpager)
    public ViewPager viewpager;
    @Bind(R.id.vs_remind)
    public ViewStub vsRemind;

    @Override
    protected void inflateContent(ViewStub vsContent) {
        vsContent.setLayoutResource(R.layout.fragment_contract_manager);
        vsContent.inflate();
        // vsRemind is configured only after binding, because the bind is what sets that field.
        ButterKnife.bind(this, rootView);

        vsRemind.setLayoutResource(R.layout.evaluate_select_layout);
        // inflate returns the stub's newly inflated layout, so btn_comfirme is looked up only
        // inside that layout.
        addButton = (TextView) vsRemind.inflate().findViewById(R.id.btn_comfirme);
        addButton.setText(R.string.add_new_evaluate);


        tvEditSearch.setText(R.string.input_student_name);

        slidingMenuMain = new EvaluateManagerSlidingMenuMainAc();
    }

    /**
     * Expects at least two fragments, because getTabAt returns null for an absent tab and the
     * second label call needs index 1 to exist. The labels are set after setupWithViewPager
     * because that call rebuilds the tabs from the adapter.
     */
    public void setupPages(List<EvaluateManagerListFragment> fragments, FragmentManager fm){
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(fm);
        myViewPagerAdapter.setFragments(fragments);
        viewpager.setAdapter(myViewPagerAdapter);
        tabs.setupWithViewPager(viewpager);
        tabs.getTabAt(0).setText(R.string.course_comment);
        tabs.getTabAt(1).setText(R.string.study_comment);

    }

    @Override
    protected void inflateTitleBar(ViewStub vsTitle) {

    }

    public TextView addButton;

    /**
     * Serves pages straight from the supplied list, in list order, and holds that list by
     * reference.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter{
        List<EvaluateManagerListFragment> fragments;
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list reports zero pages, so the pager asks for no items before setFragments
            // is called.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<EvaluateManagerListFragment> fragments) {
            this.fragments = fragments;
        }
    }

}
