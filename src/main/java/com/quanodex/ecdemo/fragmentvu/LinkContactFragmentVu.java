/*
 * Shows a two-tab contacts screen with no title bar. The content layout is inflated and its tab
 * strip and pager are bound. showFragments then puts the supplied fragments into the pager through
 * a FragmentPagerAdapter and links the tabs to it. The adapter keeps the caller's list and reports
 * a count of zero until a list is set.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.List;

public class LinkContactFragmentVu extends BaseVu {
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.school_manager_navibar);
        viewStub.inflate();
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {

    }

    /**
     * Needs at least two fragments. setupWithViewPager makes one tab per page, and getTabAt(1)
     * returns null when there are fewer, so the label calls fail.
     */
    public void showFragments(List<Fragment> fragments, FragmentManager fragmentManager) {
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(fragmentManager);
        adapter.setFragments(fragments);
        viewpager.setAdapter(adapter);
        // Runs after the adapter is set so the tabs are built from its pages. The labels are
        // applied afterwards because setupWithViewPager would replace them.
        tabs.setupWithViewPager(viewpager);
        tabs.getTabAt(0).setText("同事");
        tabs.getTabAt(1).setText("客户");
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the caller's list itself, not a copy, so later changes to that list change the
         * pages.
         */
        List<Fragment> fragments;

        public MyViewPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager can be created before setFragments is
            // called.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }
    }
}
