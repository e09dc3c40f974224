/*
 * Shows one evaluation screen in one of two modes, chosen by whether an evaluation entity arrives
 * in the launching intent. With an entity, the page is read-only and binds that entity directly or
 * reloads it from the server. Without one, the user sets three star scores and opens an input
 * screen for text, a voice file and pictures. Submitting is a chain: the evaluation request
 * returns ids, which are joined into studentCommentManageIds; then each picture is uploaded one at
 * a time by picIndex, then the voice file, and only the last successful step finishes the activity
 * with RESULT_OK.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;

import rx.Observable;
import rx.Subscription;

import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.mivarel.localalbumlibrary.model.ItemClickListener;
import com.mivarel.localalbumlibrary.model.Photo;
import com.quanodex.ecdemo.common.dialog.LoadingDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.frg.PicPreViewFragment;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.FileUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateCourseDetailFragmentVu;
import com.quanodex.platform.work.widget.XBScoreEvaluateView;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerManager;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * 介绍：评分评价详情页面
 * </p>
 */

public class EvaluateCourseDetailFragment extends LazyLoadingFragment<EvaluateCourseDetailFragmentVu> {

    /**
     * Copied from the launching intent in onCreate. Each stays null when its extra is absent, and
     * the id strings go unchanged into the submitEvaluation request.
     */
    private String studentNames;
    private String studentIds;
    private String courseIds;
    private String miniClassId;
    /**
     * Non-null at onActivityCreated means read-only mode. It is replaced by server data in
     * historyCallback.onRefresh, and its upload path takes priority for voice playback.
     */
    private EvaluateHistoryEntity evaluateEntity;
    // 数据加载器
    private DataLoader<EvaluateHistoryEntity> historyLoader;
    private CourseType courseType;

    /**
     * 0 means no star chosen yet; submitClickListener refuses to submit while any of the three
     * scores is still 0.
     */
    private int knowledgeScore;
    private int attitudeScore;
    private int testScore;

    /**
     * Comment text returned by the input screen, or null when it returned none; sent as the
     * separate text argument of submitEvaluation.
     */
    private String evaluateText;

    /**
     * Local path of the recorded voice returned by the input screen. A non-empty value both
     * triggers submitVoice in the upload chain and serves as the playback fallback.
     */
    private String voicePath;

    /**
     * Photos returned by the input screen; null or empty skips the picture stage of the upload
     * chain.
     */
    private ArrayList<Photo> picList;

    /**
     * Index into picList of the picture currently uploading. It advances only on a successful
     * upload and goes back to 0 when the chain ends or the dialog is cancelled.
     */
    private int picIndex;

    /**
     * Comma-joined ids from the evaluation response, sent with every picture and voice upload so
     * the server can attach media to the created comments.
     */
    private String studentCommentManageIds;

    private LoadingDialog progressDialog;

    /**
     * Kept so an earlier upload can be unsubscribed before a new one starts, and again in
     * onDestroy.
     */
    private Subscription voiceSubmitCall;

    private Subscription picSubmitCall;

    private XBScoreEvaluateView.OnStarSelectedListener scoreChangeListener = new XBScoreEvaluateView.OnStarSelectedListener() {
        @Override
        public void onStarSelected(int startIndex, int totalStart, View v) {
            // Matches the source view by identity, so only the three known score views change
            // state; startIndex is stored directly as the score.
            if (v == vu.score_attitude) {
                attitudeScore = startIndex;
            } else if (v == vu.score_knowledge) {
                knowledgeScore = startIndex;
            } else if (v == vu.score_test) {
                testScore = startIndex;
            }
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Example: knowledge 3, attitude 0, test 5 shows the star prompt and sends nothing.
            if (knowledgeScore == 0 || attitudeScore == 0 || testScore == 0) {
                ToastUtil.show(R.string.evaluate_star_first);
                return;
            }

            // The first argument is sent as null. The edit box text and evaluateText each become
            // null when empty, and the three scores go in knowledge, attitude, test order.
            RequestManager2.getInstance().request(getContext(), submitCallback, new RequestProvider<XBCommonDataResponse<String>>() {
                @Override
                public Observable<XBCommonDataResponse<String>> getObservable() {
                    return WorkService.getInstance().submitEvaluation(UserSession.getInstance().getToken(),
                            null, courseIds, studentIds, miniClassId, DateUtils2.getCurrentTime(),
                            StringUtil.defaultIfEmpty(vu.edittext.getText().toString(), null), StringUtil.defaultIfEmpty(evaluateText, null),
                            knowledgeScore, attitudeScore, testScore, EvaluateCommentType.COURSECOMMENTTYPE.commentType);
                }
            });
        }
    };

