/*
 * Searches colleagues while the user types: every non-empty text change sends a request for the
 * first 20 users that match the keyword. Only the newest request stays subscribed, and its rows
 * are passed to the view. The keyboard opens 800 ms after resume and is hidden when leaving the
 * page.
 */
package com.quanodex.ecdemo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.view.View;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.fragmentvu.SearchFragmentVu;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.quanodex.platform.work.utils.UserSession;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.Collections;

import rx.Observable;
import rx.Subscription;

public class SearchFragment extends BaseBannerOnePagePresenterFragment<SearchFragmentVu> {
    private String keyword = "";

    @Override
    protected Class<SearchFragmentVu> getVuClass() {
        return SearchFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.commonRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty result set, so the list shows no rows before the first search.
        vu.progressHelper.setData(Collections.emptyList());
        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.closeSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(vu.searchContent);
            }
        });
        vu.searchContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box sends no request and keeps the last results on screen.
                if(editable.length() == 0){
                    return;
                }
                keyword = editable.toString();
                search();
            }
        });
    }

    /**
     * Looks the keyword up among the colleagues (first page) and shows who was found.
     */
    private void search() {
        // only the answer to the latest keyword is shown
        TaskUtils.unsubscribe(searchCall);
        searchCall = RequestManager2.getInstance().request(searchSubscriber, new RequestProvider<XBCommonDataResponse<UserInfoEntity>>() {
            @Override
            public Observable<XBCommonDataResponse<UserInfoEntity>> getObservable() {
                return WorkService.getInstance().listUserInfos(UserSession.getInstance().getToken(), 20, 1, keyword);
            }
        });
    }

    private Subscription searchCall;

    private LoadingSubscriber<XBCommonDataResponse<UserInfoEntity>> searchSubscriber = new LoadingSubscriber<XBCommonDataResponse<UserInfoEntity>>() {
        @Override
        public void onNext(XBCommonDataResponse<UserInfoEntity> response) {
            super.onNext(response);
            // A response with no rows is ignored, so the previous results stay visible.
            if (LifecycleUtil.isAnyInactive(getActivity(), SearchFragment.this) || response.getRows() == null) {
                return;
            }
            vu.showUsers(response.getRows());
        }
    };

    @Override
    public void onDestroy() {
        TaskUtils.unsubscribe(searchSubscriber);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The 800 ms delay gives the view time to be ready before the keyboard is shown; any
        // exception while showing it is swallowed.
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                if(vu.searchContent == null){
                    return;
                }
                try{
                    AppUtils.showKeyboard(vu.searchContent);
                }catch (Exception e){
                }
            }
        },800L);
    }

    @Override
    protected void onLeavePage() {
        // Hides the keyboard first through the search field and then through the activity; an
        // exception in either is ignored so that super.onLeavePage still runs.
        try{
            AppUtils.hideKeyboard(vu.searchContent);
            AppUtils.hideKeyboard(getActivity().getApplicationContext(),getActivity());
        }catch (Exception e){
        }
        super.onLeavePage();
    }
}
