/*
 * Searches arrive/leave records by keyword and lets the user submit an arrive or leave time for
 * the students checked in the list. The opening intent supplies the search type and an optional
 * date; pressing Enter calls resultLoader.request(), whose provider reads the edit text and
 * searchDate on each call. Picking an option in the popup opens a time dialog, and a chosen time
 * submits the checked ids through submitObserver. On success that observer broadcasts the
 * arrive/leave action, which refreshes this list and any other registered page. The submitted flag
 * carries a code 1 result across the refresh that this broadcast causes.
 */
package com.quanodex.platform.work.frg.schoolmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import rx.Observable;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.vu.schoolmanager.SearchListVu;
import com.quanodex.platform.work.widget.AttendanceRecordPopup;
import com.quanodex.platform.work.widget.TimePickerDialog;

public class ArriveLeaveSchoolSearchFragment extends BaseBannerOnePagePresenterFragment<SearchListVu> implements DataLoader.LoadCallback<ArriveLeaveSchoolRecorde> {

    /**
     * Built in onActivityCreated; it is requested on Enter and refreshed on each arrive/leave
     * broadcast.
     */
    private DataLoader<ArriveLeaveSchoolRecorde> resultLoader;

    /**
     * The manager passes its pager index here, 0 for today and 1 for history; it defaults to 0
     * when the extra is absent.
     */
    private int searchType;
    /**
     * Updated by the text watcher; the request provider reads the edit text directly, not this
     * field.
     */
    public String keyword;
    public static String EXTRA_SEARCH_TYPE = "key_search_type";
    public static String EXTRA_SEARCH_DATE = "key_search_date";

    private AttendanceRecordPopup popupWindow;
    /**
     * Holds the last time picked in the dialog, which is sent as the submission time.
     */
    private String dateText;
    /**
     * Null when no date extra came in. The manager adds one only on the history page, as an empty
     * string when no date was picked.
     */
    private String searchDate;

    /**
     * Created on the first option pick and reused after that; its title is reset on every pick.
     */
    public TimePickerDialog selectDialog;

    @Override
    public void onRefresh(ArriveLeaveSchoolRecorde records) {
        showRecords(records);
    }

    @Override
    public void onLoadMore(ArriveLeaveSchoolRecorde records) {

        appendRecords(records);
    }

