/*
 * Lets the user fill in a follow-up record for one student and posts it as a multipart form. The
 * student id comes from the hosting activity's intent, and saveParam collects every field: the
 * picker callbacks, the result of the text and voice entry screen and the save click all write
 * into it. On save, the view checks the input, the date and time are joined into nextTime, and
 * saveCallback builds the form from saveParam when its request runs. A successful response
 * finishes the activity with RESULT_OK. On destroy the request is cleaned up and any recorded
 * voice file is deleted.
 */
package com.quanodex.platform.work.frg.studentmanager;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.IdNameEntity;
import com.quanodex.platform.work.entity.SaveStudentFollowUpSimpleParam;
import com.quanodex.platform.work.frg.VoiceRecordFragment;
import com.quanodex.platform.work.frg.subsecribermanager.FollowTypePicker;
import com.quanodex.platform.work.inter.ApiTask;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.FileUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.view.studentmanger.AddFollowUpVu;
import com.quanodex.platform.work.view.studentmanger.FollowUpListView;
import com.quanodex.platform.work.widget.BaseSelectDialog;
import com.quanodex.platform.work.widget.DatePickerPopup;
import com.quanodex.platform.work.widget.IdNameDialog;
import com.quanodex.platform.work.widget.TimePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 添加回访记录
 */
public class AddFollowUpsFragment extends BaseBannerOnePagePresenterFragment<AddFollowUpVu> {

    private DatePickerPopup datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private IdNameDialog typePickerDialog;

    private FollowTypePicker wayPickerDialog;// 回访方式
    private String studentId;

    private SaveStudentFollowUpSimpleParam saveParam;
    /**
     * Date string returned by formatIsoDate; it is joined with selectedTime at save.
     */
    private String selectedDate;
    private String selectedTime;

