/*
 * Hosts a pager of three subscriber list pages under a title bar, and routes results from the
 * screens it launches (add, search, edit) back into those lists. On a fresh start it builds list
 * pages 0 to 2. After a restore it collects the list fragments the child FragmentManager
 * recreated, sorted by their index, so list positions match pager pages. Results reach
 * handleResult either through the listener registered with the activity in onAttach or through
 * handleActivityResult; it then reloads loaded lists or opens a customer's details on the visible
 * page. Scroll callbacks from every list drive a location button and tip, and a location event
 * hides that button again.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.SubsecriberParams;
import com.quanodex.platform.work.inter.ActivityResultListener;
import com.quanodex.platform.work.inter.OnPageChangeImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;
import com.quanodex.platform.work.mvp.multiFragment.IntentResultHandler;
import com.quanodex.platform.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.platform.work.mvp.multiFragment.PersistentFragment;
import com.quanodex.platform.work.utils.PrefsUtils;
import com.quanodex.platform.work.vu.subsecribermanager.SubSecriberManagerFragmentVu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Action1;

@PersistentFragment
public class SubsecriberManagerFragment extends BaseBannerOnePagePresenterFragment<SubSecriberManagerFragmentVu>
        implements MenuCallback, IntentResultHandler {
    /**
     * Position in this list equals pager page; index 0 is the page that send and the
     * continue-follow button act on. It is assigned in onActivityCreated, so every method reading
     * it relies on that having run.
     */
    private List<SubsecriberManagerListFragment> listFragments;
    /**
     * Used as the key both to subscribe to and to remove the location event observer, so the two
     * calls must use the same string.
     */
    private final String TAG = SubsecriberManagerFragment.class.getName();
    /**
     * Opens AddSubSecriberFragment inside EmptyActivity in add mode; its result comes back under
     * request code 2048.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", AddSubSecriberFragment.class.getName());
            intent.putExtra("request_code_from", 0);
            intent.putExtra("extral_addoredit", true);
            FragmentStackManager.getInstance().startFragment(SubsecriberManagerFragment.this,intent,2048,false);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MultiSuperActivity accepts the result listener; other hosts reach handleResult
        // only through handleActivityResult.
        if (getActivity() instanceof MultiSuperActivity) {
            ((MultiSuperActivity) getContext()).setActivityResultListener(new ActivityResultListener() {
                @Override
                public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                    handleResult(requestCode,resultCode,data);
                    return false;
                }
            });
        }
    }

    /**
     * Ignores anything that is not RESULT_OK or has no data. Codes 2048 (ADDED), 4096 and 4
     * (UPDATE) reload loaded lists; 8192 opens details. For example, a search returning a
     * CustomerEntity under code 8192 while page 1 is shown calls openDetails on
     * listFragments.get(1).
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        Log.d("Multi","handleResult" + this.getClass().getSimpleName());
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == 2048) {
                if (data.hasExtra("assResultKeyName")
                        && data.getSerializableExtra("assResultKeyName").equals(AddSubSecriberFragment.SaveResult.ADDED)) {
                    refreshIfDirty();
                }
            } else if (requestCode == 4096) {
                if (data.hasExtra("ret_Content_key")
                        && data.getSerializableExtra("ret_Content_key").equals(ResultCode.UPDATE)) {
                    refreshIfDirty();
                }
            }  else if (requestCode == 8192) {
                if (data.hasExtra("return_Customer_key")) {
                    dispatchCustomer((CustomerEntity) data.getSerializableExtra("return_Customer_key"));
                }
            } else if (requestCode == 4) {
                // Enum constants are single instances, so comparing with == matches UPDATE just as
                // equals would.
                if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("ret_Content_key") == ResultCode.UPDATE) {
                    refreshIfDirty();
                }
            }
        }
    }

    private void dispatchCustomer(CustomerEntity customerEntity){
        // Sends the customer to whichever page the pager currently shows, not always to page 0.
        listFragments.get(vu.viewpager.getCurrentItem()).openDetails(customerEntity);
    }

    /**
     * Lists whose dataLoaded flag is false are left untouched.
     */
    private void refreshIfDirty() {
        for (SubsecriberManagerListFragment som : listFragments) {
            if (som.dataLoaded) {
                som.reload();
            }
        }
    }
    /**
     * Value that screens return under "ret_Content_key" to ask these lists to refresh.
     */
    public static enum ResultCode {
        UPDATE
    }

    @Override
    protected Class<SubSecriberManagerFragmentVu> getVuClass() {
        return SubSecriberManagerFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getTitleBarCallback().setFuncBtnClickListener(addClickListener, R.string.fragment_subsecriberManager_func);
        vu.getTitleBarCallback().setTitle(R.string.fragment_subsecriberManager_name);
        vu.getTitleBarCallback().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.string.back);
        //viewpager
        listFragments = new ArrayList<>();

        // On restore it reuses the list fragments the child FragmentManager recreated instead of
        // building new ones, and re-links each one to this parent.
        if(savedInstanceState != null){
            FragmentManager fm = getChildFragmentManager();
            List<Fragment> fragmentList = fm.getFragments();
            if(fragmentList != null && fragmentList.size() > 0){
                // Sorts ascending by fragmentIndex so restored pages regain their order, e.g.
                // indices 2, 0, 1 become 0, 1, 2; any pair involving a non-list fragment compares
                // as equal.
                Collections.sort(fragmentList, new Comparator() {
                    @Override
                    public int compare(Object t1, Object t2) {
                        return compareFragments((Fragment)t1,(Fragment)t2);
                    }
                    public int compareFragments(Fragment f1,Fragment f2){
                        if(f1 instanceof SubsecriberManagerListFragment && f2 instanceof  SubsecriberManagerListFragment){
                            return ((SubsecriberManagerListFragment)f1).fragmentIndex > ((SubsecriberManagerListFragment)f2).fragmentIndex ? 1 : -1;
                        }
                        return 0;
                    }
                });

                for(Fragment fragment : fragmentList){
                    if(fragment instanceof  SubsecriberManagerListFragment){
                        ((SubsecriberManagerListFragment)fragment).setParentFragment(this);
                        listFragments.add((SubsecriberManagerListFragment)fragment);
                    }
                }
            }
        }else{
            // Fresh start: page indices 0, 1 and 2, each given this fragment as its parent.
            for (int i = 0; i < 3; i++) {
                SubsecriberManagerListFragment fragment = SubsecriberManagerListFragment.newInstance(i);
                fragment.setParentFragment(this);
                listFragments.add(fragment);
            }
        }

        vu.setupViewPager(listFragments, getChildFragmentManager());
        // On each page change the selected list is told it is visible and every other list that it
        // is not.
        vu.viewpager.addOnPageChangeListener(new OnPageChangeImpl(){
            @Override
            public void onPageSelected(int position) {
                for(int i=0;i<listFragments.size();i++){
                    if(i == position){
                        listFragments.get(i).onUserVisibilityChanged(true);
                    }else {
                        listFragments.get(i).onUserVisibilityChanged(false);
                    }
                }
            }
        });
        // Opens the search screen under request code 8192; the chosen customer is handled by
        // dispatchCustomer.
        vu.searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),EmptyActivity.class);
                intent.putExtra("cls", SubSecriberSearchFragment.class.getName());
                FragmentStackManager.getInstance().startFragment(SubsecriberManagerFragment.this, intent, 8192, false);
            }
        });
        vu.saixuan.setOnClickListener(filterClickListener);
        vu.setLocationOnClickListener(continueFollowListener);
        bindScrollListeners();
        subscribeLocationEvent();

    }

    /**
     * Hides the location button when a LocationCustomerFindSuccess event arrives; the subscription
     * is keyed by TAG and removed in onDestroy.
     */
    private void subscribeLocationEvent() {
        EventBusType.LocationCustomerFindSuccess.toObserverable(TAG).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                vu.setLocationVisibility(View.GONE);
            }
        });
    }

    /**
     * One shared listener is attached to every list, so it must run after listFragments is filled,
     * as onActivityCreated does.
     */
    private void bindScrollListeners() {
        final int size = listFragments.size();
        SubsecriberManagerListFragment.ListScrollListener listScrollListener = new SubsecriberManagerListFragment.ListScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {
                // Scrolling down brings back the location button that the location event hides.
                vu.setLocationVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {

                // Touch scrolling shows the location tip, going idle cancels it, and a fling
                // leaves it as it is.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        vu.showLocationTip();
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        vu.cancelLocationTip();
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:

                        break;
                }
            }
        };
        for (int i = 0; i < size; i++) {
            listFragments.get(i).setOnListViewScrollListener(listScrollListener);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the sliding menu and drops the TAG-keyed location subscription before the
        // fragment itself is destroyed.
        MenuManager.release(getContext());
        EventBusType.LocationCustomerFindSuccess.removeObserverable(TAG);
        super.onDestroy();
    }

    /**
     * Shows the filter sliding menu with this fragment as its MenuCallback, so the chosen filters
     * arrive through send.
     */
    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MenuManager.show(view.getContext(),vu.slidingMenuView,vu.slidingMenuMainAc,SubsecriberManagerFragment.this);
        }
    };

    /**
     * Reads the saved customer id and the filter JSON from preferences. An empty filter only shows
     * a toast saying there is no customer to continue following. Otherwise the JSON is parsed into
     * SubsecriberParams, the pager moves to page 0, and that list loads the page holding the
     * customer. Any exception from parsing or loading ends the click with no further action.
     */
    private View.OnClickListener continueFollowListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String customerId=PrefsUtils.getString("save_customer_id");
            String filtate=PrefsUtils.getString("SAVE_CUSTOMER_FILTRATE","");
            if(TextUtils.isEmpty(filtate)){
                ToastUtil.show("暂无可继续跟进的客户");
            }else{
                try{
                    Gson gson=new Gson();
                    SubsecriberParams params=gson.fromJson(filtate,new TypeToken<SubsecriberParams>(){}.getType());
                    if(params!=null){
                        vu.viewpager.setCurrentItem(0,true);
                        SubsecriberManagerListFragment fragment=listFragments.get(0);
                        if(fragment instanceof MenuCallback){
                            // The locate flag is set before the load starts, so the list knows to
                            // locate the customer once that page has loaded.
                            fragment.setLocateOnLoad(true);
                            fragment.loadLocatedPage(params, customerId);
                        }
                    }
                }catch (Exception e){
                }

            }


        }
    };

    /**
     * Filter parameters from the sliding menu always go to page 0, so the pager is switched to
     * that page first.
     */
    @Override
    public void send(String... params) {
         vu.viewpager.setCurrentItem(0,true);
        if(listFragments.get(0) instanceof MenuCallback){
            listFragments.get(0).send(params);
        }
    }

    @Override
    public void handleNewIntent(Intent intent) {

    }

    /**
     * Entry point from IntentResultHandler; it leads to the same handleResult as the listener
     * registered in onAttach.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode,resultCode,data);
    }
}
