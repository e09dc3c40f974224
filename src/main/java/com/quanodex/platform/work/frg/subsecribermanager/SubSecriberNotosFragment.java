/*
 * Drives a customer follow-up screen: it shows one customer's details, labels and a paged list of
 * follow records, lets the user call the customer or a parent, and lets the user submit a follow
 * note as text or a voice recording with optional pictures. Loading starts in onActivityCreated
 * after every listener is attached to the view, and results from the detail and label editors come
 * back through onActivityResult and handleActivityResult. Call-upload events arrive through two
 * routes: tag-keyed observers that live from onResume to onPause, and sticky EventBus subscribers
 * that live from onStart to onStop; both reload records and move the deal status forward.
 * submitStage decides whether a submit carries the recording. dataChanged and returnedFromUpdate
 * decide what finishWithResult reports back to the caller.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.common.dialog.ConfirmDialog;
import com.quanodex.ecdemo.CallManager;
import com.quanodex.ecdemo.dao.ECDemoCallManager;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.PhonRecorder.entity.AcceptorType;
import com.quanodex.platform.work.PhonRecorder.entity.CustomerLabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ContractFollowingType;
import com.quanodex.platform.work.entity.CreateFollowRecordSuccessEntity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.CustomerRecordsLists;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.LocalCallDurationEntity;
import com.quanodex.platform.work.entity.PhoneCallTypeEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadErrorEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadedEntity;
import com.quanodex.platform.work.entity.SubsecriberParams;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.entity.attachmentEntity;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.VoiceEditController;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;
import com.quanodex.platform.work.mvp.multiFragment.IntentResultHandler;
import com.quanodex.platform.work.mvp.multiFragment.PersistentFragment;
import com.quanodex.platform.work.uploadHandler.UploadPictureService;
import com.quanodex.platform.work.utils.AppSettingsHelper;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.FileUtils;
import com.quanodex.platform.work.utils.PhoneCallUploader;
import com.quanodex.platform.work.utils.PrefsUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.utils.VoiceInput;
import com.quanodex.platform.work.vu.dialog.PhoneCallTypeDialog;
import com.quanodex.platform.work.vu.subsecribermanager.SubSecriberNotosFragmentVu;
import com.quanodex.platform.work.webview.media.ImagePicker;
import com.quanodex.platform.work.widget.BaseSelectDialog;
import com.quanodex.platform.work.widget.DatePickerPopup;
import com.quanodex.platform.work.widget.LoadingDialogHelper;
import com.quanodex.platform.work.widget.LogoutDialog;
import com.quanodex.platform.work.widget.TimePickerDialog;
import com.quanodex.platform.work.widget.VoiceEditBottomLayout;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the follow screen inside EmptyActivity. It takes the back key through KeyEventHandler and
 * receives results and new intents through IntentResultHandler, alongside the regular
 * onActivityResult.
 */