    private LoadingSubscriber<XBCommonDataResponse<String>> submitCallback = new LoadingSubscriber<XBCommonDataResponse<String>>() {
        @Override
        public void onNext(XBCommonDataResponse<String> commonDataResponse) {
            // Non-success responses take no further step here, so no uploads start and the page
            // stays open.
            if (commonDataResponse.isSuccess()) {
                StringBuilder builder = new StringBuilder();
                // Joins the returned list with commas between items only; for example, ["12","34"]
                // becomes "12,34", and an empty list gives "".
                for (int i = 0; i < commonDataResponse.getData().size(); i++) {
                    builder.append(commonDataResponse.getData().get(i));
                    if (i < commonDataResponse.getData().size() - 1) {
                        builder.append(",");
                    }
                }
                studentCommentManageIds = builder.toString();
                // Pictures go first; submitPics moves on to the voice upload itself, so voice is
                // only started here when there are no pictures.
                if (!CollectionUtils.isEmpty(picList)) {
                    picIndex = 0;
                    submitPics();
                } else if (!StringUtil.isEmpty(voicePath)) {
                    submitVoice();
                } else {
                    // No media means no progress dialog was shown, so finishing needs no dismiss.
                    finishWithSuccess();
                }
            }
        }
    };

    private DataLoader.LoadCallback<EvaluateHistoryEntity> historyCallback = new DataLoader.LoadCallback<EvaluateHistoryEntity>() {
        @Override
        public void onLoadMore(EvaluateHistoryEntity data) {
        }

        // Replacing evaluateEntity makes voicePlayClickListener play the freshly loaded file
        // rather than the one from the intent.
        @Override
        public void onRefresh(EvaluateHistoryEntity data) {
            // 填充数据
            evaluateEntity = data;
            vu.bindEvaluate(data);
            if (!StringUtil.isEmpty(data.getUploadFilePath())) {
                vu.evaluateShowView.setVoiceText(voicePlayClickListener, data.getVoiceTimeLong());
            }
            vu.showPics(data);
        }
    };

    // 点击进入评语输入页面
    private View.OnClickListener inputClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Pre-fills the input screen with whatever text, voice path and pictures are already
            // shown, so editing continues from the current state.
            Intent intent = EmptyActivity.createIntent(getContext(), EvaluateInputFragment.class);
            if (!StringUtil.isEmpty(vu.evaluateShowView.getText())) {
                intent.putExtra("resultkey_fortext", vu.evaluateShowView.getText());
            }

            if (!StringUtil.isEmpty(voicePath)) {
                intent.putExtra("resultkey_forvoicepath", voicePath);
            }

            if (!CollectionUtils.isEmpty(vu.evaluateShowView.getAlbumData())) {
                intent.putExtra("resultkey_forpicpath", vu.evaluateShowView.getAlbumData());
            }

