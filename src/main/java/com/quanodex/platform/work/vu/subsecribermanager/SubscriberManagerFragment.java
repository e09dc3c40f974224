/*
 * Chooses between a one-pane portrait layout and a two-pane landscape layout for customer
 * management. In landscape it checks the fragment manager for an existing notes fragment and adds
 * one to the right container only when none is found, so an existing instance is kept rather than
 * replaced. In portrait it just records the current fragment list.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.frg.subsecribermanager.SubSecriberNotosFragment;
import com.quanodex.platform.work.mvp.multiFragment.MultiActivityVu;

import java.util.List;

/**
 * 客户管理
 */
public class SubscriberManagerFragment extends MultiActivityVu {

    protected List<Fragment> fragments;
    private boolean hasNotesFragment = false;
    @Override
    public int getLandscapeLayout() {
        return R.layout.f_subscriber_multi_layout;
    }

    @Override
    public int getPortraitLayout() {
        return R.layout.f_subscriber_one_layout;
    }

    @Override
    public int getMinFragmentIndex() {
        return 2;
    }

    @Override
    public void showLandscape(FragmentManager fragmentManager, Bundle savedInstanceState) {
        super.showLandscape(fragmentManager, savedInstanceState);
        fragments = fragmentManager.getFragments();

        // A null fragment list counts as zero length, so the loop is skipped and a notes fragment
        // gets added.
        for(int i = 0; i < (fragments==null?0:fragments.size()); i++){
           // A null entry is skipped and the search goes on with the next one.
           if (fragments.get(i)==null) continue;

            // Exact class comparison: a subclass of the notes fragment does not count as present.
            if (fragments.get(i).getClass().equals(SubSecriberNotosFragment.class)){
                hasNotesFragment = true;
              break;
            }

        }

        if (!hasNotesFragment){
            // replace removes whatever sits in the right container before adding the new notes
            // fragment; commit schedules the transaction rather than running it at once.
            fragmentManager.beginTransaction().replace(R.id.ll_container_right,new SubSecriberNotosFragment()).commit();
        }
    }

    @Override
    public void showPortrait(FragmentManager fragmentManager, Bundle savedInstanceState) {
        super.showPortrait(fragmentManager, savedInstanceState);
        fragments = fragmentManager.getFragments();

    }


}
