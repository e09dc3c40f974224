/*
 * Creates or edits one work diary entry. The hosting activity's intent supplies any existing text,
 * an entry id and a mode. The title bar's function button then sends the text, either as a new
 * entry or as a change to the entry with that id. Each send path is its own task that holds one
 * request subscription. A successful response sets RESULT_OK and finishes the activity. The
 * fragment's onDestroy tears down both tasks so that no request outlives the screen.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import rx.Observable;
import rx.Subscription;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.inter.ApiTask;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.ui.usercenter.AddDiaryVu;

public class AddDiaryFragment extends BaseBannerOnePagePresenterFragment<AddDiaryVu> {
    /**
     * Text from the "content" extra. It is null when the extra is absent, and the view then keeps
     * its own initial text.
     */
    private String diaryContent;
    /**
     * Id of the entry being changed, from the "id" extra. Only the update task sends it.
     */
    private String diaryId;
    /**
     * Mode from the "type" extra. It is compared against DiaryEditMode values to choose between
     * the create request and the update request.
     */
    private String diaryType;
    @Override
    protected Class<AddDiaryVu> getVuClass() {
        return AddDiaryVu.class;
    }


    /**
     * Hides the soft keyboard with the clicked view's window token before closing, so the keyboard
     * does not stay up over the previous screen.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
            getActivity().finish();
        }
    };
    private View.OnClickListener funcClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// An empty diary is refused; only one with text is sent to the server.
        	if(TextUtils.isEmpty(vu.getContent())){
                Toast.makeText(getActivity(),getString(R.string.diary_can_not_be_null),Toast.LENGTH_SHORT).show();
            }else{
                // Only the NEW mode value creates an entry. Any other value, including the edit
                // mode, goes to the update task together with diaryId.
                if(diaryType.equals(WorkDiaryFragment.DiaryEditMode.NEW.getValue())){
                    addDiaryTask.execute();
                }else{
                    updateDiaryTask.execute();
                }
            }
        }
    };

    /**
     * Creates an entry. One LoadingSubscriber is reused for every send, and the previous
     * subscription is unsubscribed before each new request, so repeated taps do not stack live
     * create requests.
     */
    private ApiTask.ApiTaskCallback<EduCommResponse> addDiaryTask = new ApiTask.ApiTaskCallback<EduCommResponse>() {
        private Subscription subscription;
        LoadingSubscriber<EduCommResponse> subscriber  = new LoadingSubscriber<EduCommResponse>(){
            @Override
            public void onNext(EduCommResponse eduCommResponse) {
                super.onNext(eduCommResponse);
                // The response can arrive after the activity or fragment is gone. This check
                // returns before anything touches getActivity() in that case.
                if(LifecycleUtil.isAnyInactive(getActivity(), AddDiaryFragment.this))
                    return;
                // A response that is not a success leaves the page open, so the user keeps the
                // text and can tap again.
                if(eduCommResponse.isSuccess()){
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        };
        @Override
        public void execute(Object... params) {

            // The content is read when the task runs, so the text sent is whatever the view holds
            // at tap time.
            final String content = vu.getContent();

            sendRequest(content);
        }

        private void sendRequest(final String content) {
            TaskUtils.unsubscribe(subscription);
            // The observable is built inside getObservable with the session token current at that
            // point. The returned subscription is kept so that the next send or onDestroy can
            // cancel it.
            subscription = RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<EduCommResponse>() {
                @Override
                public Observable<EduCommResponse> getObservable() {
                    return WorkService.getInstance().saveSummaryLog(UserSession.getInstance().getToken(), content);
                }
            });
        }

        @Override
        public void onDestroy() {
            TaskUtils.unsubscribe(subscription);
            super.onDestroy();
        }
    };


    /**
     * Same flow as the create task, but the request carries diaryId along with the text and calls
     * modifySummaryLog.
     */
    private ApiTask.ApiTaskCallback<EduCommResponse> updateDiaryTask = new ApiTask.ApiTaskCallback<EduCommResponse>() {
        private Subscription subscription;
        LoadingSubscriber<EduCommResponse> subscriber  = new LoadingSubscriber<EduCommResponse>(){
            @Override
            public void onNext(EduCommResponse eduCommResponse) {
                super.onNext(eduCommResponse);
                if(LifecycleUtil.isAnyInactive(getActivity(), AddDiaryFragment.this))
                    return;
                if(eduCommResponse.isSuccess()){
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        };
        @Override
        public void execute(Object... params) {

            final String content = vu.getContent();

            sendRequest(content,diaryId);
        }

        private void sendRequest(final String content,final String id) {
            TaskUtils.unsubscribe(subscription);
            subscription = RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<EduCommResponse>() {
                @Override
                public Observable<EduCommResponse> getObservable() {
                    return WorkService.getInstance().modifySummaryLog(UserSession.getInstance().getToken(),id, content);
                }
            });
        }

        @Override
        public void onDestroy() {
            TaskUtils.unsubscribe(subscription);
            super.onDestroy();
        }
    };

    /**
     * Both tasks are torn down before the superclass, whichever of them actually ran.
     */
    @Override
    public void onDestroy() {
        addDiaryTask.onDestroy();
        updateDiaryTask.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Any of the three extras may be missing, and getStringExtra then returns null for it.
        diaryContent = intent.getStringExtra("content");
        diaryId = intent.getStringExtra("id");
        diaryType = intent.getStringExtra("type");
        if(diaryContent != null){
            vu.setContent(diaryContent);
        }
        // The constant is compared first, so a null type does not throw here. Only the edit mode
        // replaces the title text.
        if(WorkDiaryFragment.DiaryEditMode.MODIRF.getValue().equals(diaryType)){
            vu.buttonListener.setTitle("编辑工作日志");
        }
        // The handlers are attached last, after the fields they read have been filled from the
        // intent.
        vu.buttonListener.setBackBtnClickListener(backClickListener);
        vu.buttonListener.setFuncBtnClickListener(funcClickListener);
    }
}
