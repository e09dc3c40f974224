/*
 * Drives a form for adding a new customer or editing an existing one, with customer fields, custom
 * fields, student fields, a conflict check before saving and a call action on phone fields.
 * onCreate reads the intent and registers event-bus observers. onActivityCreated wires the buttons
 * and starts a chain of requests: customer detail when editing, then deliver targets, then the
 * residence setting, then custom fields. Each callback builds or inserts form items before
 * starting the next request. Saving collects the form, fills in id, dealStatus and delivery
 * fields, checks conflicts, runs saveCallback, and finishes in finishAfterSave. The customer field
 * is null when adding and decides most branches.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.quanodex.ecdemo.CallManager;
import com.quanodex.ecdemo.common.dialog.ConfirmDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.PhonRecorder.entity.AcceptorType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.entity.CommonEntity;
import com.quanodex.platform.work.entity.CommonFormEntity;
import com.quanodex.platform.work.entity.ContractFollowingType;
import com.quanodex.platform.work.entity.CustomerConflictList;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.CustomerFieldEntity;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.DeliverTargetEntity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.entity.StuClass;
import com.quanodex.platform.work.entity.StuSchool;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.ApiTask;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;
import com.quanodex.platform.work.mvp.multiFragment.IntentResultHandler;
import com.quanodex.platform.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.platform.work.utils.AppSettingsHelper;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.PrefsUtils;
import com.quanodex.platform.work.utils.PhoneCallUploader;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.vu.subsecribermanager.AddSubSecriberFragmentVu;
import com.quanodex.platform.work.vu.subsecribermanager.SubscriberManagerFragment;
import com.quanodex.platform.work.widget.DatePickerPopup;
import com.quanodex.platform.work.widget.LogoutDialog;
import com.quanodex.platform.work.widget.XBListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment behind the add/edit customer page. Through the two implemented interfaces it also
 * receives the back key, in handleKeyDown, and forwarded intents, in handleNewIntent.
 */
public class AddSubSecriberFragment extends BaseBannerOnePagePresenterFragment<AddSubSecriberFragmentVu> implements EmptyActivity.KeyEventHandler, IntentResultHandler
{

    /**
     * Customer being edited, or null while adding, which is what isAdding() tests. loadIntent sets
     * it from the intent, customerCallback replaces it with the entity fetched from the server,
     * and the save success handler copies some saved fields back into it.
     */
    private CustomerEntity customer;
    /**
     * Clone of customer taken in loadIntent and again after each successful save. finishAfterSave
     * sends it back as the updated record. If clone throws CloneNotSupportedException, it stays
     * null.
     */
    private CustomerEntity originalCustomer;
    @Override
    protected Class<AddSubSecriberFragmentVu> getVuClass() {
        return AddSubSecriberFragmentVu.class;
    }

    /**
     * Tells finishAfterSave how to leave after adding: 0 returns a result, 1 opens the subscriber
     * manager page, and any other value just pops. It stays -1 until loadIntent reads
     * request_code_from, which defaults to 1 when the extra is absent.
     */
    private int requestCode = -1;

    // 新增时默认填入的联系电话
    private String defaultContact;

    /**
     * Set by the save success handler when an existing customer was saved. finishAfterSave sends a
     * result only when it is true, and clears it afterwards.
     */
    private boolean customerUpdated;

    /**
     * Created on the first conflict and reused. Later conflicts only replace its customer list,
     * its save visibility and its listener.
     */
    private AddSubsecriberConflictDialog conflictDialog;

    /**
     * Key under which registerObservers subscribes to the two event-bus channels and under which
     * onDestroy removes them, so both must see the same value.
     */
    private final String fragmentTag;

    /**
     * Uses the class name as the tag, so every instance of this fragment shares the same event-bus
     * key.
     */
    public AddSubSecriberFragment() {
        this.fragmentTag = AddSubSecriberFragment.class.getName();
    }

    // 待提交的表单值
    private Map<String,String> formValues;

    /**
     * Created on the first date pick and then kept. Its callback reads currentFormField when a
     * date is chosen, not when the picker was built.
     */
    private DatePickerPopup datePicker;
    /**
     * Shared by selectDialog and multiSelectDialog. Both callbacks write into currentFormField,
     * which selectClickListener sets before opening a dialog.
     */
    XBListDialog.OnItemSelectedListener dialogListener = new XBListDialog.OnItemSelectedListener() {
        @Override
        public void onItemSelected(DataDict item) {
            // School, grade and class form a cascade. Picking a school clears grade and class, and
            // picking a grade clears class, so a class id never stays paired with another school
            // or grade. The clearing runs even when the same item is picked again.
            if (currentFormField != null) {
                if (currentFormField == schoolField) {
                    gradeField.setName(null);
                    gradeField.setValue(null);

                    classField.setName(null);
                    classField.setValue(null);
                } else if (currentFormField == gradeField) {
                    classField.setName(null);
                    classField.setValue(null);
                }

                // Stores the picked id as the value, then calls vu.refreshAdapters(). The name is
                // set only when the id is non-null, so an item with a null id leaves both value
                // and name null.
                currentFormField.setValue(item.getId());
                currentFormField.setName(item.getId() != null ? item
                        .getName() : null);
                vu.refreshAdapters();
            }
        }

        @Override
        public void onItemsSelected(List<DataDict> result) {
            // Joins the ids and names of all picked items with commas. For items (3, A) and (7,
            // B), the loop builds "3,7," and "A,B," and deleteCharAt drops the trailing comma,
            // giving value 3,7 and name A,B.
            StringBuilder valueBuilder = new StringBuilder();
            StringBuilder nameBuilder = new StringBuilder();
            if (!CollectionUtils.isEmpty(result)) {
                for (DataDict item : result) {
                    valueBuilder.append(item.getId()).append(",");
                    nameBuilder.append(item.getName()).append(",");
                }
                valueBuilder.deleteCharAt(valueBuilder.length() - 1);
                nameBuilder.deleteCharAt(nameBuilder.length() - 1);
            }
            // With an empty or null result both builders stay empty, so the field's value and name
            // become empty strings rather than null.
            currentFormField.setValue(valueBuilder.toString());
            currentFormField.setName(nameBuilder.toString());

            vu.refreshAdapters();
        }
    };

