/*
 * Shows one tab of a paged customer list, whose filter type (all, following or signed up) comes
 * from the index given to newInstance. createDataProvider builds the shared SubsecriberParams and
 * requests 20 rows per page with up to ten labels. send and applyLocatedFilters change those
 * filters before a reload. Pages return through onRefresh and onLoadMore into replaceItems and
 * appendItems, which fill the CustomerListAdapter; on tab 0 with locateOnLoad set, they also
 * search for a customer id stored in preferences. Item clicks open a detail screen with request
 * code 4096, and onActivityResult puts the edited customer back at clickedPosition.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import rx.Observable;
import rx.functions.Action1;

import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.RoleChecker;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.CustomerListAdapter;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ContractFollowingType;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.LocationCustomerPageEntity;
import com.quanodex.platform.work.entity.SubsecriberParams;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.frg.XBCommonListFragment;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.PrefsUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.XBCommonListFragmentVu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubsecriberManagerListFragment extends XBCommonListFragment implements MenuCallback {


    /**
     * Callbacks for a host: onScrollStateChanged2 passes on the raw scroll state, and
     * setupScrollListener derives up or down by comparing the first visible row between onScroll
     * calls.
     */
    public interface ListScrollListener {
        void onScrollUp();
        void onScrollStateChanged2(AbsListView view, int scrollState);
        void onScrollDown();
    }

    /**
     * Set by the phone-call event; while non-null, the next onResume clears it and reloads page 0.
     */
    private String pendingTag;

    /**
     * Picks the filter type in createDataProvider (0 all, 1 following, 2 signed up) and is part of
     * the event-bus key; only index 0 searches for a located customer.
     */
    public int fragmentIndex;

    /**
     * Bundle key for the adapter items saved as a CustomerEntity array in onSaveInstanceState.
     */
    private final String instanceStateKey = "save_instance_key";
    private final String indexStateKey = "save_index_key";
    /**
     * When true on tab 0, each replaced or appended page at or past locatedPage is searched once;
     * locateCustomerInList clears it whether or not the customer is found.
     */
    private boolean locateOnLoad = false;

    /**
     * -1 means no onScroll yet, so the first callback only records the row and reports no
     * direction.
     */
    private int lastFirstVisibleItem = -1;

    /**
     * Adapter index of the last clicked row (list position minus one), where onActivityResult puts
     * the edited customer back.
     */
    private int clickedPosition;

    /**
     * The page the located customer is on: the list is searched when it has been loaded.
     */
    private int locatedPage;

    /**
     * A refresh (the first page) replaces the items and a load-more appends them; both may locate
     * a customer (see replaceItems and appendItems).
     */
    @Override
    public void onRefresh(Object params) {
        // Unchecked cast: the loader is expected to deliver a List of CustomerEntity here and in
        // onLoadMore.
        replaceItems((List<CustomerEntity>)params);
    }

    @Override
    public void onLoadMore(Object params) {
        appendItems((List<CustomerEntity>)params);
    }

    @Override
    protected ViewHolderAdapter createAdapter() {
        return createCustomerListAdapter();
    }

    /**
     * The index is stored under "key_index" and read back in onCreate, so the fragment must be
     * created through this method.
     */
    public static SubsecriberManagerListFragment newInstance(int fragmentIndex) {
        SubsecriberManagerListFragment fragment = new SubsecriberManagerListFragment();
        Bundle args = new Bundle();
        args.putInt("key_index", fragmentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    private SubsecriberManagerFragment parentFragment;

    public void setParentFragment(SubsecriberManagerFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    protected DataLoader.DataLoaderConfig createPageStrategy() {
        return new DataLoader.DataLoaderConfig(0);
    }

    /**
     * 打开客户详情
     */
    public void openDetails(CustomerEntity entity) {
        // In landscape the opened customer is marked current in the adapter and the list redrawn
        // before the detail screen starts.
        if(FragmentStackManager.getInstance().isLandscape(this.getActivity())){
            ((CustomerListAdapter) adapter).setCurrentCustomer(entity);
            ((CustomerListAdapter) adapter).notifyDataSetChanged();
        }
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        // EmptyActivity hosts the fragment named by the "cls" extra; request code 4096 is matched
        // in onActivityResult.
        intent.putExtra("cls", SubSecriberNotosFragment.class.getName());
        intent.putExtra("key_subsecriber_id",entity.getId());
        intent.putExtra("key_subsecriber_details",entity);
        FragmentStackManager.getInstance().startFragment(this, intent, 4096, true);
    }

    /**
     * Like openDetails, but also passes the current filter params and customerId, which the click
     * listener fills with the next row's id, or an empty string for the last row.
     */
    public void openDetailsForCustomer(CustomerEntity entity,String customerId) {
        if(FragmentStackManager.getInstance().isLandscape(this.getActivity())){
            ((CustomerListAdapter) adapter).setCurrentCustomer(entity);
            ((CustomerListAdapter) adapter).notifyDataSetChanged();
        }
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SubSecriberNotosFragment.class.getName());
        intent.putExtra("key_subsecriber_id",entity.getId());
        intent.putExtra("key_subsecriber_details",entity);
        intent.putExtra("entity",params);
        intent.putExtra("customer_id",customerId);
        FragmentStackManager.getInstance().startFragment(this, intent, 4096, true);
    }

    private SubsecriberParams params;
    private LoadingSubscriber locationSubscriber;

    @Override
    protected RequestProvider<List<CustomerEntity>> createDataProvider() {

        // Any index other than 0, 1 or 2 leaves params unset.
        if (fragmentIndex == 0) {
            params = new SubsecriberParams(ContractFollowingType.all.value);
        } else if (fragmentIndex == 1) {
            params = new SubsecriberParams(ContractFollowingType.following.value);
        } else if (fragmentIndex == 2) {
            params = new SubsecriberParams(ContractFollowingType.signeup.value);
        }

        return new RequestProvider<List<CustomerEntity>>() {

            @Override
            public Observable<List<CustomerEntity>> getObservable() {
                // The page number is read from pageStrategy.page when the observable is built;
                // labels missing from the list are sent as null. A null response maps to a null
                // list.
                return WorkService.getInstance().listCustomers(UserSession.getInstance().getToken(), pageStrategy.page, 20, UserSession.getInstance().getMobileUserId()
                        , params.getDealStatus()
                        , params.getGenjinren()
                        , params.getGradeId()
                        , params.getClassSignId()
                        , params.getSchoolId()
                        , params.getCusLevl()
                        , params.getResType()
                        ,getLabel(0)
                        ,getLabel(1)
                        ,getLabel(2)
                        ,getLabel(3)
                        ,getLabel(4)
                        ,getLabel(5)
                        ,getLabel(6)
                        ,getLabel(7)
                        ,getLabel(8)
                        ,getLabel(9))
                        .map((XBCommonDataResponse<CustomerEntity> response) -> response != null ? response.getRows() : null);
            }
        };
    }

    protected CustomerListAdapter createCustomerListAdapter() {
        return new CustomerListAdapter(new ArrayList<CustomerEntity>());
    }

    /**
     * Returns null past the end of the list, e.g. with three labels getLabel(5) is null.
     */
    private String getLabel(int index) {
        if(labels != null && labels.size() > index){
            return labels.get(index);
        }
        return null;
    }

    @Override
    public void send(String... params) {
        // Does nothing until createDataProvider has built params.
        if(this.params == null || labels == null) {
            return;
        }
        // Values 0 to 6 are the filters, in this order; 7 to 16 are the ten labels, so at least 17
        // values are required.
        this.params.setDealStatus(params[0]);
        this.params.setResType(params[1]);
        this.params.setCusLevl(params[2]);
        this.params.setGenjinren(params[3]);
        this.params.setSchoolId(params[4]);
        this.params.setGradeId(params[5]);
        this.params.setClassSignId(params[6]);
        // add inserts rather than replaces: a second send pushes the earlier ten to indices 10 to
        // 19, and getLabel reads only indices 0 to 9, so the newest values are the ones sent.
        labels.add(0,params[7]);
        labels.add(1,params[8]);
        labels.add(2,params[9]);
        labels.add(3,params[10]);
        labels.add(4,params[11]);
        labels.add(5,params[12]);
        labels.add(6,params[13]);
        labels.add(7,params[14]);
        labels.add(8,params[15]);
        labels.add(9,params[16]);
        this.params.setLabels(labels);
        // Refetches with the changed filters.
        reload();
    }

    /**
     * Starts empty with room for ten; loadLocatedPage may swap in the list held by the given
     * params.
     */
    private List<String> labels = new ArrayList<String>(10);

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentIndex = getArguments().getInt("key_index");

        if (savedInstanceState != null) {
            CustomerEntity[] entitie = null;
            try {
                // A missing key or a value of another type leaves entitie null, so no saved items
                // are used.
                entitie = (CustomerEntity[]) savedInstanceState.getSerializable(instanceStateKey);
            } catch (Exception e) {

            }

            if (entitie != null) {
                if (entitie != null && entitie.length != 0) {
                    savedEntities = Arrays.asList(entitie);
                }
                // The saved index overrides the argument only when a saved array exists.
                fragmentIndex = savedInstanceState.getInt(indexStateKey);
            }
        }

    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated, which is where pullListView is expected to exist.
        pullListView.setOnItemClickListener(itemClickListener);
        registerPhoneCallObserver();
        setupScrollListener();
    }

    private void setupScrollListener() {
        ListView listView = pullListView.getRefreshableView();
        if(listView != null){
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if(scrollListener != null) {
                        scrollListener.onScrollStateChanged2(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if(scrollListener != null) {
                        // Seeds the value on the first callback so no direction is reported for
                        // it.
                        if (lastFirstVisibleItem == -1) {
                            lastFirstVisibleItem = firstVisibleItem;
                        }
                        // A smaller first visible row than before means the list moved up, e.g.
                        // from 5 to 3 reports onScrollUp.
                        if (lastFirstVisibleItem > firstVisibleItem) {
                            scrollListener.onScrollUp();

                        } else if (lastFirstVisibleItem < firstVisibleItem) {
                            scrollListener.onScrollDown();
                        }
                        lastFirstVisibleItem = firstVisibleItem;
                    }
                }
            });
        }
    }

    private void  registerPhoneCallObserver(){
        // The key combines class name and tab index, so each tab has its own subscription, removed
        // under the same key in onDestroy.
        EventBusType.PhoneCallChangeState.toObserverable(SubsecriberManagerListFragment.class.getName()+fragmentIndex).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if(o != null) {
                    pendingTag = (String) o;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A phone call state change was reported; reload from the first page.
        if(pendingTag != null) {
            pendingTag = null;
            loadPage(0);
        }
    }

    private void unregisterPhoneCallObserver(){
        EventBusType.PhoneCallChangeState.removeObserverable(SubsecriberManagerListFragment.class.getName()+fragmentIndex);
    }

    private ListScrollListener scrollListener;

    private AdapterView.OnItemClickListener  itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without follow-record permission a toast is shown and nothing opens.
            if(!RoleChecker.getInstance().hasCusFollowRecordAuth()) {
                ToastUtil.show(R.string.no_permission_for_customerfollowup);
                return;
            }
            // ListView positions are one ahead of adapter items, e.g. position 3 opens item 2.
            clickedPosition = position-1;
            List<CustomerEntity> entities = ((CustomerListAdapter) adapter).getItems();
            // Guards against positions past the loaded items.
            if(entities.size() > position-1) {
                CustomerEntity entity = entities.get(position-1);
                openDetailsForCustomer(entity,entities.size() > position ? entities.get(position).getId() : "");
            }
        }
    };

    public boolean dataLoaded;

    @Override
    protected boolean onLazyLoad() {
        // Repeats until an item has arrived: saved items are shown without a request, else a
        // refresh starts.
        if(!dataLoaded){
            if(savedEntities != null){
                loadingController.showContent();
                fillAdapter(savedEntities);
            }else {
                super.refresh();
            }
        }
        // Always returns false, so the page is asked again each time it is shown and loads until
        // something has been loaded.
        return false;
    }

    private List<CustomerEntity>  savedEntities;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the adapter items into an array so they can be stored as one Serializable.
        CustomerEntity[] entities = new CustomerEntity[((CustomerListAdapter) adapter).getItems().size()];
        ((CustomerListAdapter) adapter).getItems().toArray(entities);
        outState.putSerializable(instanceStateKey, entities);
        outState.putInt(indexStateKey,fragmentIndex);
    }

    private void fillAdapter(List<CustomerEntity> items) {
        // An empty or null list changes nothing and leaves dataLoaded false, so onLazyLoad will
        // try again.
        if(!CollectionUtils.isEmpty(items)) {
            dataLoaded = true;
            if (((CustomerListAdapter) adapter).getItems() != null) {
                ((CustomerListAdapter) adapter).getItems().clear();
                ((CustomerListAdapter) adapter).getItems().addAll(items);
                ((CustomerListAdapter) adapter).notifyDataSetChanged();
            }
            // Only the visible tab auto-selects its first row.
            if (getUserVisibleHint()) {
                scrollToFirstItem();
            }
        }
    }

    private void scrollToFirstItem() {
        // Runs only in landscape with items loaded.
        if(FragmentStackManager.getInstance().isLandscape(getActivity()) && !CollectionUtils.isEmpty(((CustomerListAdapter) adapter).getItems())){
            ListView listView = pullListView.getRefreshableView();
            listView.setSelection(0);
            // After 300 ms the click on position 1 goes through itemClickListener, which maps it
            // to item 0 and opens its details; it is skipped if the activity or fragment is no
            // longer active.
            pullListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!LifecycleUtil.isAnyInactive(getActivity(), SubsecriberManagerListFragment.this)){
                        listView.performItemClick(listView.getChildAt(1),1, listView.getItemIdAtPosition(1));
                    }
                }
            }, 300);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the detail screen started with code 4096 in openDetails or
                // openDetailsForCustomer.
                case 4096: {
                    if (data != null) {
                        CustomerEntity updatedCustomerEntity = (CustomerEntity) data.getSerializableExtra("key_subsecriber_details");
                        List<CustomerEntity> entities = ((CustomerListAdapter) adapter).getItems();
                        // Skipped when the returned customer is missing or clickedPosition is
                        // beyond the list, e.g. after a reload shrank it.
                        if(entities != null && entities.size() > clickedPosition && updatedCustomerEntity != null) {
                            CustomerEntity entity = entities.get(clickedPosition);
                            // Removing then inserting at the same index replaces the row in place,
                            // keeping the order.
                            entities.remove(clickedPosition);
                            entities.add(clickedPosition, updatedCustomerEntity);
                            ((CustomerListAdapter) adapter).setItems(entities);
                            ((CustomerListAdapter) adapter).notifyDataSetChanged();
                        }
                    }
                }
            }
        }

    }

    public void setLocateOnLoad(boolean locateOnLoad) {
        this.locateOnLoad = locateOnLoad;
    }

    /**
     * Becoming visible auto-selects the first row in landscape; becoming hidden clears the
     * highlighted customer.
     */
    public void onUserVisibilityChanged(boolean visibility) {
        if(visibility){
            scrollToFirstItem();
        }else {
            ((CustomerListAdapter) adapter).setCurrentCustomer(null);
            ((CustomerListAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Resets dataLoaded, removes the phone-call subscription and cancels any pending locate
        // request.
        dataLoaded = false;
        unregisterPhoneCallObserver();
        TaskUtils.unsubscribe(locationSubscriber);
        super.onDestroy();
    }


    /**
     * Shows the loading dialog, asks the server which page holds customerId under the given
     * filters, then applies those filters and loads up to that page; the dialog is dismissed on
     * the response or on error.
     */
    public void loadLocatedPage(final SubsecriberParams params, final String customerId) {
        ((XBCommonListFragmentVu) vu).getLoadingDialog().show("正在拼命加载...");
        locationSubscriber = new LoadingSubscriber<XBCommonEntityResponse<LocationCustomerPageEntity>>() {
            @Override
            public void onNext(XBCommonEntityResponse<LocationCustomerPageEntity> response) {
                super.onNext(response);
                if(vu != null) {
                    ((XBCommonListFragmentVu) vu).getLoadingDialog().dismiss();
                    final LocationCustomerPageEntity pageResult = response.getData();
                    if (pageResult != null) {
                        // A customer that does not exist leads to page 0.
                        int pageNo = (pageResult.isExist()) ? pageResult.getPageNo() : 0;
                        // The labels come from the given params, or a new empty list if it has
                        // none.
                        labels = params.getLabels() != null ? params.getLabels() : new ArrayList<String>(10);
                        // Filter values are passed in the order applyLocatedFilters expects at
                        // indices 0 to 6.
                        applyLocatedFilters(pageNo,
                                params.getDealStatus(),
                                params.getResType(),
                                params.getCusLevl(),
                                params.getGenjinren(),
                                params.getSchoolId(),
                                params.getGradeId(),
                                params.getClassSignId());

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(vu != null) {
                    ((XBCommonListFragmentVu) vu).getLoadingDialog().dismiss();
                    ToastUtil.show("定位客户失败！");
                }
            }
        };

        RequestManager2.getInstance().request(locationSubscriber, new RequestProvider() {
            @Override
            public Observable getObservable() {
                // Uses the current pageStrategy.page and the page size of 20, like the list
                // request.
                return WorkService.getInstance().listCustomerLocations(UserSession.getInstance().getToken(), pageStrategy.page, 20, customerId, UserSession.getInstance().getMobileUserId()
                        , params.getDealStatus()
                        , params.getGenjinren()
                        , params.getGradeId()
                        , params.getClassSignId()
                        , params.getSchoolId()
                        , params.getCusLevl()
                        , params.getResType()
                        ,labelAt(params,0)
                        ,labelAt(params,1)
                        ,labelAt(params,2)
                        ,labelAt(params,3)
                        ,labelAt(params,4)
                        ,labelAt(params,5)
                        ,labelAt(params,6)
                        ,labelAt(params,7)
                        ,labelAt(params,8)
                        ,labelAt(params,9));
            }
        });

    }

    /**
     * Same bounds rule as getLabel, but reads the labels of the given params; a null params gives
     * null.
     */
    private String labelAt(SubsecriberParams params,int index) {
        if(params != null) {
            List<String> labels1 = params.getLabels();
            if(labels1 != null && labels1.size() > index){
                return labels1.get(index);
            }
        }
        return null;
    }

    /**
     * Requires this.params, built by createDataProvider; the values are indexed as in send.
     */
    private void applyLocatedFilters(int pageIndex,String ...params) {
        this.params.setDealStatus(params[0]);
        this.params.setResType(params[1]);
        this.params.setCusLevl(params[2]);
        this.params.setGenjinren(params[3]);
        this.params.setSchoolId(params[4]);
        this.params.setGradeId(params[5]);
        this.params.setClassSignId(params[6]);
        // Loads from page 0 up to pageIndex so the located customer's page is in the list before
        // it is searched (once that page has arrived).
        locatedPage = pageIndex;
        loadRange(pageIndex,0);
    }

    public void setOnListViewScrollListener(ListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void replaceItems(List items) {
        super.replaceItems(items);
        fillAdapter(items);
        // The search runs only once the loaded page reaches locatedPage, e.g. with locatedPage 2
        // results for pages 0 and 1 are not searched.
        if(this.fragmentIndex == 0 && locateOnLoad && pageStrategy.page >= locatedPage) {
            locateCustomerInList(((CustomerListAdapter) adapter).getItems());
        }
    }

    @Override
    public void appendItems(List items) {
        super.appendItems(items);
        // Marks data loaded after an append, since fillAdapter is not called on this path.
        dataLoaded = true;
        if(this.fragmentIndex == 0 && locateOnLoad && pageStrategy.page >= locatedPage) {
            locateCustomerInList(((CustomerListAdapter) adapter).getItems());
        }
    }

    private void locateCustomerInList(List<CustomerEntity> items) {
        if(items != null){
            int nuberCount = items.size();
            boolean located = false;
            // The id searched for comes from preferences, not from the customerId given to
            // loadLocatedPage.
            String customerId = PrefsUtils.getString("save_customer_id");
            if(!TextUtils.isEmpty(customerId)) {
                // The first row whose id matches is selected, the dialog dismissed and success
                // announced; the loop then stops.
                for(int i = 0; i < nuberCount; ++i) {
                    CustomerEntity entity = items.get(i);
                    if(customerId.equals(entity.getId())) {
                        ListView listView = pullListView.getRefreshableView();
                        listView.setSelection(i);
                        located = true;
                        locateOnLoad = false;
                        ((XBCommonListFragmentVu) vu).getLoadingDialog().dismiss();
                        EventBusType.LocationCustomerFindSuccess.send(null);
                        break;
                    }
                }
            }
            // No match, or no stored id, also clears locateOnLoad and shows a toast, so each
            // locate request searches only once.
            if(!located) {
                locateOnLoad = false;
                ToastUtil.show("暂无可继续跟进的客户");
            }
        }
    }
}
