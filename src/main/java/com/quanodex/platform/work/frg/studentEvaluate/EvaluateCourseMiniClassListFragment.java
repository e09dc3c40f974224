/*
 * Shows a paged list of mini-class evaluation histories, 20 per request, filtered by date range,
 * teacher and course name. Filter values arrive through send, which stores them and reloads. The
 * request provider reads those fields each time a request is built, so new values take effect.
 * Tapping a row, or a mini-class returned by the parent's search screen under code 32, opens that
 * class's student list with request code 8. An OK result from that list closes the hosting
 * activity with RESULT_OK.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import rx.Observable;
import rx.functions.Func1;

import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.EvaluateCourseAdapter;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EvaluateMiniclassHistory;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.frg.XBCommonListFragment;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCourseMiniClassListFragment extends XBCommonListFragment implements MenuCallback {

    /**
     * Page index taken from the arguments set in newInstance and read back in onCreate.
     */
    private int index;
    private String startDay;
    private String endDay;
    private String teacherId;
    private String courseName;

    /**
     * Code for the student-list screen; an OK result for it also ends this screen.
     */
    private final int requestCode=8;

    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EvaluateMiniclassHistory history;
            // position - 1 turns the list row into the adapter index, so row 1 is item 0. A row
            // that is not a mini-class history is treated like one with no course id.
            if(((EvaluateCourseAdapter) adapter).getItems().get(position -1) instanceof EvaluateMiniclassHistory){
                history= (EvaluateMiniclassHistory) ((EvaluateCourseAdapter) adapter).getItems().get(position -1);
            }else{
                history=null;
            }
            // Without a course id the student list cannot be opened, so a toast reports the empty
            // id and nothing is launched.
            if(history==null|| StringUtil.isEmpty(history.getMiniClassCourseId())){
                ToastUtil.show("该班课课程id为空!");
                return;
            }
            openMiniclassList(history);
        }
    };
    @Override
    protected ViewHolderAdapter createAdapter() {
        return createEvaluateCourseAdapter();
    }

    public static EvaluateCourseMiniClassListFragment newInstance(int index){
        EvaluateCourseMiniClassListFragment  fragment=new EvaluateCourseMiniClassListFragment();
        Bundle args=new Bundle();
        args.putInt("key_index",index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt("key_index");
    }

    @Override
    protected DataLoader.DataLoaderConfig createPageStrategy() {
        // Paging starts at page 0; pageStrategy.page is sent with each request.
        return new DataLoader.DataLoaderConfig(0);
    }

    @Override
    protected RequestProvider<List<EvaluateMiniclassHistory>> createDataProvider() {
        // Resets the range to the defaults whenever a provider is built; send later overwrites
        // these fields.
        startDay = DateUtils2.getStartDay();
        endDay = DateUtils2.getEndDay();

        return new RequestProvider<List<EvaluateMiniclassHistory>>() {

            @Override
            public Observable<List<EvaluateMiniclassHistory>> getObservable() {
                // Fields are read when getObservable runs, not when the provider is built, so a
                // reload after send uses the latest filter. teacherId and courseName stay null
                // until send sets them. Only the response's datas list is passed on.
                return WorkService.getInstance().listMiniclassEvaluations(UserSession.getInstance().getToken(),20,pageStrategy.page,startDay,endDay,teacherId,courseName,null)
                        .map(new Func1<XBCommonDataResponse<EvaluateMiniclassHistory>, List<EvaluateMiniclassHistory>>() {
                            @Override
                            public List<EvaluateMiniclassHistory> call(XBCommonDataResponse<EvaluateMiniclassHistory> orderListExResponse) {
                                return orderListExResponse.getDatas();
                            }
                        });
            }
        };
    }

    protected EvaluateCourseAdapter createEvaluateCourseAdapter() {
        return new EvaluateCourseAdapter(new ArrayList());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK from the student list means the evaluation is done, so the result is passed up and
        // the activity is closed.
        if((requestCode==this.requestCode)&&(resultCode==getActivity().RESULT_OK)){
            getActivity().setResult(getActivity().RESULT_OK);
            getActivity().finish();
        }else if(requestCode==32&&resultCode==getActivity().RESULT_OK){
            if(data.hasExtra("key_ret_miniclass")){
                EvaluateMiniclassHistory history = (EvaluateMiniclassHistory)data.getSerializableExtra("key_ret_miniclass");
                openMiniclassList(history);
            }
        }

    }
    /**
     * history must not be null, since its course id is read directly. The result comes back to
     * onActivityResult under requestCode 8.
     */
    public void openMiniclassList(EvaluateMiniclassHistory history){
        Intent intent= EmptyActivity.createIntent(getContext(), EvaluateMiniclassListFragment.class);
        intent.putExtra("key_miniclasscourseid",history.getMiniClassCourseId());
        startActivityForResult(intent,requestCode);
    }

    @Override
    public void send(String... message) {
        // Expects at least four values: start day, end day, teacher id and course name. A shorter
        // array throws ArrayIndexOutOfBoundsException before reload runs.
        startDay = message[0];
        endDay = message[1];
        teacherId = message[2];
        courseName = message[3];
        reload();
    }
}
