/*
 * Shows one saved study evaluation read-only, or collects and submits a new one for a group of
 * students passed in through the hosting activity's intent. Evaluation types are loaded into a
 * selectable grid, while text, voice and pictures are edited on a separate input screen and come
 * back through onActivityResult. Submitting runs as a chain: the text comment is posted first and
 * its returned comment ids are kept, then pictures upload one per request, then the voice file,
 * and finally the activity finishes with RESULT_OK. The chain's steps share commentText,
 * voicePath, picList, currentPicIndex and commentManageIds as fields, so each step reads what the
 * previous one stored.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import rx.Observable;
import rx.Subscription;

import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.mivarel.localalbumlibrary.model.ItemClickListener;
import com.mivarel.localalbumlibrary.model.Photo;
import com.quanodex.ecdemo.common.dialog.ConfirmDialog;
import com.quanodex.ecdemo.common.dialog.LoadingDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.entity.FollowTypeEntity;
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
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateStudyDetailFragmentVu;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A non-null historyEntity puts the screen in view mode; otherwise a non-empty students list puts
 * it in edit mode.
 */
public class EvaluateStudyDetailFragment extends LazyLoadingFragment<EvaluateStudyDetailFragmentVu> {
    /**
     * Set only from the "key_entity" extra; when present it wins over the student list in
     * onActivityCreated.
     */
    private EvaluateHistoryEntity historyEntity;
    /**
     * Set from the "key_entitys" extra; submit() removes students and adds them back, so their
     * order can change between submits.
     */
    private List<EvaluateStudyStudentList> students;

    /**
     * Built lazily on the first loadFollowTypes call, reused after that and destroyed in
     * onDestroy.
     */
    private DataLoader<FollowTypeEntity> followTypeLoader;
    private DataLoader.LoadCallback<FollowTypeEntity> followTypeCallback = new DataLoader.LoadCallback<FollowTypeEntity>() {

        @Override
        public void onLoadMore(FollowTypeEntity followTypeEntity) {

        }

        /**
         * 绑定跟进类型
         */
        @Override
        public void onRefresh(FollowTypeEntity followTypeEntity) {
            // Each map entry becomes one DataDict, with the key as id and the value as name, in
            // the map's own iteration order.
            ArrayList<DataDict> dataDicts = new ArrayList<DataDict>();
            for (Map.Entry<String, String> c : followTypeEntity.getFollowType().entrySet()) {
                DataDict dataDict = new DataDict();
                dataDict.setId(c.getKey());
                dataDict.setName(c.getValue());
                dataDicts.add(dataDict);
            }
            // In view mode the saved type is preselected so the grid marks it; the list is bound
            // after the selection is set.
            if (historyEntity != null) {
                DataDict dataDict = new DataDict();
                dataDict.setId(historyEntity.getStudentCommentTypeValue());
                dataDict.setName(historyEntity.getStudentCommentTypeName());
                vu.adapter.setSelected(dataDict);
            }
            vu.setDictList(dataDicts);
        }
    };

