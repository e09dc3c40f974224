/*
 * Shows one paged list of evaluation histories, for courses or for study depending on the index
 * given to newInstance. The data provider builds each page request, 20 items at a time, from the
 * session token and the evaluation type. Course requests also include the date range and course
 * type fields, which send replaces before reloading. Both a row tap and a search result forwarded
 * by the manager go through openEntityDetail, which opens the course or study detail screen only
 * for evaluated entries.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import rx.functions.Func1;
import rx.Observable;

import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.EvaluateHistoryAdapter;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.frg.XBCommonListFragment;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class EvaluateManagerListFragment extends XBCommonListFragment implements MenuCallback {
    /**
     * 0 for course evaluations and 1 for study. It is read from the arguments in onCreate and
     * decides both the request and the detail screen.
     */
    private int listType;
    private String startDate;
    private String endDate;
    private String courseType;
    @Override
    protected ViewHolderAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * The index goes into the arguments bundle so it survives the system recreating the fragment.
     */
    public static EvaluateManagerListFragment newInstance(int index){
        EvaluateManagerListFragment fragment = new EvaluateManagerListFragment();
        Bundle arg = new Bundle();
        arg.putInt("key_index",index);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both createDataProvider and openEntityDetail branch on this value.
        listType = getArguments().getInt("key_index");
    }

    @Override
    protected DataLoader.DataLoaderConfig createPageStrategy() {

        return new DataLoader.DataLoaderConfig(0);
    }

    @Override
    protected RequestProvider<List<EvaluateHistoryEntity>> createDataProvider() {
        RequestProvider<List<EvaluateHistoryEntity>> dataProvider = null;
        if (listType == 0) {
            // The first course request sends the default date range and no course type until send
            // is called.
            startDate = DateUtils2.getStartDay();
            endDate = DateUtils2.getEndDay();
            dataProvider = new RequestProvider<List<EvaluateHistoryEntity>>() {
                @Override
                public Observable<List<EvaluateHistoryEntity>> getObservable() {
                    // The fields are read each time getObservable runs, so after send every later
                    // page request uses the new filter. The two nulls and the page size of 20 are
                    // fixed, and map unwraps the response to its data list.
                    return WorkService.getInstance().listEvaluateHistories(UserSession.getInstance().getToken(), EvaluateCommentType.COURSECOMMENTTYPE.commentType, null, startDate, endDate, courseType, null, pageStrategy.page, 20)
                            .map(new Func1<XBCommonDataResponse<EvaluateHistoryEntity>, List<EvaluateHistoryEntity>>() {
                                @Override
                                public List<EvaluateHistoryEntity> call(XBCommonDataResponse<EvaluateHistoryEntity> response) {
                                    return response.getDatas();
                                }
                            });
                }
            };
        }else{
            dataProvider = new RequestProvider<List<EvaluateHistoryEntity>>() {
                @Override
                public Observable<List<EvaluateHistoryEntity>> getObservable() {
                    // Study requests pass no dates or course type, so values from send don't
                    // change what this list loads.
                    return WorkService.getInstance().listEvaluateHistories(UserSession.getInstance().getToken(), EvaluateCommentType.STUDYCOMMENTTYPE.commentType, null,null,null,null,null, pageStrategy.page, 20)
                            .map(new Func1<XBCommonDataResponse<EvaluateHistoryEntity>, List<EvaluateHistoryEntity>>() {
                                @Override
                                public List<EvaluateHistoryEntity> call(XBCommonDataResponse<EvaluateHistoryEntity> response) {
                                    return response.getDatas();
                                }
                            });
                }
            };
        }
        return dataProvider;
    }

    protected EvaluateHistoryAdapter newAdapter() {
        return new EvaluateHistoryAdapter(new ArrayList<EvaluateHistoryEntity>());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullListView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 belongs to the header, so positions are shifted by one: tapping the first
            // entry gives position 1 and adapter index 0. Rows without an evaluation are ignored
            // silently here, unlike in openEntityDetail, which shows a toast.
            if (!((EvaluateHistoryAdapter)adapter).isEvaluatedAt(position - 1)){
                return;
            }
            openEntityDetail(((EvaluateHistoryAdapter) adapter).getItem(position - 1));//headerview
        }
    };

    /**
     * Public so the manager can open a search result. The entity is checked with this list's
     * adapter and passed to the detail screen under key_entity; a listType other than 0 or 1 opens
     * nothing.
     */
    public void openEntityDetail(EvaluateHistoryEntity item) {
        if (!((EvaluateHistoryAdapter) adapter).isEvaluated(item)) {
            ToastUtil.show("该课程或学习暂无评价!!");
            return;
        }
        if (listType == 0) {
            Intent intent = EmptyActivity.createIntent(getContext(), EvaluateCourseDetailFragment.class);
            intent.putExtra("key_entity", item);
            startActivity(intent);
        } else if (listType == 1) {
            Intent intent = EmptyActivity.createIntent(getContext(), EvaluateStudyDetailFragment.class);
            intent.putExtra("key_entity", item);
            startActivity(intent);
        }
    }

    @Override
    public void send(String... data) {
        // data must hold at least three values in the order start date, end date, course type, or
        // this throws ArrayIndexOutOfBoundsException.
        startDate = data[0];
        endDate = data[1];
        courseType = data[2];
        // The reload is needed because the provider only reads the new values when it builds the
        // next request.
        reload();
    }
}
