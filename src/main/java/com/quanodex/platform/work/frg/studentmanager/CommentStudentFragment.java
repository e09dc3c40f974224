package com.quanodex.platform.work.frg.studentmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import rx.Observable;
import rx.Subscription;

import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.StudentCommentEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.VoiceEditController;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.StudentCommentView;

import java.util.List;

/**
 * 点评: the comments on the student named by "Key_Student_Id" ("Key_Student_Name" for the hint),
 * newest page first, above a text box that posts a new comment (saveStudentComment.do) and then
 * reloads the list. Comments here are text only: the voice and picture parts of the edit bar are
 * hidden.
 */
public class CommentStudentFragment extends BaseBannerOnePagePresenterFragment<StudentCommentView> {

    private String studentId;
    private String studentName;
    private DataLoader<List<StudentCommentEntity>> commentLoader;
    private Subscription submitSubscription;

    private DataLoader.LoadCallback<List<StudentCommentEntity>> commentCallback = new DataLoader.LoadCallback<List<StudentCommentEntity>>() {
        @Override
        public void onRefresh(List<StudentCommentEntity> comments) {
            vu.setComments(comments);
        }

        @Override
        public void onLoadMore(List<StudentCommentEntity> comments) {
            vu.addComments(comments);
        }
    };

    private LoadingSubscriber<EduCommResponse> submitSubscriber = new LoadingSubscriber<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse response) {
            super.onNext(response);
            if (response != null && response.isSuccess() && vu != null) {
                vu.voiceEditLayout.clearContentText();
                vu.voiceEditLayout.hideEditPanel();
                commentLoader.refresh();
            }
        }
    };

    private VoiceEditController editController = new VoiceEditController() {
        @Override
        public void onStartRecord() {
        }

        @Override
        public void onStopRecord() {
        }

        @Override
        public void onSubmit(final String content) {
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtil.show(R.string.student_comment_empty);
                return;
            }
            TaskUtils.unsubscribe(submitSubscription);
            submitSubscription = RequestManager2.getInstance().request(getContext(), submitSubscriber, new RequestProvider<EduCommResponse>() {
                @Override
                public Observable<EduCommResponse> getObservable() {
                    return WorkService.getInstance().submitStudentComment(UserSession.getInstance().getToken(), studentId, content);
                }
            });
        }
    };

    @Override
    protected Class<StudentCommentView> getVuClass() {
        return StudentCommentView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getActivity().getIntent().getStringExtra("Key_Student_Id");
        studentName = getActivity().getIntent().getStringExtra("Key_Student_Name");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getTitleBar().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getTitleBar().setTitle(getString(R.string.student_comment_title));
        vu.setCommentHint(studentName);
        vu.voiceEditLayout.setInputMode(true);
        vu.voiceEditLayout.findViewById(R.id.iv_speach).setVisibility(View.GONE);
        vu.voiceEditLayout.setSelectorImageViewVisibility(View.GONE);
        vu.voiceEditLayout.setVoicEditControler(editController);
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
        commentLoader = new DataLoader.DataLoaderBuilder<List<StudentCommentEntity>>()
                .setView(vu.listView)
                .setListView(vu.listView)
                .setConfig(config)
                .setCallback(commentCallback)
                .setRequestProvider(new RequestProvider<List<StudentCommentEntity>>() {
                    @Override
                    public Observable<List<StudentCommentEntity>> getObservable() {
                        return WorkService.getInstance().listStudentComments(UserSession.getInstance().getToken(), config.page, DataLoader.DataLoaderConfig.PAGE_SIZE, studentId);
                    }
                })
                .build(this);
        commentLoader.load();
    }

    @Override
    public void onDestroy() {
        TaskUtils.destroy(commentLoader);
        TaskUtils.unsubscribe(submitSubscription);
        TaskUtils.destroy(submitSubscriber);
        super.onDestroy();
    }
}
