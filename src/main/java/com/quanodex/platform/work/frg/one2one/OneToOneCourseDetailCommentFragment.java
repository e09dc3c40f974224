/*
 * Shows and posts comments for a one-to-one course. On creation it reads the course id from the
 * host activity's intent. Once the activity exists, it wires the title bar and send button, then
 * requests the course's session. The session response starts a list loader that fetches that
 * session's messages into the view. Sending posts the input text to the session, and a blank
 * server response appends a local copy of the message without reloading the list; onDestroy
 * releases both observers and the loader.
 */
package com.quanodex.platform.work.frg.one2one;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import rx.Observable;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EduCommonListResponse;
import com.quanodex.platform.work.entity.EduSession;
import com.quanodex.platform.work.entity.Message;
import com.quanodex.platform.work.entity.MessageDateTypeEnum;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.ScheduleListener;
import com.quanodex.platform.work.mvp.BasePresenterFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.VisibilityListener;
import com.quanodex.platform.work.vu.one2one.CourseCommentVu;

public class OneToOneCourseDetailCommentFragment extends BasePresenterFragment<CourseCommentVu>
        implements ScheduleListener ,VisibilityListener{

    private static final String    TAG = OneToOneCourseDetailCommentFragment.class.getName();
    /**
     * Built anew by each loadComments call, so every session response replaces the previous
     * loader, and onDestroy releases only the latest one.
     */
    private              DataLoader<EduCommonListResponse<Message>> commentLoader;
    /**
     * Handles the send reply. A blank string counts as success: it shows a toast and appends a
     * text message built from commentContent, the current user id, a fixed sender name and the
     * current time. Any non-blank string is ignored here.
     */
    public
    LoadingSubscriber<? super String>       commentObserver = new LoadingSubscriber<String>() {
        @Override
        public void onNext(final String s) {
            super.onNext(s);
            // Drops the reply if the activity or this fragment is no longer active, since the view
            // it would touch may be gone.
            if (LifecycleUtil.isAnyInactive(getActivity(), OneToOneCourseDetailCommentFragment.this)) {
                return;
            }
            if(org.apache.commons.lang3.StringUtils.isBlank(s)){
                Toast.makeText(getActivity(),"评论成功",Toast.LENGTH_SHORT).show();
            }
            if (org.apache.commons.lang3.StringUtils.isBlank(s)) {
                final Message message = new Message();
                message.setMsgContent(commentContent);
                message.setDataTypeValue(MessageDateTypeEnum.TEXT.value());
                message.setSenderId(UserSession.getInstance().getMobileUserId());
                message.setSenderName("我");
                message.setCreateTime(DateUtils2.getCurrentTime());
                vu.addMessage(message);
            }
        }
    };
    /**
     * Required: onCreate throws when the intent carries a blank course id.
     */
    private              String                                     courseId;
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Blank input sends nothing. The input is cleared right after sendComment returns, so
            // the reply handler cannot read the text back from the view and uses commentContent
            // instead.
            if(org.apache.commons.lang3.StringUtils.isBlank(vu.getInputText())){
                return;
            }
            sendComment(vu.getInputText(),sessionId);
            vu.clearInput();
        }
    };
    /**
     * Null until the session reply arrives; the send button passes whatever it holds.
     */
    private String sessionId;
    private String commentContent;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getActivity().getIntent();
        // With no intent the blank check is skipped as well, so courseId can stay null.
        if (intent != null) {
            if (intent.hasExtra(OneToOneCourseDetailFragment.COURSE_ID_KEY)) {
                courseId = intent.getStringExtra(OneToOneCourseDetailFragment.COURSE_ID_KEY);
            }

            if (org.apache.commons.lang3.StringUtils.isBlank(courseId)) {
                throw new IllegalArgumentException("courseId is blank");
            }
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.vu.setTitleBar("课程评论", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                OneToOneCourseDetailCommentFragment.this.getActivity().finish();
            }
        });
        vu.setOnSendBtnClickListener(sendClickListener);
        // Loading starts here, after the view exists, because the session reply builds a loader
        // bound to vu.listView.
        this.loadSession();



    }

    @Override
    protected Class<CourseCommentVu> getVuClass() {
        return CourseCommentVu.class;
    }

    /**
     * Receives the course's session and uses its id and type to load the messages. The id is also
     * kept for later sends.
     */
    public LoadingSubscriber<? super EduSession>           sessionObserver    = new LoadingSubscriber<EduSession>() {
        @Override
        public void onNext(final EduSession eduSession) {
            super.onNext(eduSession);
            if (LifecycleUtil.isAnyInactive(getActivity(), OneToOneCourseDetailCommentFragment.this)) {
                return;
            }
            // The loader captures the id passed here, so setting sessionId afterwards only affects
            // sending.
            loadComments(eduSession.getId(),eduSession.getSessionTypeValue());
            sessionId = eduSession.getId();
        }
    };

    public void loadSession() {
        final Context context = this.getContext();
        RequestManager2.getInstance().request(context, sessionObserver, new RequestProvider<EduSession>() {
            @Override
            public Observable<EduSession> getObservable() {
                WorkService workService = WorkService.getInstance();
                return workService.getEduSession(UserSession.getInstance()
                        .getToken(),
                        UserSession.getInstance().getMobileUserId(),//用户id
                        CourseType.one2one.value,
                        OneToOneCourseDetailCommentFragment.this.courseId);
            }
        });

    }

    /**
     * These two flags gate onVisibilityChanged. While autoRefresh is true, true ^ dataLoaded is
     * true only until the first message list arrives.
     */
    private boolean              autoRefresh   = true;
    private boolean              dataLoaded;


    public void loadComments(final String sessionId,final String sessionType){
        // Builds a loader whose request lists the given session's messages as page 0 with size 999
        // in "desc" order, bound to the list view and reporting to loadListener, then starts it at
        // once.
        commentLoader = new DataLoader.DataLoaderBuilder<EduCommonListResponse<Message>>()
                .setView(vu.listView)
                .setListView(vu.listView)
                .setCallback(loadListener)
                .setRequestProvider(new RequestProvider<EduCommonListResponse<Message>>() {
                    @Override
                    public Observable<EduCommonListResponse<Message>> getObservable() {
                        WorkService workService = WorkService.getInstance();
                        return workService.listMessages(UserSession.getInstance().getToken(),
                                UserSession.getInstance().getMobileUserId(),
                                sessionType,
                                sessionId,
                                0,
                                999,
                                "desc"
                        );
                    }
                }).build(this);
        commentLoader.load();
    }

    private void sendComment(final String content,final String sessionId) {
        // Kept in a field because commentObserver receives only the reply string and needs the
        // sent text to echo it.
        commentContent = content;
        final Context context = this.getContext();
        RequestManager2.getInstance().request(context, commentObserver, new RequestProvider<String>() {
            @Override
            public Observable<String> getObservable() {
                WorkService workService = WorkService.getInstance();
                return workService.sendTextMsg(UserSession.getInstance().getToken(), sessionId,
                        UserSession.getInstance().getMobileUserId(), content);
            }
        });

    }

    /**
     * Only refresh results are used. They replace the shown messages and set dataLoaded, which
     * stops further loads triggered by visibility.
     */
    private DataLoader.LoadCallback<EduCommonListResponse<Message>>     loadListener      = new DataLoader.LoadCallback<EduCommonListResponse<Message>>() {

        @Override
        public void onLoadMore(final EduCommonListResponse<Message> messageEduCommonListResponse) {

        }

        @Override
        public void onRefresh(final EduCommonListResponse<Message> messageEduCommonListResponse) {
            vu.setMessages(messageEduCommonListResponse);
            dataLoaded = true;
        }
    };
    @Override
    public void onDestroy() {
        // Releasing the loader and unsubscribing both observers keeps late replies from reaching a
        // destroyed fragment.
        TaskUtils.destroy(commentLoader);
        TaskUtils.unsubscribe(this.commentObserver);
        TaskUtils.unsubscribe(this.sessionObserver);
        super.onDestroy();
    }

    @Override
    public void onVisibilityChanged(final boolean visible) {
        //对用户可见时按需加载数据
        if(visible && (autoRefresh ^ dataLoaded)){
            // Example: becoming visible with nothing loaded gives true ^ false = true and requests
            // the session again; after onRefresh sets dataLoaded, true ^ true = false and
            // visibility changes do nothing.
            loadSession();
        }
    }

    @Override
    public void onScheduleRefresh(boolean refresh) {
        // Loading follows onVisibilityChanged.
    }
}
