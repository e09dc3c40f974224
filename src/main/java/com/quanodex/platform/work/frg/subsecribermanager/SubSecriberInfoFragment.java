/*
 * Shows one customer's details and saves edits to them. The customer comes from the launching
 * intent, or later from handleNewIntent or setCustomer. While the fragment is visible, a
 * DataLoader fetches the record by customerId and binds it to the view. Binding also wires the
 * field listeners and the save button, and creates an empty submitParams map. Picker callbacks and
 * save() put only chosen or non-empty fields into that map. A successful edit request copies the
 * view's text into customer, snapshots it into originalCustomer, and goBack returns that snapshot
 * with an UPDATE result code.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import rx.Observable;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;
import com.quanodex.platform.work.mvp.multiFragment.IntentResultHandler;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.subsecribermanager.CustomerInfoView;
import com.quanodex.platform.work.widget.DataDictSelectDialog;
import com.quanodex.platform.work.widget.GenderDialog;

import java.util.HashMap;
import java.util.Map;

public class SubSecriberInfoFragment extends LazyLoadingFragment<CustomerInfoView> implements EmptyActivity.KeyEventHandler, IntentResultHandler {

    /**
     * The type and intention pickers are built on first click and reused, so the listener captured
     * then stays in effect for the fragment's lifetime.
     */
    private DataDictSelectDialog cusTypePicker;
    private DataDictSelectDialog intentionPicker;
    /**
     * Rebuilt on every gender click and shared by both gender fields; only the listener passed at
     * construction decides which field it updates.
     */
    private GenderDialog sexPicker;

    private CustomerEntity customer;
    // copy handed back to the caller once the customer has been saved
    private CustomerEntity originalCustomer;
    private DataLoader<CustomerEntity> customerLoader;
    /**
     * onRefresh replaces customer with the server's copy and resets submitParams to a new empty
     * map, so picker choices not yet saved are dropped on every reload; onLoadMore does nothing
     * because only one record is ever loaded.
     */
    private DataLoader.LoadCallback<CustomerEntity> customerCallback = new DataLoader.LoadCallback<CustomerEntity>() {
        @Override
        public void onRefresh(CustomerEntity data) {
            try {
                customer    = data;
                if (customer != null) {
                    // If clone throws, the snapshot from the intent or from setCustomer stays in
                    // place.
                    originalCustomer = (CustomerEntity) customer.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            vu.bindCustomer(customer);
            vu.setListener(viewListener);
            vu.setSaveBtnClick(saveClickListener);
            // submitParams is first created here, which is why the listeners and the save button
            // are wired only in this callback.
            submitParams = new HashMap<>();
        }

        @Override
        public void onLoadMore(CustomerEntity data) {

        }
    };
    private String customerId;

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save();
        }
    };

    private CustomerInfoView.CustomerInfoListener viewListener = new CustomerInfoView.CustomerInfoListener() {
        @Override
        public void onTypeClick() {
            if (cusTypePicker == null) {
                cusTypePicker = new DataDictSelectDialog(getActivity(), new DataDictSelectDialog.OnDataDictSelectListener() {
                    @Override
                    public void onDataDictSelected(DataDict d) {
                        // The dictionary value goes to the request, and both the value and the
                        // display name go onto customer, so the snapshot returned to the caller
                        // already carries the new name.
                        submitParams.put("cusType", d.getValue());
                        customer.setCusType(d.getValue());
                        customer.setCusTypeName(d.getName());
                        vu.typeView.setText(d.getName());
                    }
                }, DataDictSelectDialog.DictType.RES_TYPE, false);
            }
            cusTypePicker.show();
        }

        @Override
        public void onStudentSexClick() {
            sexPicker = new GenderDialog(getActivity(), new GenderDialog.OnDictSelectListener() {
                @Override
                public void onSelected(GenderDialog.DictItem d) {
                    submitParams.put("pointialStudentSex", d.getValue());
                    customer.setPointialStudentSex(d.getValue());
                    vu.studentSexView.setText(d.getName());
                }
            });
            sexPicker.show();
        }

        @Override
        public void onScaleClick() {
            if (intentionPicker == null) {
                intentionPicker = new DataDictSelectDialog(getActivity(), new DataDictSelectDialog.OnDataDictSelectListener() {
                    @Override
                    public void onDataDictSelected(DataDict d) {
                        // Unlike the type picker, intention is sent by the dictionary entry's id
                        // rather than its value.
                        submitParams.put("intentionOfTheCustomerId", d.getId());
                        customer.setIntentionOfTheCustomerId(d.getId());
                        customer.setIntentionOfTheCustomerName(d.getName());
                        vu.scaleView.setText(d.getName());
                    }
                }, DataDictSelectDialog.DictType.INTENTION_OF_THE_CUSTOMER);
            }
            // Keeps a second click from reopening the dialog while it is already showing; the type
            // picker has no such check.
            if (!intentionPicker.isShowing()) {
                intentionPicker.show();
            }
        }

        @Override
        public void onCustomerSexClick() {
            sexPicker = new GenderDialog(getActivity(), new GenderDialog.OnDictSelectListener() {
                @Override
                public void onSelected(GenderDialog.DictItem d) {
                    submitParams.put("sex", d.getValue());
                    customer.setSex(d.getValue());
                    vu.customerSexView.setText(d.getName());
                }
            });
            sexPicker.show();
        }
    };
    private Map<String, String> submitParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the host activity's intent, so the customer depends on how that activity was
        // started.
        final Intent intent = getActivity().getIntent();
        readIntent(intent);
    }

    /**
     * customer is replaced only when the extra is present; otherwise the current customer is kept,
     * and its id and snapshot are refreshed again.
     */
    private void readIntent(Intent intent) {
        if (intent.hasExtra("key_subsecriber_details")) {
            customer = (CustomerEntity) intent.getSerializableExtra("key_subsecriber_details");
        }
        try {
            if (customer != null) {
                customerId = customer.getId();
                originalCustomer = (CustomerEntity) customer.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Class<CustomerInfoView> getVuClass() {
        return CustomerInfoView.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading and the back button are wired here only if the fragment is visible at this
        // point; otherwise a later visible call to setCustomer starts the load.
        if (getUserVisibleHint()) {
            loadCustomer();
            vu.getBackListener().setBackBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }

    private void loadCustomer() {
        // The loader is built once, and its RequestProvider reads customerId on each load, so an
        // id changed by setCustomer is used on the next load().
        if (customerLoader == null) {
            customerLoader = new DataLoader.DataLoaderBuilder<CustomerEntity>()
                    .setLoadingController(loadingController)
                    .setCallback(customerCallback)
                    .setRequestProvider(new RequestProvider<CustomerEntity>() {
                        @Override
                        public Observable<CustomerEntity> getObservable() {
                            return WorkService.getInstance().getCustomer(UserSession.getManagerUser().getToken(), customerId);
                        }
                    })
                    .build(this);
        }
        customerLoader.load();
    }

    /**
     * Set only by a successful save and reset by goBack, so a single result is sent per save.
     */
    private boolean customerUpdated;
    /**
     * Without a save, this just pops. After a save, it sets the OK result with the snapshot before
     * popping, so the previous fragment receives the edited customer.
     */
    public void goBack() {
        if (!customerUpdated){
            FragmentStackManager.getInstance().popOrFinish(getActivity());
        }else {
            Intent intent = new Intent();
                intent.putExtra("ret_Content_key", SubsecriberManagerFragment.ResultCode.UPDATE);
                intent.putExtra("Key_ret_updated_info", originalCustomer);
            FragmentStackManager.getInstance().setResult2(this, Activity.RESULT_OK, intent);
            FragmentStackManager.getInstance().popOrFinish(getActivity());
            customerUpdated = false;
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return false;
    }

    /**
     * id, name and contact are always sent, even when empty. The four optional text fields are
     * sent only when non-empty, so clearing one adds no key for it. Picker choices made since the
     * last load or save are also still in submitParams.
     */
    private void save() {
        submitParams.put("id", customer.getId());
        submitParams.put("name", vu.nameView.getValue());
        submitParams.put("contact", vu.mobileView.getValue());
        if (!StringUtil.isEmpty(vu.studentNameView.getValue())) {
            submitParams.put("pointialStudentName", vu.studentNameView.getValue());
        }
        if (!StringUtil.isEmpty(vu.sourceView.getValue())) {
            submitParams.put("introducer", vu.sourceView.getValue());
        }
        if (!StringUtil.isEmpty(vu.remarkView.getValue())) {
            submitParams.put("remark", vu.remarkView.getValue());
        }
        if (!StringUtil.isEmpty(vu.customerAgeView.getValue())) {
            submitParams.put("age", vu.customerAgeView.getValue());
        }
        // getObservable reads submitParams when the request is made, so it sends the map as filled
        // just above.
        RequestManager2.getInstance().request(getContext(), saveObserver, new RequestProvider<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> getObservable() {
                return WorkService.getInstance().editCustomer(UserSession.getManagerUser().getToken(), submitParams);
            }
        });
    }

    private LoadingSubscriber<EduCommResponse> saveObserver = new LoadingSubscriber<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse eduCommResponse) {
            super.onNext(eduCommResponse);
            // If the activity or fragment is no longer active when the response arrives, the
            // customer and screen are left untouched.
            if (LifecycleUtil.isAnyInactive(getActivity(), SubSecriberInfoFragment.this)) {
                return;
            }
            if (eduCommResponse.isSuccess()) {
                ToastUtil.show("保存成功!!");
            } else {
                // A failure returns before submitParams is cleared, so a retry resends the same
                // picker choices.
                ToastUtil.show("保存失败!!");
                return;
            }
            // After success, the view's text values are copied into customer. Empty optional
            // fields are copied too, even though they were not sent. Then a new snapshot is taken
            // and goBack hands it back.
            customerUpdated = true;
            submitParams.clear();
            customer.setName(vu.nameView.getValue());
            customer.setContact(vu.mobileView.getValue());
            customer.setPointialStudentName(vu.studentNameView.getValue());
            customer.setIntroducer(vu.sourceView.getValue());
            customer.setRemark(vu.remarkView.getValue());
            customer.setAge(vu.customerAgeView.getValue());
            try {
                originalCustomer = (CustomerEntity) customer.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            goBack();
        }
    };

    @Override
    public void onDestroy() {
        // Cancels a save still in progress and releases the loader before the base class tears the
        // fragment down.
        TaskUtils.unsubscribe(saveObserver);
        TaskUtils.destroy(customerLoader);
        super.onDestroy();
    }

    /**
     * Does nothing unless the fragment is visible. A null customer leaves the old id and snapshot
     * but still reloads, using the previous customerId.
     */
    public void setCustomer(CustomerEntity customer) {
        if (getUserVisibleHint()) {
            this.customer = customer;
            try {
                if (customer != null){
                    customerId = customer.getId();
                    originalCustomer = (CustomerEntity) customer.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            loadCustomer();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void handleNewIntent(Intent data) {
        readIntent(data);
        // Passes the field that readIntent may just have replaced, so either the new intent's
        // customer or the current one is reloaded.
        setCustomer(customer);
    }
}