@PersistentFragment
public class SubSecriberNotosFragment extends LazyLoadingFragment<SubSecriberNotosFragmentVu> implements
        EmptyActivity.KeyEventHandler,
        IntentResultHandler {

    /**
     * Request code used for the gallery launch; onActivityResult passes results with this code on
     * to the ImagePicker.
     */
    private static final int REQUEST_CODE_IMAGE = 4132;

    /**
     * Id used by the customer, label, record and submit requests; customer and record loads are
     * skipped while it is null or empty, and label loads while it is null.
     */
    private String customerId;
    /**
     * Filter parameters from the caller's intent; saveListState writes them to preferences as
     * JSON, or as an empty string when none were passed.
     */
    private SubsecriberParams filterParams;

    private BaseSelectDialog.OnItemSelectedListener<Map<String, String>> followTypeCallback = new BaseSelectDialog.OnItemSelectedListener<Map<String, String>>() {
        @Override
        public void onItemSelected(Map<String, String> entity) {
            if (LifecycleUtil.isAnyInactive(getActivity(), SubSecriberNotosFragment.this)) {
                return;
            }
            // The picked map carries the type code as its first key and the display text as that
            // key's value; the code is kept for the submit form and the text replaces the input
            // text.
            followType = entity.keySet().iterator().next();
            vu.setVoiceText(entity.get(followType));
        }
    };

    /**
     * Chains three pickers: picking a next-followup type appends its text, then a date picker
     * opens, and after a date is chosen a time picker opens; the date and time together fill the
     * next-followup fields sent with the submit.
     */
    private BaseSelectDialog.OnItemSelectedListener<Map<String, String>> nextFollowupCallback = new BaseSelectDialog.OnItemSelectedListener<Map<String, String>>() {
        @Override
        public void onItemSelected(Map<String, String> entity) {
            if (LifecycleUtil.isAnyInactive(getActivity(), SubSecriberNotosFragment.this)) {
                return;
            }
            nextFollowupType = entity.keySet().iterator().next();
            vu.appendVoiceText(entity.get(nextFollowupType));
            // Created once and reused, so later picks run the same date and time callbacks; the
            // year range runs from the current year to the next, e.g. N to N+1.
            if (datePickerDialog == null) {
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                datePickerDialog = new DatePickerPopup(SubSecriberNotosFragment.this, nowYear, nowYear + 1, new ValueCallback2<Long>() {
                    @Override
                    public void onValue(Long value) {
                        // Stored as an ISO date string; buildFollowRequest joins it with the time
                        // only when both are set.
                        nextFollowupDate = ThreadLocalDateUtil.formatIsoDate(new Date(value));
                        if (null == timePickerDialog) {
                            timePickerDialog = new TimePickerDialog(SubSecriberNotosFragment.this, new ValueCallback2<String>() {
                                @Override
                                public void onValue(String s) {
                                    nextFollowupTime = s;
                                    vu.setVoiceTextPair(nextFollowupDate, nextFollowupTime);
                                }
                            }, "时间");
                        }
                        timePickerDialog.show();
                    }
                }, "日期");
            }
            datePickerDialog.showNow();
        }
    };

    /**
     * True when the fragment is rebuilt from saved state, because onSaveInstanceState always
     * writes true; onActivityCreated then skips reloading the call records.
     */
    private boolean restoringState;
    public DatePickerPopup datePickerDialog;
    private String followType;
    private TimePickerDialog timePickerDialog;
    private String nextFollowupDate;
    private String nextFollowupTime;
    private String nextFollowupType;
    /**
     * Current customer. It may come from the intent, the customer loader or the detail editor's
     * result, and it is the entity that finishWithResult hands back.
     */
    private CustomerEntity customer;
    private Integer selectedIndex = 0;
    /**
     * Set by handleUpdateResult when the detail editor reports UPDATE; finishWithResult then
     * returns the UPDATE marker instead of the customer, and refreshAfterUpdate clears it again.
     */
    private boolean returnedFromUpdate;
    /**
     * Length of the last recording in seconds with one decimal; it is sent as voiceTimeLong with
     * every submit and passed on to uploadVoiceFollow.
     */
    private double voiceDuration;
    /**
     * Name of the current recording, set when recording starts; getAudioPath turns it into the
     * file path used for playback, submit and deletion.
     */
    private String recordFileName;
    /**
     * Set by saveListState and by deal status changes; when set, finishWithResult reports the
     * change back to the caller.
     */
    private boolean dataChanged;
    /**
     * Separate id read from the "customer_id" extra; saveListState writes it to preferences.
     */
    private String customerIdExtra;
    /**
     * Key for the upload observers, built in onActivityCreated from the class name and the current
     * time so each instance adds and removes only its own observers.
     */
    private String observerTag;
    /**
     * When the intent sets this, a call starts as soon as the customer is loaded; dialNumber
     * clears it after asking for confirmation once.
     */
    private boolean makeCallOnOpen;
    /**
     * Receives the customer's tags; each tag may hold several labels separated by commas, and
     * these are split into separate entries.
     */
    private LoadingSubscriber<CustomerLabelEntity<String>> labelSubscriber = new LoadingSubscriber<CustomerLabelEntity<String>>() {
        @Override
        public void onNext(CustomerLabelEntity<String> response) {
            super.onNext(response);
            if (vu == null)
                return;
            // The tip is shown only when at least one label comes out of the split; the label
            // container is made visible after every response.
            if (response != null) {
                List<String> labelList = response.getTagList();
                if (labelList != null && labelList.size() > 0) {
                    ArrayList<SingleLabelEntity> userLabelsList = new ArrayList<SingleLabelEntity>();
                    for (int i = 0; i < labelList.size(); i++) {
                        String userLabel = labelList.get(i);
                        if (!TextUtils.isEmpty(userLabel)) {
                            // Labels from the server get id -1, size 1 and no color text.
                            addLabelEntities(userLabelsList, userLabel, -1, 1, null);
                        }
                    }
                    if (userLabelsList.size() == 0) {
                        vu.setLabelTipState(View.GONE);
                    } else {
                        vu.setLabelTipState(View.VISIBLE);
                        SubSecriberNotosFragment.this.vu.setLabels(userLabelsList);
                    }
                } else {
                    vu.setLabelTipState(View.GONE);
                }
            } else {
                vu.setLabelTipState(View.GONE);
            }
            vu.setLabelContainerVisibility(View.VISIBLE);
        }

        @Override
        public void onError(Throwable throwable) {
            // On failure the tip is hidden but the container still shown, label editing is turned
            // off, and a toast is shown.
            super.onError(throwable);
            if (vu != null) {
                SubSecriberNotosFragment.this.vu.setLabelTipState(View.GONE);
                SubSecriberNotosFragment.this.vu.setLabelContainerVisibility(View.VISIBLE);
                SubSecriberNotosFragment.this.vu.setEditLabelEnabled(false);
            }
            ToastUtil.show("客户标签加载失败！");
        }
    };

    /**
     * Requests the tags only when an id is known; the map step takes the data out of the common
     * response so labelSubscriber receives the entity itself.
     */
    private void loadCustomerLabels() {
        if (customerId != null) {
            RequestManager2.getInstance().request(labelSubscriber, new RequestProvider<CustomerLabelEntity>() {
                @Override
                public Observable<CustomerLabelEntity> getObservable() {
                    return WorkService.getInstance()
                            .getCustomerLabel(UserSession.getInstance().getToken(), customerId)
                            .map(new Func1<XBCommonEntityResponse<CustomerLabelEntity>, CustomerLabelEntity>() {
                                @Override
                                public CustomerLabelEntity call(XBCommonEntityResponse<CustomerLabelEntity> labelRes) {
                                    return labelRes.getData();
                                }
                            });
                }
            });
        }
    }

    /**
     * Cuts label at each comma and keeps going with the rest, adding one entity per piece with the
     * same id, size and color, e.g. "a,b,c" gives "a", "b" and "c". Pieces between adjacent commas
     * are added even when empty; a label with no comma is added only when it is non-empty.
     */
    private void addLabelEntities(ArrayList<SingleLabelEntity> labelEntities, String label, int labelId, int labelSize, String labelColorText) {
        if (label != null && label.contains(",")) {
            while (label.contains(",")) {
                int index = label.indexOf(",");
                final String lable = label.substring(0, index);
                labelEntities.add(new SingleLabelEntity(lable, labelColorText, labelId, labelSize));
                label = label.substring(index + 1, label.length());
            }
            labelEntities.add(new SingleLabelEntity(label, labelColorText, labelId, labelSize));
        } else if (!TextUtils.isEmpty(label)) {
            labelEntities.add(new SingleLabelEntity(label, labelColorText, labelId, labelSize));
        }
    }

    private View.OnClickListener followTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag selects the picker: 0 opens the follow type picker and any
            // other value opens the next-followup picker, each created once and reused.
            int index = (Integer) v.getTag();
            if (0 == index) {
                followTypeDialog = getFollowTypePicker(followTypeCallback);
                followTypeDialog.show();
            } else {
                if (nextFollowupDialog == null) {
                    nextFollowupDialog = new FollowTypePicker(getContext(), nextFollowupCallback);
                }
                nextFollowupDialog.show();
            }
        }
    };

    private DataLoader<List<CustomerRecordsLists>> recordsLoader;
    /**
     * init:3, record:2
     */
    private final int initialStage = 3;
    /**
     * Decides how a submit is sent: initialStage sends text only and voiceStage attaches the
     * recording. A final speech result moves it to voiceStage, and the next refresh of the records
     * moves it back.
     */
    private int submitStage = initialStage;
    private final int voiceStage = 2;
    /**
     * The follow submit in progress; uploadFollowRecord unsubscribes it before starting another
     * one, and onDestroy unsubscribes it.
     */
    private Subscription submitSubscription;

    private DataLoader<CustomerEntity> customerLoader;
    private FollowTypePicker followTypeDialog;
    private FollowTypePicker nextFollowupDialog;
    private DataLoader.LoadCallback<CustomerEntity> customerCallback = new DataLoader.LoadCallback<CustomerEntity>() {

        void handleCustomer(CustomerEntity customer) {
            SubSecriberNotosFragment.this.customer = customer;
            vu.bindCustomer(customer);
            // With makeCallOnOpen set, the call starts right after the customer arrives, using the
            // contact number from this entity.
            if (makeCallOnOpen) {
                callPhone(SubSecriberNotosFragment.this.customer.getContact());
            }
        }

        @Override
        public void onRefresh(CustomerEntity response) {
            handleCustomer(response);
        }

        @Override
        public void onLoadMore(CustomerEntity response) {
        }
    };

    private DataLoader.LoadCallback<List<CustomerRecordsLists>> recordsCallback = new DataLoader.LoadCallback<List<CustomerRecordsLists>>() {

        void refreshRecords(List<CustomerRecordsLists> entities) {
            // Right after a voice note is submitted, this refresh resets the stage and sends the
            // recording's duration and file name to ECDemoCallManager, tagged with the create time
            // of the first returned record.
            if (SubSecriberNotosFragment.this.submitStage == SubSecriberNotosFragment.this.voiceStage) {
                submitStage = SubSecriberNotosFragment.this.initialStage;
                String createTime = entities.get(0).getCreateTime();
                ECDemoCallManager.getInstance()
                        .uploadVoiceFollow(customerId,
                                String.valueOf(SubSecriberNotosFragment.this.voiceDuration),
                                String.valueOf(recordFileName),
                                createTime);
            }
            // Pulling in both directions is enabled again after the load; loadCallRecords turns it
            // off while loading.
            vu.listView.setMode(PullToRefreshBase.Mode.BOTH);
            vu.setRecords(entities);
        }

        void appendRecords(List<CustomerRecordsLists> entities) {
            vu.appendRecords(entities);
        }

        @Override
        public void onRefresh(List<CustomerRecordsLists> response) {
            refreshRecords(response);
        }

        @Override
        public void onLoadMore(List<CustomerRecordsLists> response) {
            appendRecords(response);
        }
    };

    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the customer editor in view mode, with "extral_addoredit" set to false, under
            // request code 4; its result reaches case 4 of onActivityResult or handleUpdateResult.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", AddSubSecriberFragment.class.getName());
            intent.putExtra("key_subsecriber_details", SubSecriberNotosFragment.this.customer);
            intent.putExtra("extral_addoredit", false);
            FragmentStackManager
                    .getInstance()
                    .startFragment(SubSecriberNotosFragment.this,
                            intent,
                            4,
                            true);
        }
    };
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithResult();
        }
    };

    private VoiceInput.RecognizerCallback speechCallback = new VoiceInput.RecognizerCallback() {
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean last) {
            SubSecriberNotosFragment.this.onSpeechResult(recognizerResult, last);
            // Only the final result of a recognition ends the recording; the stage switches to
            // voice so the next submit includes the audio file.
            if (last && vu != null) {
                SubSecriberNotosFragment.this.submitStage = SubSecriberNotosFragment.this.voiceStage;
                Uri uri = Uri.parse(VoiceInput.getInstance().getAudioPath(SubSecriberNotosFragment.this.recordFileName));
                final MediaPlayer mPlayer = MediaPlayer.create(SubSecriberNotosFragment.this.getActivity().getApplicationContext(), uri);
                // If MediaPlayer cannot open the file, create returns null; the edit panel then
                // stays closed and the duration keeps its old value.
                if (mPlayer != null) {
                    // MediaPlayer reports milliseconds. Integer division by 100 followed by
                    // division by 10.0 keeps one decimal without rounding, e.g. 12345 ms gives 123
                    // and then 12.3 seconds.
                    double timesec = mPlayer.getDuration() / 100 / 10.0;
                    SubSecriberNotosFragment.this.voiceDuration = timesec;
                    mPlayer.release();
                    vu.voiceEditBottomLayout.showEditPanel();
                    vu.voiceEditBottomLayout.addVoice(uri, String.valueOf(SubSecriberNotosFragment.this.voiceDuration));
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
        }
    };

    /**
     * Bridge from the bottom edit layout: it starts and stops recording and sends each submit down
     * the path that matches the stage.
     */
    VoiceEditController voiceEditControler = new VoiceEditController() {
        @Override
        public void onStartRecord() {
            // The file name combines the current time in milliseconds with the customer id, so
            // each recording gets its own name and a later submit can find it through
            // getAudioPath.
            SubSecriberNotosFragment.this.recordFileName = System.currentTimeMillis() + "_" + customerId;
            VoiceInput.getInstance()
                    .start(false, new Object[]{SubSecriberNotosFragment.this.recordFileName, SubSecriberNotosFragment.this.getView()});
        }

        @Override
        public void onStopRecord() {
            VoiceInput.getInstance().stop();
        }

        @Override
        public void onSubmit(String content) {
            // Empty content only shows a toast; otherwise the stage picks a voice submit with the
            // recording's path or a text-only submit, and any other stage value sends nothing.
            if (StringUtil.isEmpty(content)) {
                ToastUtil.show(R.string.no_content_to_submit);
            } else if (SubSecriberNotosFragment.this.submitStage == SubSecriberNotosFragment.this.voiceStage) {
                SubSecriberNotosFragment.this.submitFollow(content, VoiceInput.getInstance().getAudioPath(SubSecriberNotosFragment.this.recordFileName));
            } else if (SubSecriberNotosFragment.this.submitStage == SubSecriberNotosFragment.this.initialStage) {
                SubSecriberNotosFragment.this.submitText(content);
            }
        }
    };

    /**
     * Requested together in onActivityCreated under request code 0.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * When the screen was opened from a notification, finishWithResult sends a
     * PhoneCallChangeState event instead of setting an activity result.
     */
    private boolean fromNotify;
    private View.OnClickListener phoneCallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (customer != null) {
                List<PhoneCallTypeEntity> data = new ArrayList();
                // The customer's own contact is always the first entry; a parent number is added
                // only when it is non-empty.
                data.add(new PhoneCallTypeEntity("客户", customer.getContact()));
                final String _phoneNumber = customer.getPointialStudentFatherPhone();
                final String _phoneNumberSec = customer.getPointialStudentMotherPhone();
                if (!TextUtils.isEmpty(_phoneNumber)) {
                    data.add(new PhoneCallTypeEntity("父亲", _phoneNumber));
                }
                if (!TextUtils.isEmpty(_phoneNumberSec)) {
                    data.add(new PhoneCallTypeEntity("母亲", _phoneNumberSec));
                }
                // With only the customer's number there is nothing to choose, so it is dialed
                // directly; if either parent number exists, the chooser lists two or three
                // entries.
                if (data.size() == 1) {
                    callPhone(data.get(0).getPhoneNumber());
                } else {
                    showCallChooser(data);
                }
            }
        }
    };

    private PhoneCallTypeDialog callTypeDialog;
    private LoadingSubscriber<XBCommonEntityResponse> phoneCallback;
    private LoadingSubscriber<EduCommResponse> submitCallback;
    private Subscription detailSubscription;
    private LoadingDialogHelper uploadProgressDialog;
    private ImagePicker imagePicker;
    public View.OnClickListener imageSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker is created once, with the same maximum image count as the edit layout.
            if (imagePicker == null) {
                imagePicker = new ImagePicker(getActivity());
                imagePicker.setMaxCount(VoiceEditBottomLayout.maxImageCount);
            }
            imagePicker.openGallery(SubSecriberNotosFragment.this);
            // The pick listener is set again on each click and replaces the previous one.
            imagePicker.setOnSelectPicListener(new ImagePicker.PickCallback() {
                @Override
                public void onPicked(String imagePath) {
                    if (SubSecriberNotosFragment.this.vu != null) {
                        vu.voiceEditBottomLayout.setImageData(imagePath);
                    }
                }

                @Override
                public void onPickedList(ArrayList<String> imagePathList) {
                    if (SubSecriberNotosFragment.this.vu != null && !CollectionUtils.isEmpty(imagePathList)) {
                        // A selection larger than the maximum is rejected as a whole with a toast;
                        // it is not trimmed.
                        if (imagePathList.size() > VoiceEditBottomLayout.maxImageCount) {
                            ToastUtil.show(getContext().getResources().getString(R.string.select_max_picture));
                        } else {
                            vu.voiceEditBottomLayout.setImageData(imagePathList);
                        }
                    }
                }
            });
        }
    };

    public View.OnTouchListener startVoiceListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean result = false;
            if (SubSecriberNotosFragment.this.vu != null) {
                // Touches go to the edit layout's speak handling; false is returned while no view
                // exists.
                result = vu.voiceEditBottomLayout.onSpeakTouch(view, motionEvent);
            }
            return result;
        }
    };

    /**
     * The dialog is created on first use; its listener reads the PhoneCallTypeEntity from the
     * clicked view's tag and closes the dialog after any click or cancel. Later calls only replace
     * the data and show it again.
     */
    private void showCallChooser(List<PhoneCallTypeEntity> entities) {
        if (!CollectionUtils.isEmpty(entities) && callTypeDialog == null) {
            callTypeDialog = new PhoneCallTypeDialog(getActivity());
            callTypeDialog.setListener(new PhoneCallTypeDialog.PhoneCallTypeListener() {
                @Override
                public void onItemClick(View v, int position) {
                    final PhoneCallTypeEntity entity = (PhoneCallTypeEntity) v.getTag();
                    if (entity != null) {
                        callPhone(entity.getPhoneNumber());
                    }
                    if (callTypeDialog != null && callTypeDialog.isShowing()) {
                        callTypeDialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (callTypeDialog != null && callTypeDialog.isShowing()) {
                        callTypeDialog.dismiss();
                    }
                }
            });
        }
        callTypeDialog.setData(entities).show();
    }

    private void callPhone(final String number) {
        boolean recordEnabled = AppSettingsHelper.getInstance().isRecordEnabled(getActivity());
        // With call recording turned on in the app settings, the number is dialed at once with the
        // flag true. Otherwise a confirm dialog offers dialing anyway with the flag false, or
        // opening the recording settings with request code -1.
        if (recordEnabled) {
            dialNumber(true, number);
        } else {
            ConfirmDialog.create(getActivity(),
                    R.string.settting_record_tips,
                    R.string.settting_afterWards,
                    R.string.settting_now,

                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialNumber(false, number);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettingsHelper.getInstance()
                                    .openRecordSettings(SubSecriberNotosFragment.this.getActivity(),
                                            -1);
                        }
                    }).show();

        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back runs finishWithResult, but false is returned, so the key event is not reported as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    public void finishWithResult() {
        // After an update from the detail editor, the UPDATE marker goes back through
        // FragmentStackManager.setResult2 and nothing else is reported.
        if (returnedFromUpdate) {
            Intent intent = new Intent();
            intent.putExtra("ret_Content_key", SubsecriberManagerFragment.ResultCode.UPDATE);
            FragmentStackManager.getInstance().setResult2(this, Activity.RESULT_OK, intent);
            FragmentStackManager.getInstance().popOrFinish(getActivity());

        } else {
            if (dataChanged) {
                // Only when something changed: a screen opened from a notification sends
                // PhoneCallChangeState with the customer id (skipped without a customer);
                // otherwise the activity result carries the customer under
                // "key_subsecriber_details".
                if (fromNotify) {
                    if (customer != null) {
                        EventBusType.PhoneCallChangeState.send(customer.getId());
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("key_subsecriber_details", customer);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
            }
            FragmentStackManager.getInstance().popOrFinish(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK is ignored, including a cancelled gallery pick.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {

            case 4: {
                // The detail editor returns the updated customer, and the change is saved for the
                // list screen.
                customer = (CustomerEntity) data.getSerializableExtra("Key_ret_updated_info");
                saveListState();
                // When the editor sets "follow_state_to_stay_follow", updateDealStatus sets that
                // status and rebinds the view itself, so only the other branch binds here.
                if (data.getBooleanExtra("follow_state_to_stay_follow", false)) {
                    updateDealStatus(ContractFollowingType.stay_follow.name);
                } else {
                    if (vu != null) {
                        vu.bindCustomer(customer);
                    }
                }

            }
            break;

            case 4096: {
                if (data != null) {
                    // Labels from the label editor replace the shown ones; the tip is visible only
                    // for a non-empty list, and the change is saved to preferences.
                    ArrayList<SingleLabelEntity> labelEntities = data.getParcelableArrayListExtra("list");
                    if (labelEntities != null) {
                        SubSecriberNotosFragment.this.vu.setLabels(labelEntities);
                        if (labelEntities.size() > 0) {
                            vu.setLabelTipState(View.VISIBLE);
                        } else {
                            vu.setLabelTipState(View.GONE);
                        }
                    } else {
                        vu.setLabelTipState(View.GONE);
                    }
                    saveListState();
                }
            }
            break;

            case REQUEST_CODE_IMAGE: {
                if (imagePicker != null) {
                    imagePicker.onActivityResult(requestCode, resultCode, data);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state holds only the restore flag.
        if (savedInstanceState != null) {
            restoringState = savedInstanceState.getBoolean("key_restore_state", false);
        }
        // Extras come from the host activity's intent; handleNewIntent reads a later intent the
        // same way.
        readIntentExtras(getActivity().getIntent());
        // Removing the sticky upload event here stops an event left from before this screen opened
        // from being delivered when onStart registers with EventBus.
        PhoneCallUploadedEntity entity = EventBus.getDefault().getStickyEvent(PhoneCallUploadedEntity.class);
        if (entity != null) {
            EventBus.getDefault().removeStickyEvent(entity);
        }
    }

    private void readIntentExtras(Intent intent) {
        if (intent.hasExtra("key_subsecriber_id")) {
            customerId = intent.getStringExtra("key_subsecriber_id");
        }
        if (intent.hasExtra("key_subsecriber_details")) {
            customer = (CustomerEntity) intent.getSerializableExtra("key_subsecriber_details");
        }
        if (intent.hasExtra("key_makephonecall_default")) {
            makeCallOnOpen = intent.getBooleanExtra("key_makephonecall_default", false);
        }
        if (intent.hasExtra("key_come_from_notify")) {
            fromNotify = intent.getBooleanExtra("key_come_from_notify", false);
        }
        if (intent.hasExtra("customer_id")) {
            customerIdExtra = intent.getStringExtra("customer_id");
        }
        if (intent.hasExtra("entity")) {
            filterParams = intent.getParcelableExtra("entity");
        }

    }

    @Override
    protected Class<SubSecriberNotosFragmentVu> getVuClass() {
        return SubSecriberNotosFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // All listeners are attached to the view before any load starts.
        super.onActivityCreated(savedInstanceState);
        vu.setFollowTypeListner(followTypeClickListener);
        vu.setDetailListener(detailClickListener);
        vu.setBackLCickListener(backClickListener);
        vu.setEditLabelListener(editLabelClickListener);
        vu.voiceEditBottomLayout.setVoicEditControler(voiceEditControler);
        vu.setPhoneCallListner(phoneCallClickListener);
        vu.setOrderListListner(orderClickListener);
        vu.setImageSelectListener(imageSelectListener);
        vu.setStartVoiceListener(startVoiceListener);
        // the screen records voice, dials and keeps recordings: ask for what is not granted yet
        ActivityCompat.requestPermissions(getActivity(), permissions, 0);

        // A customer passed in the intent is shown at once and the loading cover is hidden; the
        // customer is fetched by id only when none was passed.
        if (customer != null) {
            vu.bindCustomer(customer);
            loadingController.hideLoading();
        } else {
            loadCustomer();
        }
        // Records are not reloaded when the fragment is restored from saved state.
        if (!restoringState) {
            loadCallRecords();
        }
        loadCustomerLabels();
        // The follow type picker is created here with followTypeCallback and reset, so later calls
        // to getFollowTypePicker return this same instance.
        followTypeDialog = getFollowTypePicker(followTypeCallback);
        followTypeDialog.resetSelection();
        // The shared VoiceInput is set up with this fragment's speech callback; onDestroy destroys
        // it.
        VoiceInput.getInstance().init(getActivity().getApplicationContext(), speechCallback);
        observerTag = SubSecriberNotosFragment.class.getName() + System.currentTimeMillis();
    }

    private View.OnClickListener editLabelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the label editor with the labels now shown and the customer id, under request
            // code 4096; the edited list comes back in onActivityResult.
            ArrayList<SingleLabelEntity> labelList = vu.getLabels();
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", EditLabelFragment.class.getName());
            intent.putParcelableArrayListExtra("list", labelList);
            intent.putExtra("customerId", customerId);
            FragmentStackManager.getInstance()
                    .startFragment(SubSecriberNotosFragment.this,
                            intent,
                            4096,
                            true);
        }
    };

    private View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the order manager by class name inside EmptyActivity for this customer, with
            // swipe support turned off; no result is expected.
            Intent intent = new Intent(getContext(), EmptyActivity.class).putExtra("cls", "com.quanodex.platform.work.frg.neworder.OrderManagerFragment");
            intent.putExtra("request_key_forcusentity", customer);
            intent.putExtra("key_issupport_swip", false);
            startActivity(intent);
        }
    };

    /**
     * Returns the existing picker when there is one; the listener argument is used only when the
     * picker is first created.
     */
    private FollowTypePicker getFollowTypePicker(BaseSelectDialog.OnItemSelectedListener listener) {
        if (followTypeDialog == null) {
            followTypeDialog = new FollowTypePicker(getContext(), listener);
        }
        return followTypeDialog;
    }

    /**
     * Builds the loader once and reloads each time it is called; nothing happens without a
     * customer id.
     */
    private void loadCallRecords() {
        if (!StringUtil.isEmpty(customerId)) {
            if (recordsLoader == null) {
                // The config's page is read inside getObservable(), so each load or load-more asks
                // for the page currently held there, 20 rows at a time.
                final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(1);
                DataLoader.DataLoaderBuilder<List<CustomerRecordsLists>> builder = new DataLoader.DataLoaderBuilder<List<CustomerRecordsLists>>();
                recordsLoader = builder.setLoadingController(new LoadingController(vu.progressLayout))
                        .setListView(vu.listView)
                        .setConfig(config)
                        .setCallback(recordsCallback)
                        .setRequestProvider(new RequestProvider<List<CustomerRecordsLists>>() {
                            @Override
                            public Observable<List<CustomerRecordsLists>> getObservable() {
                                return WorkService.getInstance()
                                        .listCustomerRecords(UserSession.getInstance().getToken(),
                                                config.page,
                                                20,
                                                SubSecriberNotosFragment.this.customerId)
                                        .map(new Func1<XBCommonDataResponse<CustomerRecordsLists>, List<CustomerRecordsLists>>() {
                                            @Override
                                            public List<CustomerRecordsLists> call(XBCommonDataResponse<CustomerRecordsLists> xbCommonDataResponse) {
                                                // Only the rows of the paged response are passed on
                                                // to recordsCallback.
                                                return xbCommonDataResponse.getRows();
                                            }
                                        });
                            }
                        }).build(this);
            }
            // Pull-to-refresh is turned off while the load runs; recordsCallback turns both
            // directions back on.
            vu.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            recordsLoader.load();
        }
    }

    /**
     * Built once with the screen's main loading controller, so the whole screen shows loading
     * until the customer arrives; a non-empty id is required.
     */
    private void loadCustomer() {
        if (!StringUtil.isEmpty(customerId)) {
            if (customerLoader == null) {
                DataLoader.DataLoaderBuilder<CustomerEntity> builder = new DataLoader.DataLoaderBuilder<CustomerEntity>();
                customerLoader = builder
                        .setLoadingController(loadingController)
                        .setCallback(customerCallback)
                        .setRequestProvider(new RequestProvider<CustomerEntity>() {
                            @Override
                            public Observable<CustomerEntity> getObservable() {
                                return WorkService.getInstance().getCustomer(UserSession.getInstance().getToken(), customerId);

                            }
                        })
                        .build(this);
            }
            customerLoader.load();
        }
    }

    @Override
    public void onResume() {
        // Upload observers are registered on resume and removed on pause, so these events are
        // handled only while the screen is in front.
        super.onResume();
        registerUploadObservers();
    }

    private void registerUploadObservers() {
        EventBusType.PhoneCallUploaded.toObserverable(observerTag)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // The deal status is updated even when the screen is inactive; the view
                        // work below runs only while it is active.
                        SubSecriberNotosFragment.this.updateDealStatus(ContractFollowingType.following.name);
                        if (!LifecycleUtil.isAnyInactive(getActivity(), SubSecriberNotosFragment.this)) {
                            loadCallRecords();
                            // After a call upload, the edit panel opens and the follow type picker
                            // is reset, ready for a note about that call.
                            vu.voiceEditBottomLayout.showEditPanel();
                            followTypeDialog = getFollowTypePicker(followTypeCallback);
                            followTypeDialog.resetSelection();
                            saveListState();
                        }
                    }
                });
        EventBusType.PhoneCallUploadError.toObserverable(observerTag)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // An error dialog appears only for recorders whose acceptor type is
                        // customer, and only while the screen is active.
                        if (!LifecycleUtil.isAnyInactive(getActivity(), SubSecriberNotosFragment.this)
                                && object instanceof PhoneCallRecorder
                                && AcceptorType.customer.value.equals(((PhoneCallRecorder) object).getAcceptorType())) {
                            ConfirmDialog.create(getContext(),
                                    R.string.upload_phonecall_error_tips,
                                    R.string.next_time,
                                    R.string.reupload_again,
                                    null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Retry sends the same recorder through
                                            // PhoneCallUploadRetry and saves the list state.
                                            EventBusType.PhoneCallUploadRetry.send(object);
                                            saveListState();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPhoneCallUploadErrorEvent(final PhoneCallUploadErrorEntity entity) {
        if (entity != null && entity.isPost()) {
            entity.setPost(false);
            if (!LifecycleUtil.isAnyInactive(getActivity(), SubSecriberNotosFragment.this)
                    && AcceptorType.customer.value.equals(entity.getRecorder().getAcceptorType())) {
                ConfirmDialog.create(getContext(),
                        R.string.upload_phonecall_error_tips,
                        R.string.next_time,
                        R.string.reupload_again,
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                EventBusType.PhoneCallUploadRetry.send(entity.getRecorder());
                                saveListState();
                            }
                        })
                        .show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPhoneCallUploadedEvent(PhoneCallUploadedEntity entity) {
        if (entity != null && entity.isPost()) {
            entity.setPost(false);
            updateDealStatus(ContractFollowingType.following.name);
            if (!LifecycleUtil.isAnyInactive(getActivity(), SubSecriberNotosFragment.this)) {
                loadCallRecords();
                vu.voiceEditBottomLayout.showEditPanel();
                followTypeDialog = getFollowTypePicker(followTypeCallback);
                followTypeDialog.resetSelection();
                saveListState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCreateFollowRecordSuccessEvent(CreateFollowRecordSuccessEntity entity) {
        if (entity != null) {
            startCall("APPPHONE", entity.getPhone());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocalCallDurationEvent(LocalCallDurationEntity entity) {
        if (entity != null && entity.isPost()) {
            entity.setPost(false);
            PhoneCallUploader.getInstance().setActivity(getActivity()).uploadCallRecord(entity.getRecorder());
        }
    }

    /**
     * Writes the "customer_id" extra and the filter JSON (an empty string without a filter) to
     * preferences, and marks the data as changed for finishWithResult.
     */
    private void saveListState() {
        PrefsUtils.putString("save_customer_id", customerIdExtra);
        dataChanged = true;
        String filterString = filterParams != null ? new Gson().toJson(filterParams) : "";
        PrefsUtils.putString("SAVE_CUSTOMER_FILTRATE", filterString);
    }

    private void updateDealStatus(final String dealStatusName) {
        if (customer == null) {
            // Falls back to the customer passed in the intent when none is loaded yet.
            customer = (CustomerEntity) getActivity().getIntent().getSerializableExtra("key_subsecriber_details");
        }
        if (customer != null && !TextUtils.isEmpty(dealStatusName)) {
            String customerDealStatus = customer.getDealStatusName();
            // The status changes only when the new one is stay_follow, or when the current one is
            // news or stay_follow; e.g. a news customer moving to following is updated, while a
            // customer already in following stays as it is.
            if (dealStatusName.equals(ContractFollowingType.stay_follow.name)
                    || ContractFollowingType.news.name.equals(customerDealStatus)
                    || ContractFollowingType.stay_follow.name.equals(customerDealStatus)) {
                customer.setDealStatusName(dealStatusName);
                vu.bindCustomer(customer);
                dataChanged = true;
            }
        }
    }

    @Override
    public void onPause() {
        // Playback is stopped before the pause, and the upload observers are removed after it.
        vu.stopPlayingVoice();
        super.onPause();
        unregisterObservers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky events to the @Subscribe methods, which is why
        // those methods check the post flag.
        EventBus.getDefault().register(this);
    }

    private void unregisterObservers() {
        // Removes only the observers registered under this instance's tag.
        EventBusType.PhoneCallUploaded.removeObserverable(observerTag);
        EventBusType.PhoneCallUploadError.removeObserverable(observerTag);
    }

    @Override
    public void onStop() {
        // Playback is stopped before the fragment stops, and EventBus delivery ends with it.
        vu.stopPlayingVoice();
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Picture upload observers use a fixed tag, not observerTag.
        EventBusType.pictureUpLoadError.removeObserverable("SubSecriberNotosFragment");
        EventBusType.PictureUpLoadSuccess.removeObserverable("SubSecriberNotosFragment");
        // Each teardown step is wrapped in a NullPointerException catch, so super.onDestroy still
        // runs if a step finds an object missing.
        try {
            TaskUtils.unsubscribe(submitSubscription);
            TaskUtils.unsubscribe(detailSubscription);
            TaskUtils.destroy(recordsLoader);
            TaskUtils.destroy(customerLoader);
            TaskUtils.destroy(followTypeDialog);
            TaskUtils.destroy(nextFollowupDialog);
            TaskUtils.destroy(labelSubscriber);
            TaskUtils.destroy(submitCallback);
            TaskUtils.destroy(phoneCallback);
            VoicePlayerManager.getInstance().release();
            VoiceInput.getInstance().destroy();
            // Recordings are deleted before the pending list is cleared, because their names come
            // from that list.
            deleteLocalRecordings();
            ECDemoCallManager.getInstance().clearPendingFiles();
            stopUploadService();
            PhoneCallUploader.getInstance().release();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Turns each pending name into its audio path and deletes the file if it exists; a null list
     * means there is nothing to delete.
     */
    private void deleteLocalRecordings() {
        List<String> recordings = ECDemoCallManager.getInstance().getPendingFiles();
        if (recordings != null) {
            for (String name : recordings) {
                File file = new File(VoiceInput.getInstance().getAudioPath(name));
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results routed through IntentResultHandler go only to the update check; onActivityResult
        // handles the other request codes.
        handleUpdateResult(requestCode, resultCode, data);
    }

    @Override
    public void handleNewIntent(Intent intent) {
        // A new intent replaces only the extras it carries, and the others keep their values; the
        // screen is then rebound and the records reloaded.
        readIntentExtras(intent);
        refreshAfterUpdate();
    }

    /**
     * Takes the updated customer from the detail editor, binds it, and sets returnedFromUpdate so
     * that finishWithResult returns UPDATE.
     */
    private void handleUpdateResult(int requestCode, int resultCode, Intent data) {
        // Both the result code and the UPDATE marker are required.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("ret_Content_key") == SubsecriberManagerFragment.ResultCode.UPDATE
                && data.hasExtra("Key_ret_updated_info")) {
            customer = (CustomerEntity) data.getSerializableExtra("Key_ret_updated_info");
            vu.bindCustomer(customer);
            returnedFromUpdate = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always true, so onCreate can tell that the fragment is being restored.
        outState.putBoolean("key_restore_state", true);
    }

    private void submitText(String continent) {
        // A text-only submit passes no voice path, so no voice file part is built.
        submitFollow(continent, null);
    }

    /**
     * Content and follow type are both required, checked in that order so only one toast shows.
     * Pictures go through the upload service first; without pictures the record is sent at once
     * with an empty attachment.
     */
    private void submitFollow(String content, String voiceFilepath) {
        boolean contentEmpty = StringUtil.isEmpty(content);
        boolean followTypeEmpty = StringUtil.isEmpty(followType);
        if (contentEmpty) {
            Toast toast = Toast.makeText(getActivity(), "请先填写本次跟进内容!!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (followTypeEmpty) {
            Toast toast = Toast.makeText(getActivity(), "请先填写本次跟进方式!!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (!submitWithAttachments(content, voiceFilepath)) {
                uploadFollowRecord(content, voiceFilepath, "");
            }
        }
    }

    /**
     * Uploads the selected pictures first and submits the follow record once they are uploaded.
     *
     * @return true if pictures are being uploaded
     */
    private boolean submitWithAttachments(final String content, final String voiceFilepath) {
        boolean bResult = false;
        if (vu != null) {
            ArrayList<String> imagePathList = vu.voiceEditBottomLayout.getImageData();
            if (!CollectionUtils.isEmpty(imagePathList)) {
                // The progress dialog is created once and shown only if it is not already visible.
                if (uploadProgressDialog == null) {
                    uploadProgressDialog = new LoadingDialogHelper(getActivity());
                }

                if (!uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.show();
                }
                // Observers are keyed by a fixed tag and replaced on every submission, so they send
                // this submission's content and voice path.
                EventBusType.PictureUpLoadSuccess.removeObserverable("SubSecriberNotosFragment");
                EventBusType.pictureUpLoadError.removeObserverable("SubSecriberNotosFragment");
                if (!EventBusType.PictureUpLoadSuccess.hasObserverable("SubSecriberNotosFragment")) {
                    EventBusType.PictureUpLoadSuccess.toObserverable("SubSecriberNotosFragment").subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (o != null) {
                                // The success payload is the list of uploaded attachments,
                                // serialized to JSON for the attachment field.
                                List results = (List) o;
                                Gson gson = new Gson();
                                String result = gson.toJson(results, new TypeToken<List<attachmentEntity>>() {
                                }.getType());
                                uploadFollowRecord(content, voiceFilepath, result);
                            }
                            // Success and error both close the dialog and stop the upload service.
                            if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                                uploadProgressDialog.dismiss();
                            }
                            stopUploadService();
                        }
                    });
                }
                if (!EventBusType.pictureUpLoadError.hasObserverable("SubSecriberNotosFragment")) {
                    EventBusType.pictureUpLoadError.toObserverable("SubSecriberNotosFragment").subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (o != null) {
                                ToastUtil.show("保存失败，请稍候重试");
                            }
                            if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                                uploadProgressDialog.dismiss();
                            }
                            stopUploadService();
                        }
                    });
                }
                // The service is started only if it is not already running; if it is, these paths
                // are not passed to it.
                startUploadService(imagePathList);
                bResult = true;
            }
        }
        return bResult;
    }

    private void uploadFollowRecord(final String content, final String voiceFilepath, final String attachment) {
        if (submitCallback == null) {
            // The callback is created once and reused by every later submit.
            submitCallback = new LoadingSubscriber<EduCommResponse>() {
                @Override
                public void onNext(EduCommResponse response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    stopUploadService();
                }

                void handleResponse(EduCommResponse response) {
                    super.onNext(response);
                    stopUploadService();
                    // The draft is cleared, the input reset and the records reloaded only on
                    // success; the deal status update and saving the list state happen for any
                    // response while the screen is active.
                    if (!LifecycleUtil.isAnyInactive(getActivity(), SubSecriberNotosFragment.this)) {
                        if (response != null && response.isSuccess()) {
                            clearFollowDraft();
                            vu.resetVoiceInput();
                            vu.voiceEditBottomLayout.hideEditPanel();
                            loadCallRecords();
                            deleteFile(voiceFilepath);
                        }
                        updateDealStatus(ContractFollowingType.following.name);
                        saveListState();
                    }
                }
            };
        }
        // Cancels any earlier submission, so only the newest one delivers to the shared callback.
        TaskUtils.unsubscribe(submitSubscription);
        submitSubscription = RequestManager2.getInstance()
                .request(getContext(), submitCallback, buildFollowRequest(content, voiceFilepath, attachment));
    }

    private void startUploadService(ArrayList<String> imagePathList) {
        if (!AppUtils.isServiceRunning(getContext(), UploadPictureService.class.getName())) {
            Intent serIntent = new Intent(getContext().getApplicationContext(), UploadPictureService.class);
            serIntent.putExtra("key_upload_type", "multi");
            serIntent.putStringArrayListExtra("key_picture_data", imagePathList);
            getActivity().startService(serIntent);
        }
    }

    /**
     * The form is built inside getObservable, so the follow fields are read when the request runs.
     */
    private RequestProvider buildFollowRequest(final String content,
                                               final String voiceFilepath,
                                               final String attachment) {
        return new RequestProvider<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> getObservable() {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("token", UserSession.getInstance().getToken());
                if (!StringUtil.isEmpty(customerId)) {
                    builder.addFormDataPart("customerId", customerId);
                }
                // The time is sent only when both date and time are set; e.g. an ISO date and a
                // picked time become one value with a space between them.
                if (!StringUtil.isEmpty(nextFollowupDate) && !StringUtil.isEmpty(nextFollowupTime)) {
                    builder.addFormDataPart("nextFollowupTime", nextFollowupDate + " " + nextFollowupTime);
                }
                if (!StringUtil.isEmpty(nextFollowupType)) {
                    builder.addFormDataPart("nextFollowupType", nextFollowupType);
                }
                if (!StringUtil.isEmpty(followType)) {
                    builder.addFormDataPart("followType", followType);
                }
                if (!StringUtil.isEmpty(content)) {
                    builder.addFormDataPart("remark", content);
                }
                // Duration and attachment are always sent; the attachment is an empty string when
                // there are no pictures.
                builder.addFormDataPart("voiceTimeLong", String.valueOf(voiceDuration));
                builder.addFormDataPart("attachment", attachment);
                String name = "voiceFile";
                try {
                    // The voice file is read fully into memory as the part body, and the body is
                    // null when there is no path. Any IOException or NullPointerException while
                    // adding this part is caught, and the request still goes out with the other
                    // fields.
                    RequestBody body = TextUtils.isEmpty(voiceFilepath) ? null :
                            RequestBody.create(MultipartBody.FORM, AppUtils.readStreamBytes(FileUtils.getInputStream(voiceFilepath)));
                    builder.addFormDataPart(name, "sss", body);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Only the built parts are passed to the service call.
                return WorkService.getInstance()
                        .addCustomerFollowUp(builder.build().parts());
            }
        };
    }

    private void stopUploadService() {
        // The service is stopped only when it is running.
        if (AppUtils.isServiceRunning(getContext(), UploadPictureService.class.getName())) {
            Intent serIntent = new Intent(getContext().getApplicationContext(), UploadPictureService.class);
            getActivity().stopService(serIntent);
        }
    }

    private void deleteFile(String voiceFilepath) {
        // Removes the submitted voice file when a path was given and the file exists.
        if (!TextUtils.isEmpty(voiceFilepath)) {
            File file = new File(voiceFilepath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void clearFollowDraft() {
        // Clears the next-followup fields and the picked images; the follow type is kept for the
        // next note.
        nextFollowupDate = null;
        nextFollowupTime = null;
        nextFollowupType = null;
        vu.voiceEditBottomLayout.clearAdapterData();
    }

    private void onSpeechResult(RecognizerResult results, boolean last) {
        // Every result is parsed, but the text is written only for the last one.
        String text = VoiceInput.getInstance().parseResult(results).toString();
        if (vu != null && last) {
            vu.voiceEditBottomLayout.setContentText(text);
        }
    }

    private void startCall(String callType, String phoneNumber) {
        // APPPHONE dials directly with ACTION_CALL and a tel: URI under request code 88; any other
        // type goes through CallManager with the customer's name and id.
        if ("APPPHONE".equals(callType)) {
            Intent phoneIntent =
                    new Intent("android.intent.action.CALL", Uri.parse("tel:".concat(phoneNumber)));
            startActivityForResult(phoneIntent, 88);

        } else {
            CallManager.getInstance().startCall(customer.getName(),
                    phoneNumber,
                    false,
                    customer.getId(),
                    getActivity());
        }
    }

    private void dialNumber(final boolean video, final String number) {
        // Needs a customer and a non-empty number; the server's call strategy is checked before
        // any call record is uploaded.
        if (customer != null && !StringUtil.isEmpty(number)) {
            phoneCallback = new LoadingSubscriber<XBCommonEntityResponse>() {
                @Override
                public void onNext(XBCommonEntityResponse response) {
                    handleResponse(response);
                }

                void handleResponse(XBCommonEntityResponse response) {
                    super.onNext(response);
                    // A refusal from the server is shown in a dialog with the server's message.
                    if (!response.isSuccess()) {
                        new LogoutDialog(SubSecriberNotosFragment.this.getContext(), "温馨提示", response.getResultMessage(), "确定").show();
                    } else if (makeCallOnOpen) {
                        makeCallOnOpen = false;
                        ConfirmDialog.create(SubSecriberNotosFragment.this.getContext(),
                                "确认拨打电话:".concat(customer.getContact()),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PhoneNumberEntity numberEntity = new PhoneNumberEntity(number,
                                                PhoneCallType.outGoing.value,
                                                customer.getId(),
                                                AcceptorType.customer.value,
                                                video ? 1 : 0);
                                        PhoneCallUploader.getInstance()
                                                .uploadFollowRecord(getActivity(),
                                                        numberEntity,
                                                        customer.getContact());
                                    }
                                }).show();
                    } else {
                        PhoneNumberEntity numberEntity = new PhoneNumberEntity(number,
                                PhoneCallType.outGoing.value,
                                customer.getId(),
                                AcceptorType.customer.value,
                                video ? 1 : 0);
                        PhoneCallUploader.getInstance()
                                .uploadFollowRecord(getActivity(),
                                        numberEntity,
                                        number);
                    }
                }
            };

            RequestManager2.getInstance().request(getContext(),
                    phoneCallback,
                    new RequestProvider<XBCommonEntityResponse>() {
                        @Override
                        public Observable<XBCommonEntityResponse> getObservable() {
                            return WorkService.getInstance()
                                    .checkPhoneCallStrategy(UserSession.getInstance().getToken());
                        }
                    });
        } else {
            // Without a customer or a number, only a toast is shown.
            ToastUtil.show("暂无联系人电话");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Voice playback is stopped on any configuration change.
        vu.stopPlayingVoice();
    }

    private void refreshAfterUpdate() {
        // Stops playback, clears returnedFromUpdate, rebinds the current customer and reloads the
        // records.
        vu.stopPlayingVoice();
        returnedFromUpdate = false;
        vu.bindCustomer(customer);
        loadCallRecords();
    }
}