    @Override
    protected Class<EvaluateStudyDetailFragmentVu> getVuClass() {
        return EvaluateStudyDetailFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取没有评价过的学生id
        if(getActivity().getIntent().hasExtra("key_entitys")) {
            // Unchecked cast of the serialized extra; when the extra is absent the field stays
            // null.
            students = (List<EvaluateStudyStudentList>) getActivity().getIntent().getSerializableExtra("key_entitys");
        }
        //获取评价过的实体
        if(getActivity().getIntent().hasExtra("key_entity")) {
            historyEntity = (EvaluateHistoryEntity) getActivity().getIntent().getSerializableExtra("key_entity");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.ctbTitleLabel.setText(R.string.one2one_evaluate);
        // With neither extra present, only the back button and picture preview are wired, and
        // evaluation types still load.
        if(historyEntity != null) {
            vu.setEditable(false);
            vu.showEntity(historyEntity);
            if(!StringUtil.isEmpty(historyEntity.getUploadFilePath())) {
                // The voice row is shown only when the saved evaluation has an uploaded voice
                // path.
                vu.evaluateShowView.setVoiceText(voicePlayClick, historyEntity.getVoiceTimeLong());
            }
            vu.evaluateShowView.setPics(historyEntity);
        }else if(!CollectionUtils.isEmpty(students)){
            vu.setStudentName(joinStudentNames());
            vu.setListener(submitClick);
            vu.gridview.setOnItemClickListener(typeItemClick);
            vu.evaluateShowView.setOnClickListener(inputClick);
        }

        // Picture preview is wired in both view and edit mode.
        vu.evaluateShowView.setOnRecyclerItemCLickLIstener(picItemClick);

        //加载评价类型
        loadFollowTypes();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4 is the request code that inputClick passes, so only results from the input screen are
        // handled; a cancelled result leaves the previous content unchanged.
        if(requestCode == 4
                && resultCode == Activity.RESULT_OK) {

            //判断是否有文本内容
            if(data.hasExtra("resultkey_fortext")) {
                // Each missing extra clears its field below, so the returned result replaces the
                // earlier content rather than merging with it.
                commentText = data.getStringExtra("resultkey_fortext");
                // The bottom area is hidden as soon as any one of text, voice or pictures is
                // returned.
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            }else {
                commentText = null;
            }
            vu.evaluateShowView.setText(commentText);
            //上级页面中有录音的路径
            if(data.hasExtra("resultkey_forvoicepath")) {
                voicePath = data.getStringExtra("resultkey_forvoicepath");
                MediaPlayer mediaPlayer = null;
                try {
                    // The player is created only to read the recording's duration;
                    // MediaPlayer.create returns null when the file cannot be opened, and the
                    // resulting exception is swallowed, so voicePath stays set but no duration is
                    // shown.
                    mediaPlayer = MediaPlayer.create(getActivity() , Uri.parse(voicePath));
                    vu.evaluateShowView.setVoiceDuration(voicePlayClick, mediaPlayer.getDuration());
                    vu.evaluateShowView.setBottomVisibility(View.GONE);
                }catch (Exception e) {

                }finally {
                    // Released in finally so the player is freed even when reading the duration
                    // throws.
                    if(mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                }
            }else {
                voicePath = null;
                vu.evaluateShowView.setVoiceViewVisibility(View.GONE);
            }

            //展示图片数据
            if(data.hasExtra("resultkey_forpicpath")) {
                // Unchecked cast; picList is what submitCallback later checks to decide whether
                // pictures are uploaded.
                picList = (ArrayList<Photo>) data.getSerializableExtra("resultkey_forpicpath");
                vu.evaluateShowView.setGalleryView(picList);
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            }else {
                picList = null;
                vu.evaluateShowView.setGallaryVisibility(View.GONE);
            }

        }
    }

    /*********************************************************加载跟进类型的代码**************************************/

    /**
     * 按钮的监听器
     */
    private View.OnClickListener submitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submitting needs a selected evaluation type, because submit() and submitComment()
            // both read its name and id.
            if(vu.adapter.getSelected() == null) {  //必须选择一个跟进类型
                ToastUtil.show("请先选择评价类型!");
                return;
            }
            submit();

        }
    };