            // Request code 4 is the one onActivityResult checks for.
            startActivityForResult(intent, 4);
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The edit box only shows while checked, but its text is read at submit time
            // regardless of visibility.
            if (b) {
                vu.edittext.setVisibility(View.VISIBLE);
            } else {
                vu.edittext.setVisibility(View.GONE);
            }
        }
    };

    // 点击播放语音
    private View.OnClickListener voicePlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Read-only mode plays the uploaded file; otherwise it falls back to the local
            // recording, and does nothing when neither exists.
            if (evaluateEntity != null && !StringUtil.isEmpty(evaluateEntity.getUploadFilePath())) {
                VoicePlayerManager.getInstance().play(getContext(), evaluateEntity.getUploadFilePath(), vu.evaluateShowView.getVoicePlayerView());
                return;
            }

            if (!StringUtil.isEmpty(voicePath)) {
                VoicePlayerManager.getInstance().play(getContext(), voicePath, vu.evaluateShowView.getVoicePlayerView());
            }
        }
    };

    /**
     * 预览评论中的图片
     */
    ItemClickListener picClickListener = new ItemClickListener() {
        // Opens the preview at the tapped position over the same album data the comment view
        // displays.
        @Override
        public void onItemClick(View view, int position, Object... values) {
            Intent intent = EmptyActivity.createIntent(getContext(), PicPreViewFragment.class);
            intent.putExtra("key_pos", position);
            intent.putExtra("key_pics", vu.evaluateShowView.getAlbumData());
            intent.putExtra("extra_statusbar_color", Color.parseColor("#313237"));
            startActivity(intent);
        }
    };

    @Override
    protected Class<EvaluateCourseDetailFragmentVu> getVuClass() {
        return EvaluateCourseDetailFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read only when present, so a missing key leaves the field at its previous
        // value.
        if (getActivity().getIntent().hasExtra("key_studentnames")) {
            studentNames = getActivity().getIntent().getStringExtra("key_studentnames");
        }

        if (getActivity().getIntent().hasExtra("key_studentids")) {
            studentIds = getActivity().getIntent().getStringExtra("key_studentids");
        }

        if (getActivity().getIntent().hasExtra("key_coruseids")) {
            courseIds = getActivity().getIntent().getStringExtra("key_coruseids");
        }

        if (getActivity().getIntent().hasExtra("key_miniclassid")) {
            miniClassId = getActivity().getIntent().getStringExtra("key_miniclassid");
        }

        if (getActivity().getIntent().hasExtra("key_entity")) {
            evaluateEntity = (EvaluateHistoryEntity) getActivity().getIntent().getSerializableExtra("key_entity");
        }

        if (getActivity().getIntent().hasExtra("key_coursetype")) {
            courseType = (CourseType) getActivity().getIntent().getSerializableExtra("key_coursetype");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back button just finishes the host activity without setting a result.
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        vu.ctb_title_label.setText(R.string.one2one_evaluate);

        vu.checkBox.setOnCheckedChangeListener(checkedChangeListener);

        // 如果是历史跳转进入
        if (evaluateEntity != null) {
            vu.setEditable(false);

            if (getActivity().getIntent().getBooleanExtra("key_load_entity", false)) {
                loadHistory();
            } else {
                loadingController.showContent();
                vu.bindEvaluate(evaluateEntity);
                if (!StringUtil.isEmpty(evaluateEntity.getUploadFilePath())) {
                    vu.evaluateShowView.setVoiceText(voicePlayClickListener, evaluateEntity.getVoiceTimeLong());
                }
                vu.showPics(evaluateEntity);
            }
        } else {
            // Only this editable branch binds the comment input, star and submit listeners, so
            // read-only mode has no way to submit.
            loadingController.showContent();
            // 绑定评语区域的点击监听器
            vu.evaluateShowView.setOnClickListener(inputClickListener);
            vu.setStudentName(studentNames);
            vu.setStarListener(scoreChangeListener);
            vu.setButtonListeners(null, submitClickListener);

        }

        // Picture preview works in both modes, so it is bound after the branch.
        vu.evaluateShowView.setOnRecyclerItemCLickLIstener(picClickListener);
    }

    /**
     * Builds the loader once and reuses it on later calls. The request reads evaluateEntity's ids,
     * so it relies on the entity being set, which the only caller checks.
     */
    private void loadHistory() {
        if (historyLoader == null) {
            historyLoader = new DataLoader.DataLoaderBuilder<EvaluateHistoryEntity>()
                    .setLoadingController(loadingController)
                    .setCallback(historyCallback)
                    .setRequestProvider(new RequestProvider<EvaluateHistoryEntity>() {
                        @Override
                        public Observable<EvaluateHistoryEntity> getObservable() {
                            return WorkService.getInstance().getEvaluateHistory(UserSession.getInstance().getToken(),
                                    evaluateEntity.getStudentId(), evaluateEntity.getCourseId(), evaluateEntity.getMiniClassCourseId());
                        }
                    }).build(this);
        }
        historyLoader.load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below overwrites its field, nulling text, voice or pictures that the input
        // screen did not return, so the result fully replaces the previous content.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("resultkey_fortext")) {
                evaluateText = data.getStringExtra("resultkey_fortext");
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            } else {
                evaluateText = null;
            }
            vu.evaluateShowView.setText(evaluateText);
            MediaPlayer mplayer = null;
            if (data.hasExtra("resultkey_forvoicepath")) {
                voicePath = data.getStringExtra("resultkey_forvoicepath");
                // 读取语音时长
                try {
                    // A temporary MediaPlayer exists only to read the duration and is released in
                    // finally. Any exception while reading it leaves voicePath set but skips the
                    // duration display.
                    mplayer = MediaPlayer.create(getActivity(), Uri.parse(voicePath));
                    vu.evaluateShowView.setVoiceDuration(voicePlayClickListener, mplayer.getDuration());
                    vu.evaluateShowView.setBottomVisibility(View.GONE);
                } catch (Exception ignored) {

                } finally {
                    if (mplayer != null) {
                        mplayer.release();
                    }
                }
            } else {
                voicePath = null;
                // Without a returned voice path the voice view is hidden, and voicePath is cleared
                // so the upload chain skips voice.
                vu.evaluateShowView.setVoiceViewVisibility(View.GONE);
            }

            if (data.hasExtra("resultkey_forpicpath")) {
                picList = (ArrayList<Photo>) data.getSerializableExtra("resultkey_forpicpath");
                vu.evaluateShowView.setGalleryView(picList);
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            } else {
                picList = null;
                vu.evaluateShowView.setGallaryVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        // Playback is stopped whenever the page leaves the foreground, not only on destroy.
        VoicePlayerManager.getInstance().stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        VoicePlayerManager.getInstance().stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // 释放语音播放器
        VoicePlayerManager.getInstance().release();
        // 解除图片上传
        TaskUtils.unsubscribe(picSubmitCall);
        // 解除语音上传
        TaskUtils.unsubscribe(voiceSubmitCall);
        // 解除评论的订阅
        TaskUtils.unsubscribe(submitCallback);
        // 解除数据加载器
        TaskUtils.destroy(historyLoader);
        super.onDestroy();
    }

    /**
     * Uploads the single picture at picIndex and, on success, calls itself for the next one.
     * Example with 3 pictures: index 0, 1 and 2 upload in turn; after the third success the index
     * becomes 3, which is greater than 2, so the chain moves on.
     */
    private void submitPics() {
        showProgressDialog();
        // The message is formatted with the 1-based position and the total, e.g. picIndex 0 of 3
        // gives arguments 1 and 3.
        progressDialog.setMessage(String.format(getResources().getString(R.string.submitting_pics), picIndex + 1, picList.size()));
        LoadingSubscriber<EduCommResponse> picCallback = new LoadingSubscriber<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                // A response arriving after the activity or fragment is inactive is dropped, so no
                // further upload or finish runs.
                if (LifecycleUtil.isAnyInactive(getActivity(), EvaluateCourseDetailFragment.this)) {
                    return;
                }
                // A failed upload stops the chain with picIndex unchanged.
                if (response.isSuccess()) {
                    picIndex++;
                    // 上传图片结束
                    if (picIndex > picList.size() - 1) {
                        picIndex = 0;
                        // 如果有语音，上传语音
                        if (!StringUtil.isEmpty(voicePath)) {
                            submitVoice();
                            // 否则,结束动作
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            finishWithSuccess();
                        }
                    } else {
                        submitPics();
                    }
                }
            }
        };

        // Drops any still-running picture request so only one upload result drives the chain.
        TaskUtils.unsubscribe(picSubmitCall);
        picSubmitCall = RequestManager2.getInstance().request(getContext(), picCallback, new RequestProvider<EduCommResponse>() {

            @Override
            public Observable<EduCommResponse> getObservable() {
                MultipartBody.Builder mb = new MultipartBody.Builder();

                mb.setType(MultipartBody.FORM);
                mb.addFormDataPart("token", UserSession.getInstance().getToken());
                mb.addFormDataPart("studentCommentManageIds", studentCommentManageIds);
                try {
                    // The picture is re-read as JPEG bytes under a fixed file name. If this throws
                    // NullPointerException, the file part is left out and the request still goes
                    // out with just the token and ids.
                    mb.addFormDataPart("uploadPics", "sss",
                            RequestBody.create(MultipartBody.FORM, AppUtils.readImageAsJpegBytes(getContext(), new File(picList.get(picIndex).getPath()))));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return WorkService.getInstance().saveStudentCommentPics(mb.build().parts());
            }
        });
        // Ties the dialog to the current request, rebinding it on every step of the chain.
        progressDialog.bindSubscription(picSubmitCall);
    }

    /**
     * Final link of the chain; success dismisses the shared dialog and finishes the activity with
     * RESULT_OK.
     */
    private void submitVoice() {
        showProgressDialog();
        progressDialog.setMessage(getResources().getString(R.string.submitting_voice));
        LoadingSubscriber<EduCommResponse> picCallback = new LoadingSubscriber<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                if (LifecycleUtil.isAnyInactive(getActivity(), EvaluateCourseDetailFragment.this)) {
                    return;
                }
                if (response.isSuccess()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    finishWithSuccess();
                }
            }
        };

        TaskUtils.unsubscribe(voiceSubmitCall);
        voiceSubmitCall = RequestManager2.getInstance().request(getContext(), picCallback, new RequestProvider<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> getObservable() {
                MultipartBody.Builder mb = new MultipartBody.Builder();
                mb.setType(MultipartBody.FORM);
                mb.addFormDataPart("token", UserSession.getInstance().getToken());
                mb.addFormDataPart("studentCommentManageIds", studentCommentManageIds);
                // The duration is taken from the comment view, which was set from the MediaPlayer
                // reading in onActivityResult.
                mb.addFormDataPart("voiceTimeLong", vu.evaluateShowView.getVoiceLength());
                try {
                    // On NullPointerException the voice file part is left out and the remaining
                    // form fields are still sent.
                    mb.addFormDataPart("voiceFile", "sss",
                            RequestBody.create(MultipartBody.FORM, FileUtils.readBytes(voicePath)));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return WorkService.getInstance().saveStudentCommentVoice(mb.build().parts());
            }
        });
        progressDialog.bindSubscription(voiceSubmitCall);
    }

    /**
     * The dialog is created only once and reused across chained picture and voice uploads; it is
     * shown on every call, and only its message and bound subscription change per step.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
        // The listener is set again on each call; cancelling resets picIndex to 0.
        progressDialog.setCancelListener(new LoadingDialog.CancelListener() {
            @Override
            public void onCancel() {
                picIndex = 0;
            }
        });
    }

    /**
     * Sets RESULT_OK before finishing so the launching screen can tell that the evaluation was
     * saved.
     */
    private void finishWithSuccess() {
        ToastUtil.show("操作成功");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

}
