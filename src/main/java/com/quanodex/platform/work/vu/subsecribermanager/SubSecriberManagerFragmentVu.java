/*
 * Drives a list screen made of tabs over a pager, search and filter controls, a sliding menu and a
 * location tip that fades out. inflateContent inflates and binds the content; inflateTitleBar
 * inflates nothing, and the title bar callback finds its views in rootView by id on each call.
 * setupViewPager wires a fragment list to the pager and names the first three tabs.
 * showLocationTip schedules a one-second fade after a three-second delay, after which the tip is
 * hidden; cancelLocationTip drops a fade that has not started yet.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.RoleChecker;
import com.quanodex.platform.work.frg.subsecribermanager.SubsecriberManagerListFragment;
import com.quanodex.platform.work.frg.subsecribermanager.SubsecriberSlidingMenuMainAc;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.List;

/**
 *
 * Vu签约管理
 */

public class SubSecriberManagerFragmentVu extends BaseVu {


    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingMenuView;
    @Bind(R.id.saixuan)
    public TextView saixuan;//筛选按钮
    @Bind(R.id.tv_edit_search)
    public TextView tvEditSearch;//搜索栏
    @Bind(R.id.search_edit)
    public LinearLayout searchEdit;//搜索编辑

    //子页面
    @Bind(R.id.tabs)
    public TabLayout tabs;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;

    //侧边栏
    public SubsecriberSlidingMenuMainAc slidingMenuMainAc;

    @Bind(R.id.tv_location_customer)
    TextView mTvLocationCustomer;

    @Override
    protected void inflateContent(ViewStub actualView) {
        actualView.setLayoutResource(R.layout.fragment_contract_manager);
        actualView.inflate();
        // Must follow inflate, or the required views are not yet in rootView and ButterKnife
        // throws.
        ButterKnife.bind(this, rootView);
        slidingMenuMainAc = new SubsecriberSlidingMenuMainAc();
        tvEditSearch.setText(R.string.course_manager_serch);

        // A limit of three pages on each side keeps all three named tabs' pages alive once
        // created.
        viewpager.setOffscreenPageLimit(3);
    }

    @Override
    protected void inflateTitleBar(ViewStub emptyStubView) {

    }

    private TitleBarCallback titleBarCallback = new TitleBarCallback() {
        @Override
        public void setTitle(int titleStrResId) {

            TextView textView = (TextView) rootView.findViewById(R.id.ctb_title_label);
            textView.setText(titleStrResId);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener onclicklistener, int rightResId) {
            // Without save-customer authority the function button is hidden and the given listener
            // is never attached.
            if (!RoleChecker.getInstance().hasSaveCustomerAuth()) {
                rootView.findViewById(R.id.ctb_btn_func).setVisibility(View.GONE);
            } else {

                // The view with id ctb_btn_func must be an ImageView here, and ctb_btn_back a
                // TextView below, or the casts throw ClassCastException.
                rootView.findViewById(R.id.ctb_btn_func).setOnClickListener(onclicklistener);
                ((ImageView) rootView.findViewById(R.id.ctb_btn_func)).setBackgroundResource(R.drawable.ico_add);
            }

        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener, int leftResId) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
            ((TextView) rootView.findViewById(R.id.ctb_btn_back)).setText(leftResId);
        }
    };

    /**
     * Hands out the single callback instance created with this object.
     */
    public TitleBarCallback getTitleBarCallback() {
        return titleBarCallback;
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        List<SubsecriberManagerListFragment> fragments;

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages, so the pager shows nothing before setFragments is
            // called.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<SubsecriberManagerListFragment> fragments) {
            this.fragments = fragments;
        }
    }

    public void setupViewPager(List<SubsecriberManagerListFragment> fragments, FragmentManager fragmentManager) {
        // A new adapter is made on each call, replacing any earlier one on the pager.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(fragmentManager);
        myViewPagerAdapter.setFragments(fragments);
        viewpager.setAdapter(myViewPagerAdapter);
        tabs.setupWithViewPager(viewpager);
        // getTabAt(0) through getTabAt(2) need at least three fragments; with fewer, getTabAt
        // returns null and setText throws NullPointerException.
        tabs.getTabAt(0).setText(R.string.consume_radioGroup_all);
        tabs.getTabAt(1).setText(R.string.following);
        tabs.getTabAt(2).setText(R.string.signed_contract);
    }

    public void setLocationOnClickListener(View.OnClickListener listener) {
        mTvLocationCustomer.setOnClickListener(listener);
    }

    public void setLocationVisibility(int visibility) {
        // Writes only when the value changes.
        if (mTvLocationCustomer.getVisibility() != visibility) {
            mTvLocationCustomer.setVisibility(visibility);
        }
    }

    /**
     * Created lazily by showLocationTip on the thread that first calls it.
     */
    private Handler handler;
    private ObjectAnimator locationAnimator;
    /**
     * Builds the animator once and reuses it; each run restarts the same fade from opacity 1 to 0.
     */
    private Runnable hideLocationRunnable = new Runnable() {
        @Override
        public void run() {

            if (locationAnimator == null) {
                locationAnimator = ObjectAnimator.ofFloat(mTvLocationCustomer, "alpha", 1.0f, 0f);
                locationAnimator.setDuration(1000);

                locationAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Disables the tip while fading so it cannot be tapped mid-animation.
                        mTvLocationCustomer.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding it, then restoring alpha to 1 and re-enabling it, means a later
                        // setLocationVisibility(View.VISIBLE) shows it opaque and clickable again.
                        mTvLocationCustomer.setVisibility(View.GONE);
                        mTvLocationCustomer.setAlpha(1f);
                        mTvLocationCustomer.setEnabled(true);
                    }
                });
            }
            locationAnimator.start();
        }
    };

    public void showLocationTip() {
        if (handler == null) {
            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread that has one, such as the main thread.
            handler = new Handler();
        }
        // Each call queues another run; two calls without a cancel in between start the fade
        // twice.
        handler.postDelayed(hideLocationRunnable, 3000);
    }

    public void cancelLocationTip() {
        if (handler != null) {
            // Removes only runs still waiting in the queue; a fade already started plays to its
            // end.
            handler.removeCallbacks(hideLocationRunnable);
        }
    }
}