    /**
     * 评价类型的点击事件
     */
    private AdapterView.OnItemClickListener typeItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter holds a single selection; notifyDataSetChanged redraws the grid so the
            // new choice is marked.
            vu.adapter.setSelected(vu.adapter.getItem(position));
            vu.adapter.notifyDataSetChanged();
        }
    };

    /*********************************************************加载跟进类型的代码**************************************/

    /**
     * 文本评价的评论内容
     */
    private String commentText;

    /**
     * Opens the input screen with the current text, recording and pictures so the user edits what
     * is already there; the result arrives in onActivityResult with request code 4.
     */
    private View.OnClickListener inputClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = EmptyActivity.createIntent(getContext() , EvaluateInputFragment.class);
            //带过去文字的内容
            if(!StringUtil.isEmpty(vu.evaluateShowView.getText())) {
                intent.putExtra("resultkey_fortext" , vu.evaluateShowView.getText());
            }
            //有录音内容
            if(!StringUtil.isEmpty(voicePath)) {
                intent.putExtra("resultkey_forvoicepath" , voicePath);
            }
            //图片
            if(!CollectionUtils.isEmpty(vu.evaluateShowView.getAlbumData())) {
                intent.putExtra("resultkey_forpicpath" , vu.evaluateShowView.getAlbumData());
            }
            startActivityForResult(intent , 4);
        }
    };

    @Override
    public void onPause() {
        // Playback is stopped when the screen pauses so the audio does not keep going in the
        // background.
        VoicePlayerManager.getInstance().stop();//停止播放录音
        super.onPause();
    }

    /**
     * 录音文件的路径
     */
    private String voicePath;
    private ArrayList<Photo> picList;

    /**
     * 录音的点击事件
     */
    private View.OnClickListener voicePlayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A saved evaluation's uploaded file is played ahead of any local recording.
            if(historyEntity != null
                    && !StringUtil.isEmpty(historyEntity.getUploadFilePath())) {
                VoicePlayerManager.getInstance().play(getContext() , historyEntity.getUploadFilePath() , vu.evaluateShowView.getVoicePlayerView());
            }else if(!StringUtil.isEmpty(voicePath)) {
                VoicePlayerManager.getInstance().play(getContext() , voicePath , vu.evaluateShowView.getVoicePlayerView());
            }
        }
    };

    @Override
    public void onDestroy() {
        // Releases the player and unsubscribes both upload chains, then destroys the submit
        // callback and the type loader, so no reply reaches a destroyed fragment.
        VoicePlayerManager.getInstance().release();//销毁录音播放
        TaskUtils.unsubscribe(picUploadCall);
        TaskUtils.unsubscribe(voiceUploadCall);
        TaskUtils.destroy(submitCallback);
        TaskUtils.destroy(followTypeLoader);
        super.onDestroy();
    }

    /**
     * 加载跟进类型
     */
    private void loadFollowTypes() {
        // The loader is built only once, and each call after that reuses it for a new load.
        if(followTypeLoader == null) {
            followTypeLoader = new DataLoader.DataLoaderBuilder<FollowTypeEntity>()
                    .setLoadingController(loadingController)
                    .setCallback(followTypeCallback)
                    .setRequestProvider(new RequestProvider<FollowTypeEntity>() {
                        @Override
                        public Observable<FollowTypeEntity> getObservable() {
                            // Requests the option list under the "StudentCommentType" key with the
                            // current session token.
                            return WorkService.getInstance().getSelectOption(UserSession.getInstance().getToken(), "StudentCommentType");
                        }
                    })
                    .build(EvaluateStudyDetailFragment.this);
        }
        followTypeLoader.load();
    }

    private LoadingDialog loadingDialog;
    //图片评价
    private Subscription picUploadCall;
    /**
     * Uploads the picture at currentPicIndex in its own request, and on success calls itself for
     * the next index. For three pictures it runs at indices 0, 1 and 2, then 3 exceeds 2, so the
     * index resets to 0 and the chain moves on to the voice upload or finishes.
     */
    private void uploadPics() {
        showProgress();
        // The message uses a 1-based position, so currentPicIndex 1 of 3 pictures shows as 2 of 3.
        loadingDialog.setMessage(String.format(getResources().getString(R.string.submitting_pics) , currentPicIndex + 1 , picList.size()));
        LoadingSubscriber<EduCommResponse> callback = new LoadingSubscriber<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                // A failed reply, or a reply after the screen has gone inactive, stops the chain.
                // A new submit creates new comment ids and starts again from the first picture.
                if (!LifecycleUtil.isAnyInactive(getActivity(), EvaluateStudyDetailFragment.this) && response.isSuccess()) {
                    currentPicIndex++;
                    // Being past the last index means every picture has been uploaded.
                    if(currentPicIndex > picList.size() - 1) { //代表上传完了
                        currentPicIndex = 0;
                        if(!StringUtil.isEmpty(voicePath)) {
                            uploadVoice();
                        }else {
                            if(loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            finishWithSuccess();
                        }
                    }else {
                        uploadPics(); //递归调用上传，直到成功上传完所有的图片才ok
                    }
                }
            }
        };
        // Any earlier picture request is unsubscribed before the field is replaced, so only one
        // picture upload runs at a time.
        TaskUtils.unsubscribe(picUploadCall);
        picUploadCall = RequestManager2.getInstance().request(getContext() , callback, new RequestProvider<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> getObservable() {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("token" , UserSession.getInstance().getToken());
                // The ids come from the text submission's reply and tie each file to the comments
                // just created.
                builder.addFormDataPart("studentCommentManageIds" , commentManageIds);
                try {
                    // The picture is re-encoded as JPEG bytes; a NullPointerException is caught,
                    // so the request is then sent without a file part.
                    builder.addFormDataPart("uploadPics" , "sss", RequestBody.create(MultipartBody.FORM ,
                            AppUtils.readImageAsJpegBytes(getContext() , new File(picList.get(currentPicIndex).getPath()))));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return WorkService.getInstance().saveStudentCommentPics(builder.build().parts());
            }
        });
        // The request is bound to the loading dialog that showProgress just opened.
        loadingDialog.bindSubscription(picUploadCall);
    }

    //语音评价
    private Subscription voiceUploadCall;
    /**
     * Uploads the recording in one request after the pictures, or right after the text when there
     * are no pictures; success closes the dialog and finishes the activity.
     */
    private void uploadVoice() {
        showProgress();
        loadingDialog.setMessage(getResources().getString(R.string.submitting_voice));
        LoadingSubscriber<EduCommResponse> callback = new LoadingSubscriber<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                if (!LifecycleUtil.isAnyInactive(getActivity(), EvaluateStudyDetailFragment.this) && response.isSuccess()) {
                    if(loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    finishWithSuccess();
                }
            }
        };
        TaskUtils.unsubscribe(voiceUploadCall);
        voiceUploadCall = RequestManager2.getInstance().request(getContext(), callback, new RequestProvider<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> getObservable() {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("token", UserSession.getInstance().getToken());
                builder.addFormDataPart("studentCommentManageIds" , commentManageIds);
                // The duration sent comes from the view's voice length, not from the file itself.
                builder.addFormDataPart("voiceTimeLong" , vu.evaluateShowView.getVoiceLength());
                try {
                    builder.addFormDataPart("voiceFile", "sss", RequestBody.create(MultipartBody.FORM,
                            FileUtils.readBytes(voicePath)));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return WorkService.getInstance().saveStudentCommentVoice(builder.build().parts());
            }
        });
        loadingDialog.bindSubscription(voiceUploadCall);
    }

    private void finishWithSuccess() {
        ToastUtil.show("操作成功");
        // RESULT_OK tells the calling screen that the evaluation was saved.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Index of the next picture to upload; reset to 0 when the chain finishes, when the dialog is
     * cancelled and before each new chain.
     */
    private int currentPicIndex;
    private ItemClickListener picItemClick = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object... key) {
            // The preview opens at the tapped position over the view's current album data.
            Intent intent = EmptyActivity.createIntent(getContext(), PicPreViewFragment.class);
            intent.putExtra("key_pos", position);
            intent.putExtra("key_pics", vu.evaluateShowView.getAlbumData());
            intent.putExtra("extra_statusbar_color" , Color.parseColor("#313237"));
            startActivity(intent);
        }
    };
    /**
     * Comma-joined comment ids from the text submission, read by both upload requests.
     */
    private String commentManageIds;
    /**
     * Students set aside because they already have the selected kind of evaluation; rebuilt on
     * each submit.
     */
    private List<EvaluateStudyStudentList> pendingStudents; //不能评价的学生

    private void showProgress() {
        // The dialog is created once; the back key can cancel it but a touch outside cannot.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
        // A cancel resets the picture index so the next submit starts its uploads from the first
        // picture.
        loadingDialog.setCancelListener(new LoadingDialog.CancelListener() {
            @Override
            public void onCancel() {
                currentPicIndex = 0;
            }
        });
    }

    /**
     * Joins ids with commas and no trailing separator, for example ids 5 and 8 give "5,8"; an
     * empty list gives an empty string.
     */
    private String joinStudentIds() {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0; i<students.size(); i++) {
            stringBuilder.append(students.get(i).getId());
            if(i<students.size()-1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    private String joinStudentNames() {
        return joinNames(students);
    }

    /**
     * Takes a list parameter so the same join serves both the full list and the set-aside
     * students.
     */
    private String joinNames(List<EvaluateStudyStudentList> students) {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0; i<students.size(); i++) {
            stringBuilder.append(students.get(i).getName());
            if(i<students.size()-1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }
    /*****************************************------评论的三种类型分别上传的代码------*********************************/

    private void submit() {
        // Splits students by the selected type: when its name is the weekly label, students with
        // the week flag are moved aside, and the same is done for the monthly label with the month
        // flag.
        pendingStudents = new ArrayList<>();
        //判断不能评论的学生有谁
        for(Iterator<EvaluateStudyStudentList> iterator = students.iterator(); iterator.hasNext(); ) {
            EvaluateStudyStudentList student = iterator.next();
            if(student.isWeekCommentStatus()
                    && "周评价".equals(vu.adapter.getSelected().getName())) { //周评价
                iterator.remove();
                pendingStudents.add(student);
                // continue stops one student from being added to pendingStudents twice.
                continue;
            }
            if(student.isMonthCommentStatus()
                    && "月评价".equals(vu.adapter.getSelected().getName())) { //月评价
                iterator.remove();
                pendingStudents.add(student);
            }
        }

        // Built after the removals, so only students who can be evaluated are included; with A, B
        // and C where B is flagged, this gives A's and C's ids.
        final String studentIds = joinStudentIds();
        //如果有数据就弹框
        if(pendingStudents.size() != 0) {
            //添加好所有的学生
            students.addAll(pendingStudents);
            String msg = String.format(getResources().getString(R.string.evaluate_stuty_warnning) , joinNames(pendingStudents) , vu.adapter.getSelected().getName());
            // The first button closes the dialog without submitting; the second submits the
            // eligible students unless there are none.
            ConfirmDialog.create(getContext(), msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            },
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After the restore, the two sizes are equal only when every student was set
                    // aside, in which case studentIds would be empty.
                    if(students.size() == pendingStudents.size()) { //等于相等代表一个人不能评价
                        ToastUtil.show("暂无学生可以进行评价!!");
                    }else {
                        submitComment(studentIds);
                    }
                }
            }).show();
        }else { //没有数据就直接提交
            // No student was set aside, so everyone is submitted without asking.
            submitComment(studentIds);
        }

    }

    /**
     * Handles the text submission's reply; a reply without success starts no uploads.
     */
    private LoadingSubscriber<XBCommonDataResponse<String>> submitCallback = new LoadingSubscriber<XBCommonDataResponse<String>>() {

        @Override
        public void onNext(XBCommonDataResponse<String> response) {
            if(response.isSuccess()) {
                StringBuilder stringBuilder = new StringBuilder();
                // The returned ids are joined with commas, the same way as the student ids.
                for(int i=0; i<response.getData().size(); i++) {
                    stringBuilder.append(response.getData().get(i));
                    if(i<response.getData().size()-1) {
                        stringBuilder.append(",");
                    }
                }
                commentManageIds = stringBuilder.toString();
                //判断是否有图片需要进行上传
                if(!CollectionUtils.isEmpty(picList)) {
                    // Reset so the picture chain always starts from the first picture.
                    currentPicIndex = 0;
                    uploadPics();
                }else if(!StringUtil.isEmpty(voicePath)){
                    uploadVoice();
                }else {
                    finishWithSuccess();
                }
            }
        }
    };

    /**
     * 文字评价
     */
    private void submitComment(String studentIds) {
        // Posts the selected type id, the eligible student ids, the current date, the text and the
        // study comment type; the reply goes to submitCallback, which starts the uploads.
        RequestManager2.getInstance().request(getContext(), submitCallback, new RequestProvider<XBCommonDataResponse<String>>() {
            @Override
            public Observable<XBCommonDataResponse<String>> getObservable() {
                // An empty text is sent as null, so a comment with only voice or pictures still
                // creates comment ids for the uploads.
                return WorkService.getInstance().submitEvaluation(UserSession.getInstance().getToken(),
                        vu.adapter.getSelected().getId(), null
                        , studentIds, null
                        , DateUtils2.getCurrentDate()
                        , null,
                        StringUtil.defaultIfEmpty(vu.evaluateShowView.getText().toString() , null), null , null , null , EvaluateCommentType.STUDYCOMMENTTYPE.commentType);
            }
        });
    }
}