    /** 点击表单打开拾取器 */
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        // Opens the picker for the CommonFormEntity stored as the clicked view's tag. Views
        // without such a tag are ignored.
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof CommonFormEntity)) {
                return;
            }

            // Remembered here so the dialog and date callbacks know which field to write. It stays
            // set after the dialog closes.
            currentFormField = (CommonFormEntity) v.getTag();

            if (currentFormField.getType() == CommonFormEntity.FormType.DATE) {
                // 输入出生年月
                showDatePicker();
            } else if (currentFormField.getType() == CommonFormEntity.FormType.SELECT) {
                // The single-select dialog is created once and reused for every SELECT field; only
                // its data and preselection change per click.
                if (selectDialog == null) {
                    selectDialog = new XBListDialog(getContext());
                    selectDialog.setOnItemSelectedListener(dialogListener);
                }
                // Preselects the field's current value as a one-element array, or clears the
                // preselection when the value is empty.
                selectDialog.setSelectedIds(
                        !StringUtil.isEmpty(currentFormField.getValue()) ?
                                new String[]{currentFormField.getValue()} :
                                null
                );

                // cusType, cusOrg and residenceId load their options from
                // getSelectOptionWithoutNull, using the dict type given here. The student fields
                // use their own endpoints below.
                if ("cusType".equals(currentFormField.getKey())) {
                    openDialogByType("RES_TYPE");
                } else if ("cusOrg".equals(currentFormField.getKey())) {
                    openDialogByType("CUS_ORG");
                } else if ("residenceId".equals(currentFormField.getKey())) {
                    openDialogByType("CUSTOMER_RESIDENCE");
                } else if ("pointialStudentSchoolId".equals(currentFormField.getKey())) {
                    // Schools are requested with 0 and 999 as the last two arguments, and each
                    // row's id and name become a DataDict. A null response or null rows give a
                    // null list.
                    selectDialog.loadData(
                            currentFormField.getKey(),
                            currentFormField.getPlaceHolder(),
                            WorkService.getInstance().getStuSchool(
                                    UserSession.getInstance().getToken(),
                                    0,
                                    999
                            ),
                            new XBListDialog.DataConverter<StuSchool>() {
                                @Override
                                public List<DataDict> convert(StuSchool source) {
                                    List<DataDict> target = null;
                                    if (source != null && source.getRows() != null) {
                                        target = new ArrayList<>();
                                        for (int i = 0; i< source.getRows().size(); i++) {
                                            target.add(
                                                    new DataDict(
                                                            source.getRows()
                                                                    .get(i).getId(),
                                                            source.getRows().get(i)
                                                                    .getName()
                                                    )
                                            );
                                        }
                                    }
                                    return target;
                                }
                            }
                    );
                } else if ("pointialStudentGradeDictId".equals(currentFormField.getKey())) {
                    // Grades come straight from listDataDicts for STUDENT_GRADE, so the converter
                    // passes the list through unchanged.
                    selectDialog.loadData(
                            currentFormField.getKey(),
                            currentFormField.getPlaceHolder(),
                            WorkService.getInstance().listDataDicts(
                                    UserSession.getInstance().getToken(),
                                    "STUDENT_GRADE"
                            ),
                            new XBListDialog.DataConverter<List<DataDict>>() {
                                @Override
                                public List<DataDict> convert(List<DataDict> source) {
                                    return source;
                                }
                            }
                    );
                } else if ("classSignId".equals(currentFormField.getKey())) {
                    // Classes depend on both the school value and the grade value. If either is
                    // empty, no dialog opens and a toast asks the user to choose them first.
                    if (StringUtil.isEmpty((CharSequence) schoolField.getValue())
                            || StringUtil.isEmpty((CharSequence) gradeField.getValue())) {
                        ToastUtil.show("请先选择学校或年级");
                        return;
                    }
                    selectDialog.loadData(
                            currentFormField.getKey(),
                            currentFormField.getPlaceHolder(),
                            WorkService.getInstance().getStuClass(
                                    UserSession.getInstance().getToken(),
                                    schoolField.getValue(),
                                    gradeField.getValue()
                            ),
                            new XBListDialog.DataConverter<StuClass>() {
                                @Override
                                public List<DataDict> convert(StuClass source) {
                                    List<DataDict> target = null;
                                    if (source != null && source.getRows() != null) {
                                        target = new ArrayList<>();
                                        for (int i = 0; i< source.getRows().size(); i++) {
                                            target.add(
                                                    new DataDict(
                                                            source.getRows()
                                                                    .get(i).getId(),
                                                            source.getRows().get(i)
                                                                    .getName()
                                                    )
                                            );
                                        }
                                    }
                                    return target;
                                }
                            }
                    );
                } else if ("deliverTarget".equals(currentFormField.getKey())) {
                    // Uses the list filled by loadDeliverTargets; no request is made here.
                    selectDialog.showData(currentFormField.getPlaceHolder(), deliverTargets);
                } else {
                    // Any other SELECT field, such as the gender fields or custom fields with
                    // options, shows the options stored on the field itself.
                    selectDialog.showData(currentFormField.getPlaceHolder(), currentFormField.getOptions());
                }
            } else if (currentFormField.getType() == CommonFormEntity.FormType.MULTI_SELECT) {
                // The multi-select dialog is built with the extra argument 1 and reused like
                // selectDialog.
                if (multiSelectDialog == null) {
                    multiSelectDialog = new XBListDialog(getContext(), 1);
                    multiSelectDialog.setOnItemSelectedListener(dialogListener);
                }

                // A stored value such as 3,7 is split on commas to preselect both ids.
                multiSelectDialog.setSelectedIds(
                        !StringUtil.isEmpty(currentFormField.getValue()) ?
                                currentFormField.getValue().split(",") :
                                null );
                // Options for intentionIds come from the INTENTION_PRODUCT select options, loaded
                // into the multi-select dialog.
                if ("intentionIds".equals(currentFormField.getKey())) {
                    loadDialogOptions("INTENTION_PRODUCT", multiSelectDialog);
                }
            }
        }

        private void openDialogByType(String type) {
            loadDialogOptions(type, selectDialog);
        }

        // Does nothing when the dialog is null. Otherwise it loads options for the current field's
        // key and placeholder, and turns the returned FollowTypeEntity into DataDict items.
        private void loadDialogOptions(String type, XBListDialog dialog) {
            if (dialog != null) {
                dialog.loadData(
                        currentFormField.getKey(),
                        currentFormField.getPlaceHolder(),
                        WorkService.getInstance().getSelectOptionWithoutNull(
                                UserSession.getInstance().getToken(),
                                type
                        ),
                        new XBListDialog.DataConverter<FollowTypeEntity>() {
                            @Override
                            public List<DataDict> convert(FollowTypeEntity source) {
                                return followTypeToDataDicts(source);
                            }
                        }
                );
            }
        }

        // Each map entry becomes a DataDict, with the key as id and the value as name, in the
        // map's iteration order. A null map gives a null list.
        private List<DataDict> followTypeToDataDicts(FollowTypeEntity entity) {
            List<DataDict> result = null;
            if (entity.getFollowType() != null) {
                result = new ArrayList<>();
                for (Map.Entry<String, String> item : entity.getFollowType().entrySet()) {
                    result.add(new DataDict(item.getKey(), item.getValue()));
                }
            }
            return result;
        }
    };

    /**
     * Handles item clicks. Only the tv_call view acts, and it reads the phone number from the
     * CommonFormEntity in its tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_call) {
                final String phone =  ((CommonFormEntity)v.getTag()).getValue();
                // If recording is enabled in settings, the call is placed with recording.
                // Otherwise a confirm dialog offers two actions: call without recording, or open
                // the record settings with -1.
                if(AppSettingsHelper.getInstance().isRecordEnabled(getActivity())) {
                    callCustomer(phone, true);
                }else{
                    ConfirmDialog commonConfirmDialog = ConfirmDialog.create(
                            getActivity(),
                            R.string.settting_record_tips, R.string.settting_afterWards, R.string.settting_now,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callCustomer(phone, false);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppSettingsHelper.getInstance().openRecordSettings(getActivity(), -1);
                                }
                            }
                    );
                    commonConfirmDialog.show();
                }
            }
        }
    };

    /**
     * Checks the server call strategy before any dial. Nothing happens when no customer is loaded,
     * and an empty phone shows a toast. On success the user confirms, and a follow record is
     * uploaded through PhoneCallUploader with record flag 1 or 0. launchCall is reached from the
     * createFollowRecordSuccess observer, not from here.
     */
    private void callCustomer(final String phone, final boolean shouldRecord){
        if (customer != null) {
            if (StringUtil.isEmpty((CharSequence) phone)) {
                ToastUtil.show("暂无联系人电话");
                return;
            }
            RequestManager2.getInstance().request(getContext(),
                    new LoadingSubscriber<XBCommonEntityResponse>() {
                @Override
                public void onNext(XBCommonEntityResponse response) {
                    handleCallResponse(response);
                }

                public void handleCallResponse(XBCommonEntityResponse response) {
                    // super.onNext runs first. The lifecycle check then stops the work when the
                    // activity or fragment is no longer active, so no dialog is built for a gone
                    // screen.
                    super.onNext(response);
                    if (LifecycleUtil.isAnyInactive(getActivity(), AddSubSecriberFragment.this)) {
                        return;
                    }
                    // A failed strategy check shows the server's result message in a dialog and
                    // stops; no call is offered.
                    if (!response.isSuccess()) {
                        new LogoutDialog(getContext(), "温馨提示",
                                response.getResultMessage(), "确定").show();
                    } else {
                        ConfirmDialog confirmDialog = ConfirmDialog.create(
                                getContext(),
                                "确认拨打电话:" + phone,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Outgoing call to the customer. The last argument is 1
                                        // when shouldRecord is true, else 0.
                                        PhoneNumberEntity phoneNumberEntity = new PhoneNumberEntity(
                                                phone,
                                                PhoneCallType.outGoing.value,
                                                customer.getId(),
                                                AcceptorType.customer.value,
                                                shouldRecord ? 1 : 0);
                                        PhoneCallUploader.getInstance().uploadFollowRecord(getActivity(), phoneNumberEntity, phone);
                                    }
                                });
                        confirmDialog.show();
                    }
                }
            }, new RequestProvider<XBCommonEntityResponse>() {
                @Override
                public Observable<XBCommonEntityResponse> getObservable() {
                    return WorkService.getInstance().checkPhoneCallStrategy(UserSession.getInstance().getToken());
                }
            });
        }
    }
    /**
     * APPPHONE dials through an ACTION_CALL tel: intent. Any other type starts a call through
     * CallManager with the customer's name and id. The only caller shown passes APPPHONE.
     */
    private void launchCall(String configType, String phone) {
        if ("APPPHONE".equals(configType)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }else{
            // 调起sdkcall 对话框
            CallManager.getInstance().startCall(customer.getName(),phone,false, customer.getId(), getActivity());
        }
        // The hosting activity is finished right after starting the call, if it is still attached,
        // so the user leaves this page.
        if(getActivity()!=null){
            getActivity().finish();
        }
    }

    // 下拉框选择器
    XBListDialog selectDialog;
    /**
     * Created on first use in selectClickListener for MULTI_SELECT fields.
     */
    XBListDialog multiSelectDialog;
    // 当前选择的表单对象
    CommonFormEntity currentFormField;
    /**
     * Kept as references so dialogListener can compare currentFormField by identity and clear the
     * dependent fields. Both are set in buildStudentFields.
     */
    CommonFormEntity schoolField, gradeField;
    /**
     * Cleared whenever school or grade changes. Its options need both the school value and the
     * grade value.
     */
    private CommonFormEntity classField;

    /** 显示日期插件 */
    final void showDatePicker(){
        // Built once with a year range from 50 years before to 5 years after the current year; in
        // year Y that is Y-50 to Y+5.
        if (datePicker == null) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            datePicker = new DatePickerPopup(this, currentYear - 50,
                    currentYear + 5, new ValueCallback2<Long>() {
                @Override
                public void onValue(Long time) {
                    if (currentFormField != null) {
                        // Value and name both get the same ISO date string from
                        // ThreadLocalDateUtil.
                        currentFormField.setValue(ThreadLocalDateUtil
                                .formatIsoDate(new Date(time)));
                        currentFormField.setName(ThreadLocalDateUtil
                                .formatIsoDate(new Date(time)));
                        vu.refreshAdapters();
                    }
                }
            }, "日期");
        }
        // Opens on the field's current date when it parses as yyyy-MM-dd. An unparsable value
        // falls back to today. A null value or field ends in the NullPointerException branch,
        // which also shows today.
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(currentFormField.getValue());
            datePicker.showForDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
            datePicker.showNow();
        } catch (NullPointerException npe) {
            datePicker.showNow();
        }
    }

    @Override
    public boolean handleKeyDown(int keycode, KeyEvent event) {
        // Back pops the fragment stack or finishes the activity. The method still returns false,
        // so the key event is reported as not consumed.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            FragmentStackManager.getInstance().popOrFinish(getActivity());
        }
        // 不消费此事件
        return false;
    }
    @Override
    public void onDestroy() {
        // Destroys saveCallback first, which also destroys its inner subscriber. It then passes
        // each tracked subscription to TaskUtils.unsubscribe and each shared callback to
        // TaskUtils.destroy.
        saveCallback.onDestroy();

        TaskUtils.unsubscribe(addressSubscription);
        TaskUtils.destroy(addressCallback);

        TaskUtils.unsubscribe(customerSubscription);
        TaskUtils.destroy(customerCallback);

        TaskUtils.unsubscribe(fieldSubscription);
        TaskUtils.destroy(fieldCallback);

        TaskUtils.unsubscribe(saveSubscription);

        TaskUtils.unsubscribe(conflictSubscription);
        TaskUtils.destroy(conflictCallback);

        // Removes the observers registered under fragmentTag and releases the shared
        // PhoneCallUploader before the superclass teardown.
        EventBusType.getLocalCallDuration.removeObserverable(fragmentTag);
        EventBusType.createFollowRecordSuccess.removeObserverable(fragmentTag);
        PhoneCallUploader.getInstance().release();
        super.onDestroy();
    }
    /**
     * Latest subscription for each request kind. Each is overwritten by the next request of the
     * same kind and is read only by onDestroy.
     */
    private Subscription customerSubscription, addressSubscription, saveSubscription;
    private Subscription fieldSubscription;
    private Subscription conflictSubscription;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the activity's intent first, because onActivityCreated uses customer to choose the
        // title and to decide whether to fetch details.
        super.onCreate(savedInstanceState);
        loadIntent(getActivity().getIntent());

        //注册回调监听
        registerObservers();
    }

    private void registerObservers() {
        // Call-duration events that carry a PhoneCallRecorder are uploaded as call records through
        // PhoneCallUploader, bound to the current activity. Other payloads are ignored.
        EventBusType.getLocalCallDuration.toObserverable(fragmentTag).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if(obj != null && obj instanceof PhoneCallRecorder){
                    PhoneCallRecorder recorderMode = (PhoneCallRecorder) obj;
                    PhoneCallUploader.getInstance().setActivity(getActivity()).uploadCallRecord(recorderMode);
                }
            }
        });
        // A String payload on createFollowRecordSuccess is taken as the phone number and dialed
        // through the APPPHONE path, which also finishes the activity.
        EventBusType.createFollowRecordSuccess.toObserverable(fragmentTag).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (obj != null && obj instanceof String) {
                    launchCall("APPPHONE",(String) obj);
                }
            }
        });
    }

    @Override
    public void handleNewIntent(Intent newIntent) {
        loadIntent(newIntent);
        loadCustomerDetail();
    }

    /**
     * Clears both customer references first, so a new intent without details switches to adding
     * mode.
     */
    private void loadIntent(Intent newIntent) {
        customer = null;
        originalCustomer = null;
        // A customer is taken only when extral_addoredit is false or missing and
        // key_subsecriber_details is present. With the flag true, the page adds a new customer
        // even if details are passed.
        if(!newIntent.getBooleanExtra("extral_addoredit", false) && newIntent.hasExtra("key_subsecriber_details")){
            customer = (CustomerEntity) newIntent.getSerializableExtra("key_subsecriber_details");
        }
        // defaultContact is overwritten only when the extra exists, so a value from an earlier
        // intent survives a new intent without it.
        if(newIntent.hasExtra("key_defaultconcactforadd")){
            defaultContact = newIntent.getStringExtra("key_defaultconcactforadd");
        }
        // Read from the activity's current intent, not from newIntent, with 1 as the default.
        requestCode = getActivity().getIntent().getIntExtra(
                "request_code_from",
                1
        );

        // Snapshot used as the result payload after saving, taken only when editing.
        try {
            if (customer != null) {
                originalCustomer = (CustomerEntity) customer.clone();
            }
        } catch (CloneNotSupportedException cne) {
            cne.printStackTrace();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Limits apply to the trimmed length. A QQ of 31 characters after trimming stops the save with
     * a toast; 30 passes.
     */
    private final int maxQqLength = 30, maxWeChatLength = 60;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back button pops the stack or finishes, the same as the hardware back key.
        vu.setBackButton(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        FragmentStackManager.getInstance().popOrFinish(getActivity());
                    }
                }
                ,
                R.string.back
        );
        // The title follows add or edit mode, taken from the customer set by loadIntent.
        vu.setTitle(customer == null ? R.string.fragment_addsubsecriber_name : R.string.fragment_editsubsecriber_name);
        vu.setFuncButton(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Save flow: collect values, check QQ and WeChat lengths, add id and
                        // dealStatus, work out the delivery fields, then run checkConflicts. A
                        // null map from vu.collectFormValues() stops here.
                        formValues = vu.collectFormValues();
                        if (formValues != null) {
                            String qq = formValues.get("qqNum");
                            String wechat = formValues.get("weChatId");
                            if (!TextUtils.isEmpty(qq) && qq.trim().length() > maxQqLength) {
                                ToastUtil.show("QQ号码最长不超过"+ maxQqLength +"位！");
                                return;
                            }

                            if (!TextUtils.isEmpty(wechat) && wechat.trim().length() > maxWeChatLength) {
                                ToastUtil.show("微信号最长不超过" + maxWeChatLength + "位！");
                                return;
                            }
                            // Editing puts the customer id into the form. saveCallback later calls
                            // addCustomer when the id is empty and saveNewCustomer otherwise.
                            if(customer!=null)
                                formValues.put("id",customer.getId());

                            // Keeps the existing dealStatus when the customer being edited has
                            // one; otherwise it sends NEW.
                            if(customer!=null && !StringUtil.isEmpty((CharSequence) customer.getDealStatus())){
                                formValues.put("dealStatus",customer.getDealStatus());
                            }else{
                                formValues.put("dealStatus","NEW");
                            }

                            // Delivery with a chosen target. Customer target u1 and form target u2
                            // give deliverType PERSONAL_POOL. The same target u1 keeps the
                            // customer's deliverType. A new customer with a target also gets
                            // PERSONAL_POOL.
                            if (!StringUtil.isEmpty((CharSequence) formValues.get("deliverTarget")))
                            {
                                // 如果选择了跟进对象，且和原来的对象不一样
                                // 则表明这是一个分派动作
                                if (customer == null || !formValues.get("deliverTarget").equals(customer.getDeliverTarget()))
                                {
                                    formValues.put("deliverType", "PERSONAL_POOL");
                                }
                                else
                                {
                                    // 否则沿用原来的deliverType
                                    formValues.put("deliverType", customer.getDeliverType());
                                }
                            }
                            else
                            {
                                // 未选择跟进对象时,按原客户的分配类型回填
                                if (customer!=null && !TextUtils.isEmpty(customer.getDeliverTarget()))
                                {
                                    // Empty form target on an existing customer that had a target:
                                    // a PERSONAL_POOL customer gets an empty target, any other
                                    // keeps its old target, and the old deliverType is sent in
                                    // both cases. A new customer without a target gets neither
                                    // key.
                                    if ("PERSONAL_POOL".equals(customer.getDeliverType()))
                                    {
                                        formValues.put("deliverTarget", "");
                                    }
                                    else
                                    {
                                        formValues.put("deliverTarget", customer.getDeliverTarget());
                                    }
                                    formValues.put("deliverType", customer.getDeliverType());
                                }
                            }
                            // Saving continues only through the conflict callback.
                            checkConflicts(formValues);
                        }
                    }
                },
                R.string.save
        );

        // Starts the load chain that builds the form items.
        loadCustomerDetail();

    }

    /** 检查名字、联系方式、QQ号、微信号是否跟其他用户相互冲突 */
    private void checkConflicts(final Map<String, String> form) {
        // Stores the subscription for onDestroy. The request checks contact, name, qqNum and
        // weChatId from the form against other customers.
        conflictSubscription = RequestManager2.getInstance().request(getContext(), conflictCallback, new RequestProvider<XBCommonEntityResponse<CustomerConflictList>>() {
                            @Override
                            public Observable<XBCommonEntityResponse<CustomerConflictList>> getObservable() {
                                return WorkService.getInstance().listCustomerConflicts(
                                        UserSession.getInstance().getToken(),
                                        form.get("contact"),
                                        form.get("name"),
                                        form.get("qqNum"),
                                        form.get("weChatId")
                                );
                            }
                        });
    }

    /**
     * Decides between saving directly, saving after confirming in a dialog, or blocking the save,
     * based on the conflicting customers returned.
     */
    private LoadingSubscriber conflictCallback = new LoadingSubscriber<XBCommonEntityResponse<CustomerConflictList>>() {
        @Override
        public void onNext(XBCommonEntityResponse<CustomerConflictList> response) {
            handleConflicts(response);
        }

        public void handleConflicts(XBCommonEntityResponse<CustomerConflictList> response) {
            super.onNext(response);
            if (LifecycleUtil.isAnyInactive(getActivity(), AddSubSecriberFragment.this)) {
                return;
            }

            // A response without data ends the flow silently, so nothing is saved.
            if (response.getData() == null) {
                return;
            }

            List<CustomerEntity> customers = response.getData().getCustomers();
            // When editing, the customer itself may come back as a conflict. The first entry with
            // the same id is removed, and if none remain, or the list was null, the form is
            // submitted at once. Example: [self, other] becomes [other] and goes to the dialog.
            if (!isAdding()) {
                if (customers != null) {
                    for (int i = 0; i < customers.size(); i++) {
                        String currentId = customer.getId();
                        if (!TextUtils.isEmpty(currentId)
                                && currentId.equals(customers.get(i).getId())) {
                            customers.remove(i);
                            break;
                        }
                    }
                    if (customers.size() == 0) {
                        submitForm(vu.collectFormValues());
                        return;
                    }
                } else {
                    submitForm(vu.collectFormValues());
                    return;
                }
            }

            // Any remaining conflicts show the dialog. With none, when adding with an empty or
            // null list, saveCallback runs directly with no delivery flags.
            if (!CollectionUtils.isEmpty(customers)) {
                if (conflictDialog == null) {
                    conflictDialog = new AddSubsecriberConflictDialog(getContext());
                }

                // 如果isPermission为1,那么就不允许保存了
                if ("1".equals(response.getData().getIsPermission())) {
                    // isPermission 1 hides the dialog's save action, so the user can only review
                    // the conflicts.
                    conflictDialog.setSaveVisible(false);
                } else {
                    conflictDialog.setSaveVisible(true);
                }
                conflictDialog.setCustomers(customers);
                // The dialog's save action repeats the direct save when adding, or runs submitForm
                // with its delivery checks when editing, then hides the dialog.
                conflictDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAdding()) {
                            saveCallback.execute(formValues);
                        } else {
                            submitForm(vu.collectFormValues());
                        }
                        conflictDialog.hide();
                    }
                });
                conflictDialog.show();
            } else {
                saveCallback.execute(formValues);
            }
        }
    };

    /**
     * Chooses how saveCallback saves an edited customer. A changed and cleared target runs the
     * stay-follow path (true, true), a changed target runs the deliver path (true), and anything
     * else is a plain save. The branches read and send the formValues field built by the save
     * button.
     */
    private void submitForm(Map<String, String> form) {
        if (form != null) {
            if (isDeliverTargetChanged(formValues)) {
                if (isDeliverTargetCleared(formValues)) {
                    saveCallback.execute(formValues, true, true);
                } else {
                    saveCallback.execute(formValues, true);
                }
            } else {
                saveCallback.execute(formValues);
            }
        }
    }

    /**
     * Adding mode is just a null customer, so it ends once customerCallback sets a fetched entity.
     */
    private boolean isAdding() {
        return customer == null;
    }



    /**
     * Builds the required and optional customer items from customer, or when adding from an empty
     * entity prefilled with defaultContact. It ends by requesting the residence setting, which
     * continues the load chain.
     */
    private void buildCustomerForm() {
        CustomerEntity c = customer;
        if (c == null) {
            c = new CustomerEntity();
            if (!StringUtil.isEmpty((CharSequence) defaultContact)) {
                c.setContact(defaultContact);
            }
        }

        List<CommonFormEntity> required = new ArrayList<>();

        // Name, contact, source type and source channel are the fixed required items. The select
        // fields carry both a code and a display name.
        required.add(new CommonFormEntity(
                "name",
                "客户姓名",
                c.getName(),
                c.getName(),
                "请输入客户姓名",
                CommonFormEntity.FormType.INPUT));
        required.add(new CommonFormEntity(
                "contact",
                "联系电话",
                c.getContact(),
                c.getContact(),
                "请输入联系电话",
                CommonFormEntity.FormType.INPUT_NUMBER_WITH_BUTTON));
        required.add(new CommonFormEntity(
                "cusOrg",
                "来源类型",
                c.getCusOrg(),
                c.getCusOrgName(),
                "请选择来源类型",
                CommonFormEntity.FormType.SELECT));
        required.add(new CommonFormEntity(
                "cusType",
                "来源渠道",
                c.getCusType(),
                c.getCusTypeName(),
                "请选择来源渠道",
                CommonFormEntity.FormType.SELECT
                ));
        vu.setRequiredItems(required);

        // Gender codes 1 and 0 map to display names; an unknown or null sex code gives a null
        // name.
        final Map<String, String> genders = new HashMap<>();
        genders.put("1", "男");
        genders.put("0", "女");
        List<DataDict> genderOptions = new ArrayList<>();
        genderOptions.add(new DataDict("1", genders.get("1")));
        genderOptions.add(new DataDict("0", genders.get("0")));

        // The follow-up target is shown only if the customer has one and its deliverType is empty
        // or PERSONAL_POOL. Example: target u1 with any other deliverType shows an empty field.
        String deliverTargetId = null;
        String deliverTargetName = null;

        // 如果原来已经是给人的,就带入该人
        // 否则就是公共池,其他跟进对象置空
        if (!StringUtil.isEmpty((CharSequence) c.getDeliverTarget())) {
            deliverTargetId = c.getDeliverTarget();
            deliverTargetName = c.getDeliverTargetName();
        }

        if (!StringUtil.isEmpty(c.getDeliverType())
                && !"PERSONAL_POOL".equals(c.getDeliverType())) {
            deliverTargetId = null;
            deliverTargetName = null;
        }

        List<CommonFormEntity> optional = new ArrayList<>();
        // Optional items in display order. The follow-up target uses the filtered id and name
        // worked out above.
        optional.add(new CommonFormEntity(
                "intentionIds",
                "意向课程",
                c.getIntentionIds(),
                c.getIntentionNames(),
                "请选择意向课程",
                CommonFormEntity.FormType.MULTI_SELECT
        ));
        optional.add(new CommonFormEntity(
                "deliverTarget",
                "跟进对象",
                deliverTargetId,
                deliverTargetName,
                "请选择跟进对象",
                CommonFormEntity.FormType.SELECT
        ));
        optional.add(new CommonFormEntity(
                "age",
                "客户年龄",
                c.getAge(),
                c.getAge(),
                "请输入客户年龄",
                CommonFormEntity.FormType.INPUT_NUMBER
        ));
        optional.add(new CommonFormEntity(
                "sex",
                "客户性别",
                c.getSex(),
                genders.get(c.getSex()),
                "请选择客户性别",
                CommonFormEntity.FormType.SELECT,
                genderOptions
        ));
        optional.add(new CommonFormEntity(
                "qqNum",
                getString(R.string.QQ),
                c.getQqNum(),
                c.getQqNum(),
                "请输入QQ号码",
                CommonFormEntity.FormType.INPUT_NUMBER
        ));
        optional.add(new CommonFormEntity(
                "weChatId",
                getString(R.string.we_Chat),
                c.getWeChatId(),
                c.getWeChatId(),
                "请输入微信号",
                CommonFormEntity.FormType.INPUT
        ));
        vu.setOptionalItems(optional);

        // Listeners are attached after the items are set. Each listener is shared by all items and
        // acts by tag or view id.
        vu.setOnSelectListener(selectClickListener);
        vu.setOnItemClickListener(itemClickListener);

        // 加载居住小区
        loadResidenceOptions();
    }

    /**
     * Filled by loadDeliverTargets before buildCustomerForm runs, and used by the deliverTarget
     * picker and findDeliverTargetName. It is null until the first response.
     */
    List<DataDict> deliverTargets;

    /** 加载跟进对象 */
    private void loadDeliverTargets() {
        // On response, builds deliverTargets from each entry's userId and name, left empty when
        // data is null, then calls buildCustomerForm. The form is built only after this request
        // returns.
        RequestManager2.getInstance().request(
                getContext(),
                new LoadingSubscriber<XBCommonDataResponse<DeliverTargetEntity>>() {
            @Override
            public void onNext(XBCommonDataResponse<DeliverTargetEntity> response) {
                handleDeliverTargets(response);
            }

            public void handleDeliverTargets(XBCommonDataResponse<DeliverTargetEntity> response) {
                super.onNext(response);
                if (LifecycleUtil.isAnyInactive(getActivity(), AddSubSecriberFragment.this)) {
                    return;
                }
                deliverTargets = new ArrayList<>();
                if (response.getData() != null) {
                    for (DeliverTargetEntity entity : response.getData()) {
                        deliverTargets.add(new DataDict(entity.getUserId(), entity.getName()));
                    }
                }

                buildCustomerForm();
            }
        },
                new RequestProvider<XBCommonDataResponse<DeliverTargetEntity>>() {
            @Override
            public Observable<XBCommonDataResponse<DeliverTargetEntity>> getObservable() {
                return WorkService.getInstance().getDeliverTarget(UserSession.getInstance().getToken());
            }
        });
    }

    /**
     * Requests the customerAddressRequired system config; the reply decides where the residence
     * field goes.
     */
    private void loadResidenceOptions(){
        addressSubscription = RequestManager2.getInstance().request(
                getContext(),
                addressCallback,
                new RequestProvider() {
                    @Override
                    public Observable<ArrayList<CommonEntity>> getObservable() {
                        return WorkService.getInstance().getSystemConfigList(
                                UserSession.getInstance().getToken(),
                                "customerAddressRequired");
                    }
                });
    }

    /**
     * Inserts the residence field when the config list is non-empty, then loads custom fields even
     * when the list is empty. Only the first entry counts: value 0 inserts the field into the
     * required items at -1, and any other value into the optional items at 0.
     */
    private LoadingSubscriber addressCallback = new LoadingSubscriber<ArrayList<CommonEntity>>() {
        @Override
        public void onNext(ArrayList<CommonEntity> response) {
            handleAddress(response);
        }

        public void handleAddress(ArrayList<CommonEntity> response) {
            super.onNext(response);

            if (LifecycleUtil.isAnyInactive(getActivity(), AddSubSecriberFragment.this)) {
                return;
            }

            if (!CollectionUtils.isEmpty(response)) {
                List<CommonFormEntity> required = new ArrayList<>();
                required.add(new CommonFormEntity("residenceId", "居住小区",
                        customer == null ? null : customer.getResidenceId(),
                        customer == null ? null : customer.getResidenceName(),
                        "请选择居住小区",
                        CommonFormEntity.FormType.SELECT));
                CommonEntity cruItem = response.get(0);
                if ("0".equals(cruItem.getValue())) {
                    vu.insertRequiredItems(required, -1);
                } else {
                    vu.insertOptionalItems(required, 0);
                }
            }
            loadCustomFields();
        }
    };

    /**
     * Requests custom fields for CUSTOMER, with 1 as the last argument.
     */
    private void loadCustomFields() {
        fieldSubscription = RequestManager2.getInstance().request(
                getContext(), fieldCallback, new RequestProvider() {
            @Override
            public Observable<XBCommonDataResponse<CustomerFieldEntity>> getObservable() {
                return WorkService.getInstance()
                        .getCustomerFields(
                                UserSession.getInstance().getToken(),
                                "CUSTOMER",
                                "1");
            }
        });
    }
    /**
     * Turns each custom field into a form item, split into optional and required by its required
     * flag. It then builds the student fields and passes isAdding() to vu.setFuncVisible.
     */
    private LoadingSubscriber fieldCallback = new LoadingSubscriber<XBCommonDataResponse<CustomerFieldEntity>>() {
        @Override
        public void onNext(XBCommonDataResponse<CustomerFieldEntity> response) {
            handleFields(response);
        }

        public void handleFields(XBCommonDataResponse<CustomerFieldEntity> response) {
            super.onNext(response);
            if (LifecycleUtil.isAnyInactive(getActivity(), AddSubSecriberFragment.this)) {
                return;
            }

            if (!CollectionUtils.isEmpty(response.getData())) {
                List<CommonFormEntity> required = new ArrayList<>();
                List<CommonFormEntity> optional = new ArrayList<>();
                for (CustomerFieldEntity entity : response.getData()) {
                    List<DataDict> selectOptions = null;
                    if (entity.getOptions() != null) {
                        selectOptions = new ArrayList<>();

                        // Options come as a comma list whose entries serve as both id and name:
                        // a,b gives (a,a) and (b,b). A null options string leaves selectOptions
                        // null.
                        String[] optionArray = entity.getOptions().split(",");
                        for (String option : optionArray) {
                            selectOptions.add(new DataDict(option, option));
                        }
                    }

                    // 加载所有自定义字段并把必备和非必备分开
                    Map<String, String> fieldValues = customer != null ?
                            customer.getCustomFields() : null;

                    // A required flag of 0 goes to the optional list; any other value goes to
                    // required.
                    List<CommonFormEntity> cruGroup =
                            entity.getRequired() == 0 ? optional : required;
                    CommonFormEntity.FormType formType = CommonFormEntity.FormType
                            .getFormType(entity.getType());
                    // The key is customField plus the field index, e.g. index 3 gives
                    // customField3, matching the keys toCustomer copied into the custom field map.
                    // Value and name both come from that map, or are null when adding. INPUT and
                    // INPUT_NUMBER get an input placeholder; every other type gets a select
                    // placeholder.
                    cruGroup.add(new CommonFormEntity(
                            "customField" + entity.getFieldValueIndex(),
                            entity.getName(),
                            fieldValues == null ? null : fieldValues
                                    .get("customField"
                                            + entity.getFieldValueIndex()),
                            fieldValues == null ? null : fieldValues
                                    .get("customField"
                                            + entity.getFieldValueIndex()),
                            formType == CommonFormEntity.FormType.INPUT
                                    || formType == CommonFormEntity.FormType.INPUT_NUMBER ?
                                    "请输入" + entity.getName() :
                                    "请选择" + entity.getName(),
                            formType,
                            // 根据API的type判断应该填入输入框还是选择框
                            selectOptions
                    ));
                }

                vu.insertRequiredItems(required, -1);
                vu.insertOptionalItems(optional, -1);
            }
            // Student fields and the button visibility are set even when no custom fields come
            // back. An error response goes to onError instead and skips both.
            buildStudentFields();
            vu.setFuncVisible(isAdding());

        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
        }
    };

    /**
     * Builds the student section and inserts all its items into the optional items, although the
     * local list is named required. School, grade and class are also kept in fields so the pickers
     * can cascade.
     */
    private void buildStudentFields() {
        List<CommonFormEntity> required = new ArrayList<>();

        // Same gender codes and names as in buildCustomerForm; an unknown code gives a null name.
        final Map<String, String> genders = new HashMap<>();
        genders.put("1", "男");
        genders.put("0", "女");
        List<DataDict> genderOptions = new ArrayList<>();
        genderOptions.add(new DataDict("1", genders.get("1")));
        genderOptions.add(new DataDict("0", genders.get("0")));
        CustomerEntity c = customer;
        if (c == null) {
            c = new CustomerEntity();
        }

        // 就读学校,就读年级,就读班级,分为3个元素,每个都从属前面一个

        schoolField = new CommonFormEntity(
                "pointialStudentSchoolId",
                "就读学校",
                c.getPointialStudentSchoolId(),
                c.getPointialStudentSchoolName(),
                "请选择就读学校",
                CommonFormEntity.FormType.SELECT);
        gradeField = new CommonFormEntity(
                "pointialStudentGradeDictId",
                "就读年级",
                c.getPointialStudentGradeDictId(),
                c.getPointialStudentGradeDictName(),
                "请选择就读年级",
                CommonFormEntity.FormType.SELECT);
        classField = new CommonFormEntity(
                "classSignId",
                "就读班级",
                c.getClassSignId(),
                c.getClassSignName(),
                "请选择就读班级",
                CommonFormEntity.FormType.SELECT
        );

        required.add(new CommonFormEntity(
                "pointialStudentName",
                "学员姓名",
                c.getPointialStudentName(),
                c.getPointialStudentName(),
                "请输入学员姓名",
                CommonFormEntity.FormType.INPUT));
        required.add(new CommonFormEntity(
                "pointialStudentBirthday",
                "出生日期",
                c.getPointialStudentBirthday(),
                c.getPointialStudentBirthday(),
                "请选择出生日期",
                CommonFormEntity.FormType.DATE));
        required.add(new CommonFormEntity(
                "pointialStudentSex",
                "学员性别",
                c.getPointialStudentSex(),
                genders.get(c.getPointialStudentSex()),
                "请选择学员性别",
                CommonFormEntity.FormType.SELECT,
                genderOptions
                ));
        required.add(new CommonFormEntity(
                "pointialStudentContact",
                "联系电话",
                c.getPointialStudentContact(),
                c.getPointialStudentContact(),
                "请输入联系电话",
                CommonFormEntity.FormType.INPUT_NUMBER));

        // School, grade and class are added in dependency order.
        required.add(schoolField);
        required.add(gradeField);
        required.add(classField);

        required.add(new CommonFormEntity(
                "pointialStudentFatherName",
                "父亲姓名",
                c.getPointialStudentFatherName(),
                c.getPointialStudentFatherName(),
                "请输入父亲姓名",
                CommonFormEntity.FormType.INPUT));
        required.add(new CommonFormEntity(
                "pointialStudentFatherPhone",
                "父亲电话",
                c.getPointialStudentFatherPhone(),
                c.getPointialStudentFatherPhone(),
                "请输入父亲电话",
                CommonFormEntity.FormType.INPUT_NUMBER_WITH_BUTTON));
        required.add(new CommonFormEntity(
                "pointialStudentMotherName",
                "母亲姓名",
                c.getPointialStudentMotherName(),
                c.getPointialStudentMotherName(),
                "请输入母亲姓名",
                CommonFormEntity.FormType.INPUT));
        required.add(new CommonFormEntity(
                "pointialStudentMotherPhone",
                "母亲电话",
                c.getPointialStudentMotherPhone(),
                c.getPointialStudentMotherPhone(),
                "请输入母亲电话",
                CommonFormEntity.FormType.INPUT_NUMBER_WITH_BUTTON));
        required.add(new CommonFormEntity(
                "remark",
                "客户备注",
                c.getRemark(),
                c.getRemark(),
                "请输入客户备注",
                CommonFormEntity.FormType.REMARK));

        // Inserted at -1 into the optional items.
        vu.insertOptionalItems(required, -1);
    }


    /** 加载原始客户数据的回调,回调里安插元素并设置到视图上 */
    private void loadCustomerDetail() {
        // Editing first fetches the customer as a map and only then loads deliver targets; adding
        // goes straight to loadDeliverTargets.
        if (customer != null) {
            customerSubscription = RequestManager2.getInstance().request(
                    getContext(), customerCallback, new RequestProvider<CustomerEntity>() {
                @Override
                public Observable<CustomerEntity> getObservable() {
                    return WorkService.getInstance().getCustomerMap(
                            UserSession.getInstance().getToken(),
                            customer.getId()
                    ).map(new Func1<Map<String, Object>, CustomerEntity>() {
                        @Override
                        public CustomerEntity call(Map<String, Object> map) {
                            return toCustomer(map);
                        }

                        public CustomerEntity toCustomer(Map<String, Object> map) {
                            // Every key starting with customField is copied as a String, in the
                            // map's iteration order, so the custom values can be attached
                            // separately with setCustomFields after AppUtils.mapToObject fills the
                            // regular properties.
                            Map<String, String> fields = new LinkedHashMap<>();
                            for (String key : map.keySet()) {
                                if (key.startsWith("customField")) {
                                    fields.put(key, (String) map.get(key));
                                }
                            }
                            // If no entity comes out of the mapping, the custom fields are dropped
                            // and null is passed on.
                            CustomerEntity entity = AppUtils.mapToObject(CustomerEntity.class, map);
                            if (entity != null) {
                                entity.setCustomFields(fields);
                            }
                            return entity;
                        }
                    });
                }
            });
        } else {
            loadDeliverTargets();
        }
    }

    /**
     * Replaces customer with the fetched entity and continues with loadDeliverTargets. The
     * originalCustomer clone from loadIntent is not refreshed here.
     */
    private LoadingSubscriber<CustomerEntity> customerCallback = new LoadingSubscriber<CustomerEntity>() {
        @Override
        public void onNext(CustomerEntity response) {
            handleCustomer(response);
        }

        public void handleCustomer(CustomerEntity response) {
            super.onNext(response);
            if (LifecycleUtil.isAnyInactive(getActivity(), AddSubSecriberFragment.this)) {
                return;
            }

            // 保存赋值customer
            customer = response;
            // Deliver targets load only after the customer arrives, so buildCustomerForm sees the
            // fetched values.
            loadDeliverTargets();
        }
    };

    /**
     * Runs the save. execute takes the form map, then optional shouldDeliver and shouldStayFollow
     * booleans; missing or non-Boolean extras count as false. All three paths share one
     * subscriber, whose success handler updates customer and calls finishAfterSave.
     */
    private ApiTask.ApiTaskCallback<EduCommResponse> saveCallback = new ApiTask.ApiTaskCallback<EduCommResponse>() {
        // Map from the last execute call. The subscriber reads it on success, so a later execute
        // replaces what an earlier response sees.
        private Map<String, String> params;
        LoadingSubscriber<EduCommResponse> subscriber = new LoadingSubscriber <EduCommResponse>(){
            @Override
            public void onNext(EduCommResponse response) {
                handleResponse(response);
            }

            public void handleResponse(EduCommResponse response) {
                super.onNext(response);
                if (LifecycleUtil.isAnyInactive(getActivity(), AddSubSecriberFragment.this)) {
                    return;
                }
                // For an edit, only name, contact, both parent phones, student name, remark and
                // age are copied from params into customer. Other fields such as deliverTarget
                // keep their loaded values, which isDeliverTargetChanged still compares against.
                // The clone then refreshes originalCustomer.
                if (customer != null) {
                    // 记录已更新,返回时携带最新客户信息
                    customerUpdated = true;
                    customer.setName(params.get("name"));
                    customer.setContact(params.get("contact"));
                    customer.setPointialStudentMotherPhone(params.get("pointialStudentMotherPhone"));
                    customer.setPointialStudentFatherPhone(params.get("pointialStudentFatherPhone"));
                    customer.setPointialStudentName(params.get("pointialStudentName"));
                    customer.setRemark(params.get("remark"));
                    customer.setAge(params.get("age"));
                    try {
                        originalCustomer = (CustomerEntity) customer.clone();
                    } catch (CloneNotSupportedException cne) {
                        cne.printStackTrace();
                    }
                }

                finishAfterSave(params);

                // Stores the saved customer id, or an empty string when adding.
                PrefsUtils.putString("save_customer_id",customer!=null?customer.getId():"");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        @Override
        public void execute(Object... args) {
            if (args.length > 0) {
                params = (Map<String, String>) args[0];
                boolean shouldDeliver = args.length >= 2 && (args[1] instanceof Boolean) && (boolean) args[1];
                boolean shouldStayFollow = args.length >= 3 && (args[2] instanceof Boolean) && (boolean) args[2];
                // Remembers the target as the last one used only when it goes to a personal pool.
                if(params.get("deliverTarget") != null
                        && "PERSONAL_POOL".equals(params.get("deliverType"))){
                    Prefs.getInstance().setLastDeliverTarget(params.get("deliverTarget"));
                }
                // Stay-follow path, chosen when the target was cleared. It passes a
                // releaseCustomer request for the id and a save whose provider first sets
                // dealStatus to stay_follow.
                if (shouldStayFollow) {
                    RequestManager2.getInstance().request(
                            getContext(),
                            subscriber,
                            new RequestProvider<XBCommonEntityResponse>() {
                                @Override
                                public Observable<XBCommonEntityResponse> getObservable() {
                                    return WorkService.getInstance().releaseCustomer(
                                            UserSession.getInstance().getToken(),
                                            params.get("id")
                                    );
                                }

                            },

                            new RequestProvider<EduCommResponse>() {
                                @Override
                                public Observable<EduCommResponse> getObservable() {
                                    if (params != null) {
                                        params.put(
                                                "dealStatus",
                                                ContractFollowingType.stay_follow.value
                                        );
                                    }
                                    return WorkService.getInstance().saveNewCustomer(params);
                                }

                            }
                    );
                } else if (shouldDeliver) {
                    // Deliver path: sends the single id with deliverType and deliverTarget, plus a
                    // save that also sets dealStatus to stay_follow.
                    final ArrayList<String> ids = new ArrayList<>();
                    ids.add(params.get("id"));
                    RequestManager2.getInstance().request(
                            getContext(),
                            subscriber,
                            new RequestProvider<XBCommonEntityResponse>() {
                                @Override
                                public Observable<XBCommonEntityResponse> getObservable() {
                                    return WorkService.getInstance().deliverCustomers(
                                            UserSession.getInstance().getToken(),
                                            ids,
                                            params.get("deliverType"),
                                            params.get("deliverTarget")
                                    );
                                }
                            },
                            new RequestProvider<EduCommResponse>() {
                                @Override
                                public Observable<EduCommResponse> getObservable() {
                                    if (params != null) {
                                        params.put(
                                                "dealStatus",
                                                ContractFollowingType.stay_follow.value
                                        );
                                    }
                                    return WorkService.getInstance().saveNewCustomer(params);
                                }
                            }
                    );

                } else {
                    // Plain save: an empty id calls addCustomer, otherwise saveNewCustomer is
                    // called with the id in params. Only this path stores its subscription.
                    saveSubscription = RequestManager2.getInstance().request(
                            getContext(), subscriber,
                            new RequestProvider<EduCommResponse>() {
                                @Override
                                public Observable<EduCommResponse> getObservable() {
                                    return StringUtil.isEmpty(params.get("id"))
                                            ? WorkService.getInstance().addCustomer(params)
                                            : WorkService.getInstance().saveNewCustomer(params);
                                }
                            });
                }
            }
        }

        // Destroys the shared subscriber; the fragment's onDestroy calls this first.
        @Override
        public void onDestroy() {
            TaskUtils.destroy(subscriber);
            super.onDestroy();
        }
    };

    /** 保存成功后返回结果并关闭页面 */
    public void finishAfterSave(Map<String, String> form) {
        // Adding. requestCode 0 returns RESULT_OK with SaveResult.ADDED and pops. 1 opens
        // SubscriberManagerFragment in a MultiSuperActivity and finishes this activity later. Any
        // other value just pops.
        if (customer == null) {
            // 新增的
            if (requestCode == 0) {
                Intent intent = new Intent();
                intent.putExtra(
                        "assResultKeyName",
                        SaveResult.ADDED
                );

                FragmentStackManager.getInstance().setResult2(this, Activity.RESULT_OK, intent);
                FragmentStackManager.getInstance().popOrFinish(getActivity());
            } else if (requestCode == 1) {
                Intent subscriberMgIntent = new Intent(getActivity(), MultiSuperActivity.class);
                subscriberMgIntent.putExtra(
                        "extra_vu_classname",
                        SubscriberManagerFragment.class.getName()
                );
                getActivity().startActivity(subscriberMgIntent);
                // Finishing is posted 1000 ms later on the view, and skipped if the activity or
                // fragment is inactive by then.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!LifecycleUtil.isAnyInactive(getActivity(), AddSubSecriberFragment.this)) {
                            getActivity().finish();
                        }
                    }
                }, 1000);
            } else {
                FragmentStackManager.getInstance().popOrFinish(getActivity());
            }
        }
        // 编辑已有记录
        else {
            // 如果没有更新过,就直接返回不处理
            if (!customerUpdated) {
                // Editing without a successful save in this session returns no result.
                FragmentStackManager.getInstance().popOrFinish(getActivity());
            } else {
                // The result carries the UPDATE code and the refreshed originalCustomer with the
                // chosen target's name, which is null if not found in deliverTargets. It also
                // carries follow_state_to_stay_follow when the target changed.
                Intent intent = new Intent();
                originalCustomer.setDeliverTargetName(findDeliverTargetName(form.get("deliverTarget")));
                // 如果保存之后改动了跟进对象,重置关联跟进记录状态
                if (isDeliverTargetChanged(form)) {
                    intent.putExtra("follow_state_to_stay_follow", true);
                }
                intent.putExtra(
                        "ret_Content_key",
                        SubsecriberManagerFragment.ResultCode.UPDATE
                );
                intent.putExtra(
                        "Key_ret_updated_info",
                        originalCustomer
                );


                FragmentStackManager.getInstance().setResult2(this, Activity.RESULT_OK, intent);
                FragmentStackManager.getInstance().popOrFinish(getActivity());
                // Reset so a later finish without a new save returns no result.
                customerUpdated = false;
            }
        }
    }

    /**
     * Linear search of deliverTargets by id. Returns null for an empty id, an empty or null list,
     * or no match.
     */
    private String findDeliverTargetName(String id) {
        if (TextUtils.isEmpty(id) || CollectionUtils.isEmpty(deliverTargets)) {
            return null;
        }
        for (int i = 0; i < deliverTargets.size(); i++) {
            if (id.equals(deliverTargets.get(i).getId())) {
                return deliverTargets.get(i).getName();
            }
        }

        return null;
    }

    /**
     * True when the form's target differs from the customer's: empty before and non-empty now, or
     * a non-empty old target not equal to the new one. Example: old u1 and new empty give true;
     * old empty and new empty give false. It is always false when adding.
     */
    private boolean isDeliverTargetChanged(Map<String, String> form) {
        if (customer != null && form != null) {
            // 如果原来的跟进对象为空
            // 现在有跟进对象
            // 则跟进对象改变
            // 否则与原跟进对象比较
            String deliverTarget = customer.getDeliverTarget();
            if (TextUtils.isEmpty(deliverTarget)) {
                if (!TextUtils.isEmpty(form.get("deliverTarget"))) {
                    return true;
                }
            } else {
                if (!deliverTarget.equals(form.get("deliverTarget"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when an existing customer had a target and the form's target is empty. Together
     * with isDeliverTargetChanged, it selects the stay-follow save path.
     */
    private boolean isDeliverTargetCleared(Map<String, String> form) {
        if (customer != null
                && form != null
                && !TextUtils.isEmpty(customer.getDeliverTarget())
                && TextUtils.isEmpty(form.get("deliverTarget"))) {
            return true;
        }
        return false;
    }

    /**
     * Result value sent under assResultKeyName after adding when requestCode is 0.
     */
    public enum SaveResult {
        ADDED;
    }
}
