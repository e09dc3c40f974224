/*
 * Shows one contract's payment screen: it binds the contract from the activity intent, lazily
 * loads that contract's payment history and, when opened editable, lets the user pick a payment
 * method and submit an amount. Picking a method first fetches the method list, then fills a
 * reusable PaymentMethodDialog whose choice comes back through onItemSelected. Submitting
 * validates the inputs, calls saveFundOfContract and, on a successful response, sets
 * paymentSuccess. The back button, the back key and a successful submit all leave through
 * finishWithResult, which reports RESULT_OK only after a successful payment.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import rx.Observable;
import rx.Subscription;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ContractHistoryEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.PaidMenthdEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.newcontract.ContractPaidFragmentVu;
import com.quanodex.platform.work.widget.PaymentMethodDialog;

import java.util.List;

public class ContractPaidFragment extends LazyLoadingFragment<ContractPaidFragmentVu> implements EmptyActivity.KeyEventHandler, PaymentMethodDialog.OnPaymentMethodSelectedListener {
    private String contractId;
    private DataLoader<List<ContractHistoryEntity>> historyLoader;
    /**
     * True means the contract can still be paid; it decides whether the payment input container is
     * shown.
     */
    private boolean contractType;
    /**
     * Set only by a successful submit; finishWithResult turns it into RESULT_OK for the caller.
     */
    private boolean paymentSuccess;
    private Subscription paySubscription;
    private Subscription submitSubscription;
    private PaymentMethodDialog paymentMethodDialog;
    /**
     * Holds the value of the chosen PaidMenthdEntity. It is null until a method is picked, and
     * submitPayment rejects a null method.
     */
    private String paymentMethod;
    private ContractListItemEntity contractItem;

    @Override
    protected Class<ContractPaidFragmentVu> getVuClass() {
        return ContractPaidFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().hasExtra("key_contract_detail")) {
            contractItem = getActivity().getIntent().getParcelableExtra("key_contract_detail");
            // contractId is set only when the extra is present, and both the history request and
            // the payment request send it.
            contractId = contractItem.getContractId();
        }
        if (getActivity().getIntent().hasExtra("key_contract_type")) {
            contractType = getActivity().getIntent().getBooleanExtra("key_contract_type", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contractItem is bound without a null check, so this screen relies on the
        // "key_contract_detail" extra being supplied.
        vu.bindEntity(contractItem);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // The input container is hidden when the caller passed false, for example for a contract
        // with nothing pending, leaving only the details and history.
        if (contractType) {
            vu.setContainerVisibility(View.VISIBLE);
        } else {
            vu.setContainerVisibility(View.GONE);
        }
        vu.paid_history.setOnClickListener(onPaidHistoryClickListener);
        vu.submit.setOnClickListener(onSubmitClickListener);
    }

    @Override
    protected boolean onLazyLoad() {
        // The history loader has load-more disabled, so only onRefresh delivers data and
        // onLoadMore is left empty.
        DataLoader.DataLoaderBuilder<List<ContractHistoryEntity>> dataLoaderBuilder = new DataLoader.DataLoaderBuilder<List<ContractHistoryEntity>>();
        historyLoader = dataLoaderBuilder.setContext(context).setListView(vu.listView).setCallback(historyCallback).setLoadMoreEnabled(false).setRequestProvider(new RequestProvider<List<ContractHistoryEntity>>() {
            @Override
            public Observable<List<ContractHistoryEntity>> getObservable() {
                return WorkService.getInstance().listContractHistories(UserSession.getInstance().getToken(), contractId);
            }
        }).build(this);
        historyLoader.load();
        return super.onLazyLoad();
    }

    private DataLoader.LoadCallback<List<ContractHistoryEntity>> historyCallback = new DataLoader.LoadCallback<List<ContractHistoryEntity>>() {
        @Override
        public void onLoadMore(List<ContractHistoryEntity> contractHistoryEntities) {
        }

        @Override
        public void onRefresh(List<ContractHistoryEntity> contractHistoryEntities) {
            vu.showHistory(contractHistoryEntities);
        }
    };

    private void submitPayment(LoadingSubscriber<EduCommResponse> callback) {
        // Checks run in order and stop at the first failure with a toast: an amount must be
        // present, a method must be chosen and, for the "POS机" method, a reference of exactly six
        // characters is needed. For example, "12345" fails the length check, while "123456" passes
        // and is sent as the last argument; every other method sends null there.
        if (StringUtil.isEmpty(vu.menu_item_value.getText().toString())) {
            ToastUtil.show("请先输入收款金额后再次提交!!");
            return;
        }
        if (StringUtil.isEmpty(paymentMethod)) {
            ToastUtil.show("请先输入支付方式后再次提交!!");
            return;
        }
        if (paymentMethod.equals("POS机") && StringUtil.isEmpty(vu.menu_item_value_2.getText().toString())) {
            ToastUtil.show("请先输入单号后六位后再次提交!!");
            return;
        }
        if (paymentMethod.equals("POS机") && vu.menu_item_value_2.getText().toString().length() != 6) {
            ToastUtil.show("单号不足六位!!");
            return;
        }
        // The subscription is kept so onDestroy can cancel a request that is still in flight.
        submitSubscription = RequestManager2.getInstance().request(getContext(), callback, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().saveFundOfContract(UserSession.getInstance().getToken(), contractId,
                        paymentMethod, vu.menu_item_value.getText().toString(), paymentMethod.equals("POS机") ? vu.menu_item_value_2.getText().toString() : null);
            }
        });
    }

    LoadingSubscriber<EduCommResponse> submitCallback = new LoadingSubscriber<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse eduCommResponse) {
            super.onNext(eduCommResponse);
            // When isAnyInactive reports the activity or this fragment as inactive, the result is
            // dropped before any call on the activity.
            if (LifecycleUtil.isAnyInactive(getActivity(), ContractPaidFragment.this))
                return;
            // A response that is not successful changes nothing here, and the screen stays open.
            if (eduCommResponse.isSuccess()) {
                ToastUtil.show("付款成功!");
                paymentSuccess = true;
                finishWithResult();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    @Override
    public void onItemSelected(PaidMenthdEntity parent) {
        if (parent != null) {
            paymentMethod = parent.getValue();
            vu.menu_item_value_1.setText(parent.getValue());
            // The "POS机" method needs the extra reference row, so the container grows to 225dp;
            // every other method hides that row and uses 180dp.
            if ("POS机".equals(paymentMethod)) {
                vu.paid_no.setVisibility(View.VISIBLE);
                vu.container.getLayoutParams().height = AppUtils.dpToPx(getContext(), 225.0F);
            } else {
                vu.paid_no.setVisibility(View.GONE);
                vu.container.getLayoutParams().height = AppUtils.dpToPx(getContext(), 180.0F);
            }
        }
    }

    LoadingSubscriber<List<PaidMenthdEntity>> methodsCallback = new LoadingSubscriber<List<PaidMenthdEntity>>() {
        @Override
        public void onNext(List<PaidMenthdEntity> paidMenthdEntityList) {
            super.onNext(paidMenthdEntityList);
            if (paidMenthdEntityList != null) {
                // The dialog is created once and then reused, and each successful fetch replaces
                // its items before it is shown; a null list shows nothing.
                if (paymentMethodDialog == null) {
                    paymentMethodDialog = new PaymentMethodDialog(getContext(), ContractPaidFragment.this);
                }
                paymentMethodDialog.setItems(paidMenthdEntityList);
                paymentMethodDialog.show();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ToastUtil.show("支付方式加载失败！");
        }
    };
    private View.OnClickListener onPaidHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on paid_history fetches the payment methods with listPaidMethods, and
            // methodsCallback then opens the method dialog.
            paySubscription = RequestManager2.getInstance().request(getContext(), methodsCallback, new RequestProvider() {
                @Override
                public Observable getObservable() {
                    return WorkService.getInstance().listPaidMethods(UserSession.getInstance().getToken(), true);
                }
            });
        }
    };
    private View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitPayment(submitCallback);
        }
    };

    @Override
    public void onDestroy() {
        // Released here because requests started from clicks can still be pending when the screen
        // closes.
        TaskUtils.unsubscribe(paySubscription);
        TaskUtils.unsubscribe(submitSubscription);
        TaskUtils.destroy(methodsCallback);
        TaskUtils.destroy(historyLoader);
        TaskUtils.destroy(submitCallback);
        super.onDestroy();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // For the back key, returns true after going through finishWithResult, so a completed
        // payment still reports RESULT_OK; every other key returns false.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            result = true;
        }
        return result;
    }

    private void finishWithResult() {
        // Without a successful payment no result is set, so the launcher receives RESULT_CANCELED
        // and a request-code-4 handler that checks for RESULT_OK, such as the one in
        // ContractManagerFragment, skips its reload.
        if (paymentSuccess) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
    }
}
