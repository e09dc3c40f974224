/*
 * Shows today's arrive/leave-school records in a paged list and submits the students checked in
 * it. A DataLoader fetches pages lazily and reports them back through onRefresh and onLoadMore. A
 * filter change sends the checked ids to the server. Every submit response is broadcast as an
 * action that this fragment also receives, which refreshes the list. The submitted flag carries a
 * business code 1 result across that refresh so its items stay on screen.
 */
package com.quanodex.platform.work.frg.schoolmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import rx.Observable;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.schoolmanager.ArriveLeaveSchoolTodyFragmentVu;

import java.util.List;

public class ArriveLeaveSchoolTodyFragment extends LazyLoadingFragment<ArriveLeaveSchoolTodyFragmentVu> implements ArriveLeaveSchoolManagerFragment.FilterChangeListener, DataLoader.LoadCallback<ArriveLeaveSchoolRecorde> {
    private DataLoader<ArriveLeaveSchoolRecorde> recordList;
    /**
     * Set when a submit returns business code 1, and cleared by the next replaceRows call.
     */
    private boolean submitted;

    @Override
    public void onLoadMore(ArriveLeaveSchoolRecorde classStudentHomeWorkRecorde) {
        appendRows(classStudentHomeWorkRecorde);
    }

    @Override
    public void onRefresh(ArriveLeaveSchoolRecorde classStudentHomeWorkRecorde) {
        replaceRows(classStudentHomeWorkRecorde);
    }

    @Override
    protected Class<ArriveLeaveSchoolTodyFragmentVu> getVuClass() {
        return ArriveLeaveSchoolTodyFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for the same action that the submit subscriber broadcasts, so each submit
        // triggers a reload of the list.
        registerReceiverActions(new String[]{"com.xuebangsoft.action.arriveleaveschool"});
        // The request provider reads config.page each time it builds a request instead of
        // capturing it, so page changes made through this shared config reach later requests.
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(1);
        recordList = new DataLoader.DataLoaderBuilder<ArriveLeaveSchoolRecorde>()
                .setContext(context)
                .setListView(vu.mListView)
                .setCallback(ArriveLeaveSchoolTodyFragment.this)
                .setConfig(config)
                .setRequestProvider(new RequestProvider<ArriveLeaveSchoolRecorde>() {
                    @Override
                    public Observable<ArriveLeaveSchoolRecorde> getObservable() {
                        // Asks only for the current date; the three trailing filters are passed as
                        // null.
                        return WorkService.getInstance().listArriveLeaveSchoolRecords(UserSession.getInstance().getToken(), config.page, DataLoader.DataLoaderConfig.PAGE_SIZE, DateUtils2.getCurrentDate(), null, null, null);
                    }
                })
                .build(this);
    }

    @Override
    protected boolean onLazyLoad() {
        recordList.load();
        return false;
    }

    @Override
    public void onFilterChanged(final int kqfl, String content, boolean empty) {
        final StringBuffer ids = vu.getCheckedIds();
        final String classIds = "";
        // An attendance category of 0 is sent as the no-content flag.
        final boolean isNoContent = kqfl == 0;
        final boolean isMonitor = true;
        final String searchKey = content;
        final boolean emptyCheckNotContent = empty;
        // Nothing is sent while no student is checked; only a toast is shown.
        if (ids == null) {
            ToastUtil.show("\u8fd8\u672a\u9009\u62e9\u5b66\u751f\u54df");
            return;
        }
        RequestManager2.getInstance().request(getContext(), submitSubscriber, new RequestProvider<SubmitArriveLeaveSchoolEntity>() {
            @Override
            public Observable<SubmitArriveLeaveSchoolEntity> getObservable() {
                return WorkService.getInstance().submitArriveLeaveSchool(UserSession.getInstance().getToken(), ids.toString(), classIds, searchKey, isNoContent, isMonitor, emptyCheckNotContent);
            }
        });
    }

    private LoadingSubscriber<SubmitArriveLeaveSchoolEntity> submitSubscriber = new LoadingSubscriber<SubmitArriveLeaveSchoolEntity>() {

        @Override
        public void onNext(SubmitArriveLeaveSchoolEntity om) {
            super.onNext(om);
            // Skips all UI work, including the reload broadcast, once the activity or fragment is
            // inactive.
            if (LifecycleUtil.isAnyInactive(getActivity(), ArriveLeaveSchoolTodyFragment.this)) {
                return;
            }
            // Codes 0 and 2 only show a toast, code 1 shows the returned items and sets submitted,
            // and any other code changes no view.
            if (om.getBusinessCode() == 2 || om.getBusinessCode() == 0) {
                ToastUtil.show("\u63d0\u4ea4\u6210\u529f");
            } else if (om.getBusinessCode() == 1) {
                vu.setSubmitItems(om.getItems());
                submitted = true;
            }
            // ask the record list to reload
            Intent intent = new Intent();
            intent.setAction("com.xuebangsoft.action.arriveleaveschool");
            getContext().sendBroadcast(intent);
        }
    };

    @Override
    public void onDestroy() {
        // Cancels a submit still in flight and releases the loader before the base teardown runs.
        TaskUtils.unsubscribe(
                submitSubscriber
        );
        TaskUtils.destroy(recordList);
        super.onDestroy();
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        // recordList is null until onActivityCreated has run, so a broadcast arriving earlier is
        // ignored.
        if("com.xuebangsoft.action.arriveleaveschool".equals(intent.getAction()) && !LifecycleUtil.isAnyInactive(getActivity(), this)){
            if(recordList != null){
                recordList.refresh();
            }
        }
    }

    /**
     * Called for each refreshed first page. After a code 1 submit, submitted is true, so the
     * submit items survive the refresh that submit broadcast; the flag is then reset, and the next
     * refresh clears them. Checked students are always cleared.
     */
    public void replaceRows(ArriveLeaveSchoolRecorde classStudentHomeWorkRecorde) {
        if (!submitted) {
            vu.setSubmitItems((List) null);
        }
        vu.clearChecked();
        submitted = false;
        vu.setRecords(classStudentHomeWorkRecorde.getRows());
    }

    /**
     * Adds a later page below the current rows and leaves the checks and submit items as they are.
     */
    public void appendRows(ArriveLeaveSchoolRecorde classStudentHomeWorkRecorde) {
        vu.appendRecords(classStudentHomeWorkRecorde.getRows());
    }
}
