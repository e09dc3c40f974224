/*
 * Collects one score entry for a student and sends it as a flat string map to saveStudentScore.
 * requestParams is the shared state. onCreate fills studentId and gradeId from the intent, and the
 * subject and exam-type dialogs, the date picker and the analysis result add their keys as the
 * user picks. The save button adds the four score fields just before saveTask runs. A successful
 * response sets RESULT_OK and finishes the activity, while any other response leaves the screen
 * open.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.util.DateFormatter;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.frg.VoiceRecordFragment;
import com.quanodex.platform.work.inter.ApiTask;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.view.studentmanger.AddStudentTranscriptView;
import com.quanodex.platform.work.widget.DatePickerPopup;
import com.quanodex.platform.work.widget.ExamTypeDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

import rx.Observable;
import rx.Subscription;

public class AddStudentTranscriptManagerFragment extends BaseBannerOnePagePresenterFragment<AddStudentTranscriptView> {

    /**
     * Keys are the request field names. put overwrites, so picking a subject, type, date or remark
     * again replaces the earlier value and only the last choice is sent.
     */
    private Map<String, String> requestParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        requestParams = new HashMap<>();
        // Both extras are required; if either one is absent, Validate.isTrue(false, ...) throws
        // IllegalArgumentException from onCreate.
        if (intent.hasExtra("Key_Student_Id")) {
            requestParams.put("studentId", intent.getStringExtra("Key_Student_Id"));
        } else {
            Validate.isTrue(false, "studentId is null");
        }
        if (intent.hasExtra("Key_Grade_Id")) {
            requestParams.put("gradeId", intent.getStringExtra("Key_Grade_Id"));
        } else {
            Validate.isTrue(false, "grade is null");
        }
    }

    @Override
    protected Class<AddStudentTranscriptView> getVuClass() {
        return AddStudentTranscriptView.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getTitleBar().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Score fields are copied only after validateInput() passes. An invalid form sends
                // nothing.
                if (vu.validateInput()) {
                    requestParams.put("classRanges", vu.classRankItem.getValue());
                    requestParams.put("fullScores", vu.totalScoreItem.getValue());
                    requestParams.put("scores", vu.scoreItem.getValue());
                    requestParams.put("gradeRanges", vu.gradeRankItem.getValue());
                    saveTask.execute();
                }
            }
        }, R.string.save);

        vu.getTitleBar().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setTranscriptListener(new AddStudentTranscriptView.TranscriptViewListener() {
            @Override
            public void onSubjectClick() {
                // Each dialog is created on the first tap and reused. subjectDialog and typeDialog
                // are the same class, told apart by ExamKind, and they write subjectName and
                // typeExamName respectively.
                if (subjectDialog == null) {
                    subjectDialog = new ExamTypeDialog(getActivity(), new ExamTypeDialog.OnExamSelectListener() {
                        @Override
                        public void onSelected(String content) {
                            requestParams.put("subjectName", content);
                            vu.setSubjectValue(content);
                        }
                    }, ExamTypeDialog.ExamKind.Subject);
                }
                subjectDialog.show();
            }

            @Override
            public void onAnalysisClick() {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", VoiceRecordFragment.class.getName());
                intent.putExtra("key_title", "新建成绩分析");
                intent.putExtra("extra_tips_key", "写分析");
                intent.putExtra("extra_hint_key", "请输入成绩分析...");
                // The current remark is passed as key_content so VoiceRecordFragment opens with
                // the text already written; nullToEmpty supplies an empty string before any
                // analysis exists. Because the request is started on the fragment itself, the 4096
                // result comes back to this fragment's onActivityResult.
                intent.putExtra("key_content", StringUtil.nullToEmpty(requestParams.get("remark")));
                startActivityForResult(intent, 4096);
            }

            @Override
            public void onExamTypeClick() {
                if (typeDialog == null) {
                    typeDialog = new ExamTypeDialog(getActivity(), new ExamTypeDialog.OnExamSelectListener() {
                        @Override
                        public void onSelected(String content) {
                            requestParams.put("typeExamName", content);
                            vu.setExamTypeValue(content);
                        }
                    }, ExamTypeDialog.ExamKind.Type);
                }
                typeDialog.show();
            }

            @Override
            public void onExamTimeClick() {
                if (datePicker == null) {
                    // The picker spans the current year and the next one, e.g. with current year Y
                    // it offers Y and Y+1.
                    int current = Calendar.getInstance().get(Calendar.YEAR);
                    datePicker = new DatePickerPopup(AddStudentTranscriptManagerFragment.this, current, current + 1, new ValueCallback2() {
                        @Override
                        public void onValue(Object data) {
                            applyDate((Long) data);
                        }

                        private void applyDate(Long data) {
                            // The picked value arrives as milliseconds in a Long; the same
                            // formatted date string is stored as time and shown in the view.
                            requestParams.put("time", DateFormatter.formatDate(new Date(data)));
                            vu.setExamTimeValue(DateFormatter.formatDate(new Date(data)));
                        }
                    }, getString(R.string.test_time));
                }
                datePicker.showNow();
            }
        });
    }

    private DatePickerPopup datePicker;


    private ExamTypeDialog typeDialog;
    private ExamTypeDialog subjectDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 4096 is handled here; every code, including 4096, is also passed on to
        // super.
        switch (requestCode) {
            case 4096:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned text is both displayed and stored as remark, which is also what
                    // the next analysis tap preloads.
                    if (data != null && data.hasExtra("extra_ret_content_key")) {
                        vu.setAnalysisValue(data.getStringExtra("extra_ret_content_key"));
                        requestParams.put("remark", data.getStringExtra("extra_ret_content_key"));
                    }
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Destroying saveTask unsubscribes its request and its subscriber; the two exam dialogs
        // are destroyed through the same helper.
        TaskUtils.destroy(saveTask);
        TaskUtils.destroy(subjectDialog);
        TaskUtils.destroy(typeDialog);
        super.onDestroy();
    }

    /**
     * The subscriber is created once with the task and reused by every execute; execute only
     * replaces the subscription.
     */
    private ApiTask.ApiTaskCallback<EduCommResponse> saveTask = new ApiTask.ApiTaskCallback<EduCommResponse>() {
        private Subscription subscription;
        LoadingSubscriber<EduCommResponse> subscriber = new LoadingSubscriber<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                if (LifecycleUtil.isAnyInactive(getActivity(), AddStudentTranscriptManagerFragment.this)) return;
                // Only a successful response closes the screen with RESULT_OK, and the empty
                // Intent carries no data back.
                if (response.isSuccess()) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        };

        @Override
        public void execute(Object... params) {
            TaskUtils.unsubscribe(subscription);
            subscription = RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<EduCommResponse>() {
                @Override
                public Observable<EduCommResponse> getObservable() {
                    // The token goes as its own argument and requestParams holds everything else,
                    // so every key added above is sent as it stands.
                    return WorkService.getInstance().saveStudentScore(UserSession.getInstance().getToken(), requestParams);
                }
            });
        }

        @Override
        public void onDestroy() {
            TaskUtils.unsubscribe(subscription);
            // Both the current subscription and the shared subscriber are unsubscribed, so a late
            // response does not reach onNext after destroy.
            TaskUtils.unsubscribe(subscriber);
            super.onDestroy();
        }
    };
}
