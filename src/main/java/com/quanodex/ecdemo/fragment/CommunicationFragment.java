/*
 * Shows one of two child panels in R.id.emptyContent, switched by a two-tab CheckGroup: the
 * conversation list or the linked contacts. Each switch hides one panel and shows the other in a
 * back-stack transaction. onBackStackChanged works out showingContacts from the parity of the
 * child back-stack count, so Back and the tabs stay in agreement. On restore the existing children
 * are found again instead of being re-added. Activity results are passed on to any child that can
 * take them.
 */
package com.quanodex.ecdemo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prileria.android.util.ActivityResultListener;
import com.prileria.layouts.CheckGroup;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.fragmentvu.CommunicationFragmentVu;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.inter.PageIndexProvider;
import com.quanodex.platform.work.inter.ScheduleListener;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.UserSession;

public class CommunicationFragment extends
        BaseBannerOnePagePresenterFragment<CommunicationFragmentVu>
        implements FragmentManager.OnBackStackChangedListener, ActivityResultListener,
        ScheduleListener, PageIndexProvider {

    /**
     * True while the contacts panel is visible; switchPanel sets it and onBackStackChanged
     * recomputes it from the back stack.
     */
    private boolean showingContacts;
    private boolean firstShow = true;
    private FragmentManager fragmentManager;
    /**
     * Created and added on a fresh start; no back-stack entry is made for it, so count 0 means the
     * list is shown.
     */
    private ConversationListFragment conversationListFragment;
    /**
     * Null until the first switch to contacts, when it is created; after that switchPanel reuses
     * it.
     */
    private LinkContactFragment linkContactFragment;

    @SuppressLint("ValidFragment")
    public CommunicationFragment() {
    }

    /**
     * Each case switches only when the current panel differs from the chosen tab, so selecting the
     * visible tab adds no back-stack entry.
     */
    private CheckGroup.OnCheckGroupChangeListener tabSwitchListener = new CheckGroup.OnCheckGroupChangeListener() {

        @Override
        public void onSelected(CheckGroup checkGroup, int checkedId) {
            switch (checkedId) {
                // A tab checked again (its state restored with the page) keeps its panel.
                case R.id.oneOnOneBtn:
                    vu.selectFirstTab();
                    if (showingContacts) {
                        switchPanel();
                    }
                    break;
                case R.id.miniClassBtn:
                    vu.selectSecondTab();
                    if (!showingContacts) {
                        switchPanel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each switch adds a back stack entry, so Back reverses the panel swap and onBackStackChanged
     * resets showingContacts (an odd number of entries: contacts shown).
     */
    private void switchPanel() {
        if (showingContacts) {
            // The four animations are enter, exit, pop-enter and pop-exit, so Back plays the
            // push_up pair.
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.dialog_in, R.anim.dialog_out, R.anim.push_up_in, R.anim.push_up_out)
                    .hide(linkContactFragment)
                    .show(conversationListFragment)
                    .addToBackStack(null)
                    .commit();
            // Set at once because commit() runs later; onBackStackChanged then writes the same
            // value from the new count.
            showingContacts = false;
        } else {
            showingContacts = true;
            if (linkContactFragment == null) {

                linkContactFragment = new LinkContactFragment();
                // Added and shown in one transaction while the list is only hidden, so both
                // children stay attached and later switches just toggle visibility.
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.dialog_in, R.anim.dialog_out, R.anim.push_up_in, R.anim.push_up_out)
                        .add(R.id.emptyContent, linkContactFragment)
                        .hide(conversationListFragment)
                        .show(linkContactFragment)
                        .addToBackStack(null)
                        .commit();
            } else {
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.dialog_in, R.anim.dialog_out, R.anim.push_up_in, R.anim.push_up_out)
                        .hide(conversationListFragment)
                        .show(linkContactFragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    @Override
    protected Class<CommunicationFragmentVu> getVuClass() {
        return CommunicationFragmentVu.class;
    }

    @Override
    public final int getPageIndex() {
        // Fixed index this page reports through PageIndexProvider.
        return 2;
    }

    @Override
    public void onScheduleRefresh(boolean changed) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tab listener is attached before the children exist; a tab event before the children
        // are set up would find them null.
        vu.setTabChangeListener(tabSwitchListener, null);
        // On restore the child manager already holds the restored fragments, so nothing is added
        // again; they are picked up from it.
        getChildFragmentManager().addOnBackStackChangedListener(this);
        if (savedInstanceState == null) {
            fragmentManager = getChildFragmentManager();
            conversationListFragment = new ConversationListFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.emptyContent, conversationListFragment).commit();
        } else {
            // An odd number of switches means the last shown panel was contacts.
            showingContacts = getChildFragmentManager().getBackStackEntryCount() % 2 == 1;
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ConversationListFragment) {
                    conversationListFragment = (ConversationListFragment) fragment;
                } else if (fragment instanceof LinkContactFragment) {
                    linkContactFragment = (LinkContactFragment) fragment;
                }
            }

        }

        // Opens CreateGroupChatFragment inside EmptyActivity by class name, with type 2.
        vu.groupChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", CreateGroupChatFragment.class.getName());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        // The tabs can only be used when the session allows tab switching.
        vu.setTabsEnabled(UserSession.isTabSwitchEnabled());
    }

    @Override
    public void onBackStackChanged() {
        // Example: after contacts, list, contacts the count is 3, so contacts are shown; Back
        // drops it to 2, giving false.
        showingContacts = getChildFragmentManager().getBackStackEntryCount() % 2 == 1;

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Every attached child that implements ActivityResultListener gets the result, whether it
        // is hidden or shown.
        for(Fragment fragment : getChildFragmentManager().getFragments()){
            if(fragment instanceof ActivityResultListener){
                ((ActivityResultListener)fragment).onActivityResult2(requestCode,resultCode,data);
            }
        }
    }
}
