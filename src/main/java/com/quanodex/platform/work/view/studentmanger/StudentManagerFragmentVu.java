/*
 * Lays out the student manager screen. inflateContent inflates the layout, binds the annotated
 * views through ButterKnife and creates the sliding filter menu object. setupTabs then pairs a
 * list of StudentManagerListFragment pages with the ViewPager and TabLayout and titles each tab
 * from a DataDict entry. showFilterPopup puts a selection listener into each page, so that picking
 * a student shows a bottom action popup for that student. One popup instance is shared by all
 * pages and is rebuilt on each showFilterPopup call.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.network.config.AppConfig;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.frg.studentmanager.StudentManagerListFragment;
import com.quanodex.platform.work.frg.studentmanager.StudentSlidingMenuMainAc;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.widget.StudentActionPopup;

import java.util.List;

public class StudentManagerFragmentVu extends BaseVu {


    public StudentActionPopup popupWindow;
    /**
     * Serves both as the ViewPager's offscreen page limit and as the threshold for switching tabs
     * to scrollable mode.
     */
    private final int pageLimit = 3;
    @Bind(R.id.search_edit)
    public LinearLayout search;
    @Bind(R.id.tabs)
    public TabLayout tabs;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;

    public StudentSlidingMenuMainAc slidingMenuMainAc;
    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingMenuView;

    /**
     * 筛选控件
     */
    @Bind(R.id.saixuan)
    public TextView saixuan;
    /**
     * Sets the title only by string resource id, and needs ctb_title_label to be present in
     * rootView, since this class's inflateTitleBar inflates nothing.
     */
    private SubscriberFormHost.TitleBarCallback titleBarCallback = new SubscriberFormHost.TitleBarCallback() {
        @Override
        public void setTitle(int title) {
            ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(title);
        }
    };

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_contract_manager);
        viewStub.inflate();
        // Binding has to come after inflate so the @Bind ids resolve inside the new layout.
        ButterKnife.bind(this, rootView);
        slidingMenuView = (SlidingMenuView) rootView.findViewById(R.id.slidingmenuview);
        slidingMenuMainAc = new StudentSlidingMenuMainAc();
    }

    @Override
    protected void inflateTitleBar(ViewStub titleBarViewStub) {


    }


    public View getSearchView() {
        return search;
    }

    /**
     * The adapter keeps the caller's fragment list by reference, and setupWithViewPager creates
     * one tab per adapter page before the loop below renames them.
     */
    public void setupTabs(List<StudentManagerListFragment> fragmentList, FragmentManager fragmentManager, final List<DataDict> dataDictList) {
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(fragmentManager);

        adapter.setFragments(fragmentList);
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(pageLimit);

        // Example: 3 dictionary entries gives 3 >= 3, so tabs are fixed-width; 4 entries gives
        // scrollable tabs.
        tabs.setTabMode(pageLimit >= dataDictList.size() ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tabs.setupWithViewPager(viewpager);

        // dataDictList must not be longer than fragmentList, because getTabAt returns null for an
        // index past the tab count.
        for (int i = 0; i < dataDictList.size(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            tab.setText(dataDictList.get(i).getName());
        }


    }

    public void setBackButton(View.OnClickListener onClickListener, int title) {
        rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        ((TextView) rootView.findViewById(R.id.ctb_btn_back)).setText(title);
    }

    /**
     * getCount is 0 until setFragments is called, so the pager shows no pages before then; getItem
     * hands back the caller's existing fragment instances.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        List<StudentManagerListFragment> fragments;

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<StudentManagerListFragment> fragments) {
            this.fragments = fragments;
        }


    }

    public SubscriberFormHost.TitleBarCallback getTitleBarCallback() {
        return titleBarCallback;
    }

    /**
     * 选中学生时在底部弹出操作菜单
     */
    public void showFilterPopup(final StudentActionPopup.StudentActionListener listener, final int[] rect, final List<StudentManagerListFragment> fragmentList) {
        // The popup is created after 500 ms, or on the first selection if that comes sooner.
        popupWindow = null;
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow == null) popupWindow = new StudentActionPopup(rootView.getContext(), listener);

            }
        }, 500);
        for (StudentManagerListFragment fragment : fragmentList) {
            fragment.setListener(new StudentSelectListener() {
                @Override
                public void onStudentSelected(Student student) {
                    // Shares the lazy creation with the delayed runnable, so whichever runs first
                    // builds the popup and the other reuses it.
                    if (popupWindow == null) popupWindow = new StudentActionPopup(rootView.getContext(), listener);
                    popupWindow.setStudent(student);
                    // Example: if the reported screen height is 1920, the status bar top is 60 and
                    // rect[1] is 1500, the popup sits 360 pixels above the bottom edge, aligning
                    // it with rect[1] measured below the status bar.
                    if (Build.VERSION.SDK_INT >= 19) {
                        Rect rectangle = new Rect();
                        // Assumes the root view's context is an Activity; the cast fails for any
                        // other context.
                        Activity context = (Activity) getRootView().getContext();
                        Window window = context.getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        int statusBarHeight = rectangle.top;
                        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, AppConfig.Instance.getScreenHeight() - statusBarHeight - rect[1]);
                    } else {
                        // Below API 19 no offset is computed, and the popup sits flush with the
                        // bottom.
                        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    }
                }
            });
        }
    }

    public interface StudentSelectListener {
        void onStudentSelected(Student student);
    }

}
