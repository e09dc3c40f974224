/*
 * Shows a paged list of arrive/leave school records, filtered by the date that the manager
 * fragment passes to onDateChanged. onActivityCreated builds a DataLoader whose request provider
 * reads searchDate and the shared config page each time it is called, so a new date takes effect
 * on the next reload. The loader reports back through onRefresh, which replaces the rows, and
 * onLoadMore, which appends them. A broadcast on the arrive/leave action refreshes the list while
 * the page is active, and onDestroy tears the loader down.
 */
package com.quanodex.platform.work.frg.schoolmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import rx.Observable;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.schoolmanager.ArriveLeaveSchoolHistoryFragmentVu;

/**
 * 到离校记录
 */
public class ArriveLeaveSchoolHistoryFragment extends LazyLoadingFragment<ArriveLeaveSchoolHistoryFragmentVu> implements ArriveLeaveSchoolManagerFragment.DateSelectListener,DataLoader.LoadCallback<ArriveLeaveSchoolRecorde> {

    /**
     * Stays null until a date is picked, and is sent as null until then.
     */
    private String searchDate;

    @Override
    public void onRefresh(ArriveLeaveSchoolRecorde records) {
        showRecords(records);
    }

    @Override
    public void onLoadMore(ArriveLeaveSchoolRecorde records) {
        appendRecords(records);
    }

    @Override
    protected Class<ArriveLeaveSchoolHistoryFragmentVu> getVuClass() {
        return ArriveLeaveSchoolHistoryFragmentVu.class;
    }

    /**
     * Built in onActivityCreated and null before that, which is why onDateChanged and the
     * broadcast handler check it before use.
     */
    private DataLoader<ArriveLeaveSchoolRecorde> loader;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerReceiverActions(new String[]{"com.xuebangsoft.action.arriveleaveschool"});
        vu.initViews();
        // The provider reads config.page on every call, so the request asks for whatever page this
        // config holds at that moment.
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(1);
         loader = new DataLoader.DataLoaderBuilder<ArriveLeaveSchoolRecorde>()
                 .setContext(context)
                 .setListView(vu.mListView)
                 .setCallback(this)
                 .setConfig(config)
                 .setRequestProvider(new RequestProvider<ArriveLeaveSchoolRecorde>() {
                     @Override
                     public Observable<ArriveLeaveSchoolRecorde> getObservable() {
                         // Token, page, size and date are read at call time; the last three
                         // filters are always null here.
                         return WorkService.getInstance().listArriveLeaveSchoolRecords(UserSession.getInstance().getToken(),
                                 config.page, DataLoader.DataLoaderConfig.PAGE_SIZE,
                                 searchDate == null ? null : searchDate,
                                 null,null,null);
                     }
                 }).build(this);
    }

    @Override
    protected boolean onLazyLoad() {
       // Loads when the page is shown and returns false, so it loads again each time it is shown.
       loader.request();
        return false;
    }

    @Override
    public void onDateChanged(String dateText) {
        // Stored before reload so that the provider's next request carries the new date.
        searchDate = dateText;
        if (loader!=null)
        loader.reload();
    }

    @Override
    public void onDestroy() {
        // The loader is destroyed before the superclass teardown.
        TaskUtils.destroy(loader);
        super.onDestroy();
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        if ("com.xuebangsoft.action.arriveleaveschool".equals(intent.getAction())) {
            // Refreshes only while both the activity and this fragment are active; otherwise the
            // broadcast is dropped.
            if (!LifecycleUtil.isAnyInactive(getActivity(),this)) {
                if (loader!=null)
                loader.refresh();
            }
        }
    }

    public void showRecords(ArriveLeaveSchoolRecorde history) {
        vu.setRecords(history.getRows());
    }

    public void appendRecords(ArriveLeaveSchoolRecorde history) {
        vu.appendRecords(history.getRows());
    }
}
