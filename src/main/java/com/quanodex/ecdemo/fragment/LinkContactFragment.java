/*
 * Hosts the address book as two child screens, a LinkMansFragment and a LinkCustormersFragment,
 * created fresh in onActivityCreated.
 */
package com.quanodex.ecdemo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quanodex.ecdemo.fragmentvu.LinkContactFragmentVu;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 * 通讯录的父碎片
 */
public class LinkContactFragment extends BaseBannerOnePagePresenterFragment<LinkContactFragmentVu> {

    private LinkMansFragment linkMansFragment;
    private LinkCustormersFragment linkCustomersFragment;
    private List<Fragment> fragmentList;

    @Override
    protected Class<LinkContactFragmentVu> getVuClass() {
        return LinkContactFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentList = new ArrayList<>();
        linkMansFragment = new LinkMansFragment();
        linkCustomersFragment = new LinkCustormersFragment();
        fragmentList.add(linkMansFragment);
        fragmentList.add(linkCustomersFragment);

        // The list order sets the order in which the view shows the two screens. They go through
        // getChildFragmentManager, so they are nested under this fragment rather than the
        // activity.
        vu.showFragments(fragmentList, getChildFragmentManager());
    }
}
