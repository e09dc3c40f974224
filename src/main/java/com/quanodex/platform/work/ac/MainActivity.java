package com.quanodex.platform.work.ac;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.util.ActivityResultListener;
import com.prileria.layouts.widgets.TabLayoutContainer;
import com.quanodex.ecdemo.fragment.CommunicationFragment;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.entity.MenuItemEntity;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.frg.ReportFormFragment;
import com.quanodex.platform.work.frg.WorkSpaceFragment;
import com.quanodex.platform.work.frg.usercenter.UserCenterFragment;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.MainActivityVu;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * Main screen: one page per tab, changed only through the tab row. The workspace tab carries a dot
 * while the workspace has a notice (setHasNotice, then updateBadge).
 */
public class MainActivity extends AppCompatActivity {

    private MainActivityVu vu;

    /**
     * The pages in tab order.
     */
    private final List<Class<? extends Fragment>> tabPages = new ArrayList<>();

    /**
     * The page fragment of each position, as the pager made or restored it.
     */
    private final SparseArray<Fragment> pages = new SparseArray<>();

    private boolean hasNotice;
    private QBadgeView noticeBadge;

    /**
     * 1 when the login screen opened this screen after the IM SDK connected; 0 from the splash.
     */
    private int launcherFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vu = new MainActivityVu();
        vu.inflate(getLayoutInflater(), null);
        setContentView(vu.getRootView());
        launcherFrom = getIntent().getIntExtra("launcher_from", 0);

        addTabs();
        vu.getViewPager().setOffscreenPageLimit(tabPages.size());
        vu.getViewPager().setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Fragment.instantiate(MainActivity.this, tabPages.get(position).getName());
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages.put(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return tabPages.size();
            }
        });
        vu.getTabContainer().setOnSelcetedListener(new TabLayoutContainer.OnSelectedListener() {
            @Override
            public void onSelected(int position) {
                vu.getViewPager().setCurrentItem(position, false);
            }
        });
        vu.getTabContainer().selectTab(vu.getViewPager().getCurrentItem());
    }

    /**
     * The tabs in order. A page joins here when its step brings it into the build:
     * 1 报表, frg.ReportFormFragment, only when the menu list holds PriorityMenuList.reportApp;
     * 2 沟通, com.quanodex.ecdemo.fragment.CommunicationFragment;
     * 3 我的, frg.usercenter.UserCenterFragment.
     */
    private void addTabs() {
        addTab(R.string.main_tab_workspace, R.drawable.main_tab_workspace, WorkSpaceFragment.class);
        if (hasMenu(PriorityMenuList.reportApp.key)) {
            addTab(R.string.main_tab_report, R.drawable.main_tab_report, ReportFormFragment.class);
        }
        addTab(R.string.main_tab_communication, R.drawable.main_tab_communication, CommunicationFragment.class);
        addTab(R.string.main_tab_usercenter, R.drawable.main_tab_usercenter, UserCenterFragment.class);
    }

    /**
     * Whether the logged-in user's menu list holds the entry with this id.
     */
    private boolean hasMenu(String id) {
        ManagerUser user = UserSession.getInstance();
        if (user != null && user.getMenuList() != null) {
            for (MenuItemEntity item : user.getMenuList()) {
                if (id.equals(item.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addTab(int label, int icon, Class<? extends Fragment> page) {
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.main_tab_item, vu.getTabContainer(), false);
        tab.setText(label);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        vu.getTabContainer().addTab(tab);
        tabPages.add(page);
    }

    public void setHasNotice(boolean hasNotice) {
        this.hasNotice = hasNotice;
    }

    /**
     * Shows the workspace tab's dot while there is a notice, hides it otherwise.
     */
    public void updateBadge() {
        if (hasNotice) {
            if (noticeBadge == null) {
                noticeBadge = new QBadgeView(this);
                noticeBadge.bindTarget(vu.getTabContainer().getTabView(0));
            }
            noticeBadge.setBadgeText("");
        } else if (noticeBadge != null) {
            noticeBadge.hide(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super hands a fragment the results of requests it started itself; a request started
        // through this activity goes to the current tab.
        if ((requestCode >> 16) == 0) {
            Fragment current = pages.get(vu.getViewPager().getCurrentItem());
            if (current instanceof ActivityResultListener) {
                ((ActivityResultListener) current).onActivityResult2(requestCode, resultCode, data);
            }
        }
    }
}