    /**
     * V层view实现class，子类复写新的实现
     */
    @Override
    protected Class<AddFollowUpVu> getVuClass() {
        return AddFollowUpVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("Key_Student_Id")) {
                studentId = intent.getStringExtra("Key_Student_Id");
            } else {
                // commons-lang Validate.isTrue with false throws IllegalArgumentException, so the
                // fragment cannot be created from an intent that lacks the student id extra.
                org.apache.commons.lang.Validate.isTrue(false, "mStudentId is null", "");
            }
        }
        saveParam = new SaveStudentFollowUpSimpleParam();
        saveParam.setStudentId(studentId);
        // Default type for the record; the type dialog can replace it with another id.
        saveParam.setFollowUpType(FollowUpListView.FollowUpType.STUDY_FOLLOWUP.getValue());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getTitleBarCallback().setBackBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        vu.getTitleBarCallback().setTitle(getString(R.string.add_follow_up_record));

        // Each listener below stores its choice in saveParam or a selected field as well as
        // showing it in the view.
        vu.setDateOnClickListener(dateClickListener);
        vu.setTimeOnClickListener(timeClickListener);
        vu.setContentOnClickListener(contentClickListener);
        vu.setSaveBtnOnClickListener(saveClickListener);
        vu.setTypeOnClickListener(typeClickListener);
        vu.setMethodOnClickListener(wayClickListener);
    }

    private View.OnClickListener dateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Created once and reused, so its year range comes from the year of the first click; a
            // first click in year Y allows Y through Y+1.
            if (datePickerDialog == null) {
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                datePickerDialog = new DatePickerPopup(AddFollowUpsFragment.this, currentYear, currentYear + 1, new ValueCallback2<Long>() {

                    @Override
                    public void onValue(Long value) {
                        // The picker returns epoch milliseconds, which are formatted to a date
                        // string that is both shown and kept for the save.
                        selectedDate = ThreadLocalDateUtil.formatIsoDate(new Date(value));
                        vu.setDate(selectedDate);
                    }
                }, getString(R.string.follow_up_date));
            }
            datePickerDialog.showNow();
        }
    };

    private View.OnClickListener timeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (timePickerDialog == null) {
                // Created once and reused; the picker's string is stored unchanged and later
                // appended after the date with a single space.
                timePickerDialog = new TimePickerDialog(AddFollowUpsFragment.this, new ValueCallback2<String>() {

                    @Override
                    public void onValue(String value) {
                        selectedTime = value;
                        vu.setTime(selectedTime);
                    }
                }, getString(R.string.follow_up_time));
            }
            timePickerDialog.showPicker();
        }
    };

    private View.OnClickListener contentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            // EmptyActivity hosts the fragment named by the cls extra. The current remark is
            // passed as empty rather than null, so the entry screen opens with the earlier text.
            // Request code 2048 must match the check in onActivityResult.
            intent.putExtra("cls", VoiceRecordFragment.class.getName());
            intent.putExtra("key_title", "新增回访记录");
            intent.putExtra("extra_tips_key", "写回访");
            intent.putExtra("extra_hint_key", "请输入回访记录...");
            intent.putExtra("key_content", StringUtil.nullToEmpty(saveParam.getRemark()));
            startActivityForResult(intent, 2048);
        }
    };


    private IdNameDialog.OnIdNameSelectListener typePickerItemSelectedListener = new IdNameDialog.OnIdNameSelectListener() {

        @Override
        public void onSelected(IdNameEntity entity) {
            // Overrides the default type set in onCreate with the chosen entity's id; the name is
            // only shown.
            saveParam.setFollowUpType(entity.getId());
            vu.setType(entity.getName());
        }
    };


    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (vu.validateInput()) {// 校验通过
                // nextTime is set only when both a date and a time have been chosen.
                if (!TextUtils.isEmpty(selectedDate) && !TextUtils.isEmpty(selectedTime))
                    saveParam.setNextTime(selectedDate + " " + selectedTime);
                // The form is built from saveParam inside the request provider, so it reflects
                // every value set up to this point, including nextTime.
                saveCallback.execute();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the entry screen with RESULT_OK are used. Each extra is optional and
        // copied on its own, so a result with text but no recording leaves the voice fields as
        // they were.
        if (requestCode == 2048 && resultCode == getActivity().RESULT_OK) {
            if (data.hasExtra("extra_ret_content_key")) {
                vu.setContent(data.getStringExtra("extra_ret_content_key"));
                saveParam.setRemark(data.getStringExtra("extra_ret_content_key"));
            }
            if (data.hasExtra("extra_ret_content_file_key")) {
                saveParam.setVoiceFilePath(data.getStringExtra("extra_ret_content_file_key"));
            }
            if (data.hasExtra("extra_ret_content_length_key")) {
                saveParam.setVoiceTimeLong(data.getStringExtra("extra_ret_content_length_key"));
            }
        }
        // super is called for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ApiTask.ApiTaskCallback<EduCommResponse> saveCallback = new ApiTask.ApiTaskCallback<EduCommResponse>() {

        // One subscriber instance serves every execute, and it is the object unsubscribed in the
        // callback's onDestroy.
        LoadingSubscriber<EduCommResponse> loadingSubscriber = new LoadingSubscriber<EduCommResponse>() {

            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                // The response may arrive after the screen is gone; finishing is skipped when the
                // activity or the fragment is no longer active.
                if (!LifecycleUtil.isAnyInactive(getActivity(), AddFollowUpsFragment.this)) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

        };

        @Override
        public void execute(Object... params) {
            RequestManager2.getInstance().request(getContext(), loadingSubscriber, new RequestProvider<EduCommResponse>() {
                @Override
                public rx.Observable<EduCommResponse> getObservable() {
                    // token, student.id, followUpType.id, followUpWay and remark are always added;
                    // nextTime, voiceTimeLong and voiceFile are added only when non-empty.
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    builder.addFormDataPart("token", UserSession.getInstance().getToken());
                    builder.addFormDataPart("student.id", saveParam.getStudentId());
                    builder.addFormDataPart("followUpType.id", saveParam.getFollowUpType());
                    builder.addFormDataPart("followUpWay", saveParam.getFollowUpWay());
                    if (!TextUtils.isEmpty(saveParam.getNextTime())) {
                        builder.addFormDataPart("nextTime", saveParam.getNextTime());
                    }
                    builder.addFormDataPart("remark", saveParam.getRemark());
                    if (!StringUtil.isEmpty(saveParam.getVoiceTimeLong())) {
                        builder.addFormDataPart("voiceTimeLong", saveParam.getVoiceTimeLong());
                    }
                    if (!StringUtil.isEmpty(saveParam.getVoiceFilePath())) {
                        try {
                            // The whole recording is read into memory and sent as one part under
                            // the fixed file name given here. If reading throws IOException or
                            // NullPointerException, the trace is printed and the request still
                            // goes out without the voice part.
                            builder.addFormDataPart("voiceFile", "sss", RequestBody.create(MultipartBody.FORM, AppUtils.readStreamBytes(FileUtils.getInputStream(saveParam.getVoiceFilePath()))));
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    // The service receives the list of parts rather than the built body.
                    return WorkService.getInstance().saveStudentFollowUpWithVoiceFile(builder.build().parts());
                }
            });
        }

        @Override
        public void onDestroy() {
            TaskUtils.unsubscribe(loadingSubscriber);
            super.onDestroy();
        }
    };

    private View.OnClickListener typeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (typePickerDialog == null) {
                // Created once and reused; each selection goes to typePickerItemSelectedListener.
                typePickerDialog = new IdNameDialog(getContext(), typePickerItemSelectedListener);
            }
            typePickerDialog.show();
        }
    };

    private View.OnClickListener wayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (wayPickerDialog == null) {
                wayPickerDialog = new FollowTypePicker(getActivity(), new BaseSelectDialog.OnItemSelectedListener<Map<String, String>>() {

                    @Override
                    public void onItemSelected(Map<String, String> label) {
                        // The picker may report after the screen is gone; such selections are
                        // dropped.
                        if (LifecycleUtil.isAnyInactive(getActivity(), AddFollowUpsFragment.this))
                            return;
                        // Only the first key of the map is used: the key becomes followUpWay and
                        // its value is the label shown. An empty map changes nothing.
                        if (label.size() > 0) {
                            String key = label.keySet().iterator().next();
                            vu.setMethod(label.get(key));
                            saveParam.setFollowUpWay(key);
                        }
                    }
                });

            }
            wayPickerDialog.show();
        }
    };

    @Override
    public void onDestroy() {
        // The save request is cleaned up before the voice file is removed.
        TaskUtils.destroy(saveCallback);

        // The recording is deleted whenever the fragment is destroyed, whether or not the record
        // was saved; a path whose file no longer exists is skipped.
        if (saveParam != null && !StringUtil.isEmpty(saveParam.getVoiceFilePath())) {
            File file = new File(saveParam.getVoiceFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
        super.onDestroy();
    }

}