    @Override
    protected Class<SearchListVu> getVuClass() {
        return SearchListVu.class;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerReceiverActions(new String[]{"com.xuebangsoft.action.arriveleaveschool"});
        searchType = getActivity().getIntent().getIntExtra(EXTRA_SEARCH_TYPE, 0);
        if (getActivity().getIntent().hasExtra(EXTRA_SEARCH_DATE))
            searchDate = getActivity().getIntent().getStringExtra(EXTRA_SEARCH_DATE);
        vu.initList(searchType);
        vu.addSearchTextWatcher(textWatcher);
        vu.setOnKeyListener(keyListener);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.controlView.setOnClickListener(popupClickListener);
        // The keyboard is shown 500 ms after setup, and the runnable does nothing if vu is null by
        // then.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vu!=null) {
                    AppUtils.showKeyboard(vu.searchEdit);
                }
            }
        }, 500);
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(1);
        resultLoader = new DataLoader.DataLoaderBuilder<ArriveLeaveSchoolRecorde>()
                .setView(vu.listView)
                .setListView(vu.listView)
                .setCallback(this)
                .setConfig(config)
                .setRequestProvider(new RequestProvider<ArriveLeaveSchoolRecorde>() {
                    @Override
                    public Observable<ArriveLeaveSchoolRecorde> getObservable() {
                        return WorkService.getInstance().listArriveLeaveSchoolRecords(UserSession.getInstance().getToken(),
                                config.page, DataLoader.DataLoaderConfig.PAGE_SIZE,
                                searchDate == null ? DateUtils2.getCurrentDate() : searchDate.equals("")?null:searchDate,
                                null, null, vu.searchEdit.getText().toString());
                    }
                }).build(this);
    }
    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is built once and shown again on later clicks.
            if (popupWindow == null) {
                popupWindow = new AttendanceRecordPopup(getActivity(), popupCallback);
                popupWindow.createPopup();
            }
            popupWindow.show(vu.controlView,
                    (ViewGroup) vu.getRootView(), true, -100, 0);
        }
    };

    /**
     * selectType and keepFilter live on the listener because the dialog and its callback are
     * created only once. The callback reads the field, which is updated on every pick, rather than
     * the type captured at creation.
     */
    public AttendanceRecordPopup.OnOptionSelectedListener popupCallback = new AttendanceRecordPopup.OnOptionSelectedListener() {
        private int selectType;
        private boolean keepFilter;
        @Override
        public void onOptionSelected(final int type) {
            selectType = type;
            if (selectDialog == null) {
                selectDialog = new TimePickerDialog(ArriveLeaveSchoolSearchFragment.this, new ValueCallback2<String>() {
                            @Override
                            public void onValue(String date) {
                                // The time is stored before the selection check, so it is kept
                                // even when nothing is submitted.
                                dateText = date;
                                final StringBuffer buffer = vu.getCheckedIds();
                                // A null buffer means no student is checked; nothing is sent, and
                                // keepFilter is left as it is.
                                if (buffer == null) {
                                    ToastUtil.show("还未选择学生哟");
                                    return;
                                }
                                RequestManager2.getInstance().request(getContext(), submitObserver, new RequestProvider<SubmitArriveLeaveSchoolEntity>() {
                                    @Override
                                    public Observable<SubmitArriveLeaveSchoolEntity> getObservable() {
                                        // Sends the checked ids and the picked time; selectType 0
                                        // sets the arrive flag true, and any other type sets it
                                        // false.
                                        return WorkService.getInstance().submitArriveLeaveSchool(UserSession.getInstance().getToken(),
                                                buffer.toString(), "", dateText, selectType == 0, true,keepFilter);
                                    }
                                });
                                // Cleared after each submission, so the next one keeps the filter
                                // only if the box is checked again.
                                keepFilter = false;
                            }
                        }, type==0?"到校时间":"离校时间");
                selectDialog.setCheckListener(new TimePickerDialog.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean isCheck) {
                        keepFilter = isCheck;
                    }
                });
            }
            selectDialog.setTitle(type==0?"到校时间:":"离校时间:");
            selectDialog.show(true);
        }
    };

    private LoadingSubscriber<SubmitArriveLeaveSchoolEntity> submitObserver = new LoadingSubscriber<SubmitArriveLeaveSchoolEntity>() {
        @Override
        public void onNext(SubmitArriveLeaveSchoolEntity entity) {
            super.onNext(entity);
            // If the activity or fragment is no longer active, no toast and no broadcast follow.
            if (LifecycleUtil.isAnyInactive(getActivity(), ArriveLeaveSchoolSearchFragment.this)) {
                return;
            }
            // Codes 0 and 2 only show a toast. Code 1 hands the returned items to the view and
            // sets submitted so that the coming refresh keeps them. Any other code does neither.
            if (entity.getBusinessCode() == 2||entity.getBusinessCode() == 0) {
                ToastUtil.show("提交成功");
            } else if (entity.getBusinessCode() == 1) {
                vu.setSubmitItems(entity.getItems());
                submitted = true;
            }
            // Sent for every result that gets past the lifecycle check, including code 1;
            // receivers refresh their lists.
            Intent intent = new Intent();
            intent.setAction("com.xuebangsoft.action.arriveleaveschool");
            getContext().sendBroadcast(intent);
        }
    };
    /**
     * Set by a code 1 result and cleared by the next showRecords.
     */
    private boolean submitted;

    @Override
    public void onDestroy() {
        // The pending submission is unsubscribed before the loader is destroyed.
        TaskUtils.unsubscribe(submitObserver);
        TaskUtils.destroy(resultLoader);
        super.onDestroy();
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        if ("com.xuebangsoft.action.arriveleaveschool".equals(intent.getAction())) {
            if (!LifecycleUtil.isAnyInactive(getActivity(),this)) {
                if (resultLoader!=null)
                resultLoader.refresh();
            }
        }
    }


    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on ACTION_UP gives one request per Enter press rather than two.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                resultLoader.request();
                return true;
            }
            return false;
        }
    };

    private SearchTextWatcher textWatcher = new SearchTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // For empty text the view gets a fixed placeholder, and keyword keeps its previous
            // value.
            if (s.length() == 0) {
                vu.setSearchKeyword("^.^");
                return;
            }
            keyword = s.toString();
            vu.setSearchKeyword(keyword);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A count of 0 means nothing is being replaced, so the view's keyword is cleared
            // before afterTextChanged sets the new one.
            if (count == 0) {
                vu.setSearchKeyword("");
            }
        }
    };

    public void showRecords(ArriveLeaveSchoolRecorde history) {
        // Trace: submission returns code 1, the items are shown and submitted becomes true; the
        // broadcast refresh reaches here, keeps the items and clears the flag; the refresh after
        // that clears the items.
        if (!submitted) {
            vu.setSubmitItems(null);
        }
        submitted = false;
        vu.setRecords(history.getRows());
    }

    public void appendRecords(ArriveLeaveSchoolRecorde history) {
        // Load-more pages only add rows and leave the submit items untouched.
        vu.appendRecords(history.getRows());
    }


}
