/*
 * An order preview screen that takes the selected order items and customer from the launching
 * intent, shows them as editable rows, and submits them as one contract request.
 * OrderPriceCalculator does the price maths. The fragment points it at whichever row was touched
 * last (currentHolder) through syncHolderInputs, and the calculator's callbacks write results back
 * into that row and into the total. Shared mutable state is currentHolder, customer, orderInnerMap
 * and the one-shot discountRemoved flag. Row price callbacks rely on a touch or discount click
 * having set currentHolder first.
 */
package com.quanodex.platform.work.frg.neworder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Observable;

import com.google.gson.Gson;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.FlowLayout;
import com.quanodex.ecdemo.common.dialog.ConfirmDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.OrderPreViewAdapter;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.AddNewOrderEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.entity.ContractProductVos;
import com.quanodex.platform.work.entity.ContractType;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.entity.OrderTypeEnum;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.frg.newcontract.ContractManagerFragment;
import com.quanodex.platform.work.inter.EntityHolder;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.neworder.OrderPreViewFragmentVu;
import com.quanodex.platform.work.widget.ConfirmCancelDialog;
import com.quanodex.platform.work.widget.PromotionDialog;
import com.quanodex.platform.work.widget.SelectDataDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the host activity's back key and receives selections from the shared SelectDataDialog.
 * All wiring happens in onActivityCreated.
 */
public class OrderPreViewFragment extends LazyLoadingFragment<OrderPreViewFragmentVu> implements
        EmptyActivity.KeyEventHandler, SelectDataDialog.OnDataSelectedListener {

    private DecimalFormat priceFormat = new DecimalFormat("#.##");

    /**
     * Insertion-ordered copy of the items passed in under "key_data", so rows keep their original
     * order. Keys come from OrderInnerMapUtil.buildEntityKey, which is how a deleted row is found
     * again. The whole map is handed back to the caller when more products are added.
     */
    private LinkedHashMap<String, OrderInnerEntity> orderInnerMap = new LinkedHashMap<>();

    /**
     * Starts as the intent's "key_cus_data" object and may later be replaced by the server copy.
     * Form fields and dialog selections write into it, and it becomes part of the submitted
     * AddNewOrderEntity.
     */
    private CustomerEntity customer;
    /**
     * Read from "key_cus_id", defaulting to true. When false, the server lookup is skipped even if
     * the customer has an id.
     */
    private boolean customerIdValid;
    private DataLoader<CustomerEntity> customerLoader;

    private ConfirmCancelDialog exitDialog;

    /**
     * Set just before submitOrder: false from the save button, true from the submit button. The
     * value is forwarded as "request_key_jump" to the contract manager screen after a successful
     * save.
     */
    private boolean jumpAfterSave; // 默认是false
    private OrderPriceCalculator presenter;

    @Override
    protected Class<OrderPreViewFragmentVu> getVuClass() {
        return OrderPreViewFragmentVu.class;
    }

    /**
     * Sets up the whole screen: it copies intent data, binds the form, optionally reloads the
     * customer, wires all listeners and builds the price calculator last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity().getIntent().hasExtra("key_data")) {
            // putAll copies the entries into this fragment's own map, so later removals from
            // orderInnerMap do not touch the map object held in the intent.
            orderInnerMap.putAll((Map<String, OrderInnerEntity>) getActivity().getIntent().getSerializableExtra("key_data"));
        }
        if (getActivity().getIntent().hasExtra("key_cus_data")) {
            //前一页面传递过来的数据
            customer = (CustomerEntity) getActivity().getIntent().getSerializableExtra("key_cus_data");
            //默认是新签
            customer.setContractTypeName(ContractType.news.name);
            customer.setContractTypeId(ContractType.news.value);
        }
        customerIdValid = getActivity().getIntent().getBooleanExtra("key_cus_id", true);
        vu.bindCustomer(customer);
        // The server copy is requested only when the flag allows it and an id exists. Otherwise no
        // load starts, so the loading indicator is hidden here directly.
        if (customerIdValid && !StringUtil.isEmpty(customer.getId())) {
            loadCustomer();
        } else {
            loadingController.hideLoading();
        }

        vu.setOrders(orderInnerMap.values());
        vu.setButtonListeners(backClickListener, saveClickListener);
        // Returns to the previous screen so more products can be picked. The form is saved into
        // customer first, so typed name and contact travel back with the current item map.
        vu.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFormToCustomer();
                Intent intent = new Intent();
                intent.putExtra("request_key_formoredata", orderInnerMap);
                intent.putExtra("request_key_formoredata_cus", customer);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        vu.setHeaderClickListener(headerClickListener);
        vu.submit.setOnClickListener(submitClickListener);
        vu.adapter.setDeleteListener(deleteProductListener);
        vu.adapter.setSelectDiscountListener(selectDiscountListener);
        vu.adapter.setOnCountFocuse(countFocusListener);
        vu.adapter.setDeleteDiscountListener(deleteDiscountListener);
        // Touching the list drops focus from the active row's count and price inputs and hides the
        // keyboard. Returning false leaves the touch unconsumed, so the list still scrolls. The
        // null checks cover touches before any row was selected.
        vu.listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentHolder != null) {
                    currentHolder.countField.getValueView().clearFocus();
                }
                if (currentHolder != null) {
                    currentHolder.priceField.getValueView().clearFocus();
                }
                AppUtils.hideKeyboard(getContext().getApplicationContext(), getActivity());
                return false;
            }
        });
        // The calculator is given the adapter's item list, and a total is computed before any row
        // has been touched.
        presenter = new OrderPriceCalculator(this, getActivity(), presenterCallback);
        presenter.setOrderEntities(vu.adapter.getItems());
        presenter.updateTotalPayment();
    }

    /**
     * Name and mobile are always copied. Customer name and remark are copied only when the view
     * created those items.
     */
    private void saveFormToCustomer() {
        customer.setPointialStudentName(vu.nameItem.getValue());
        customer.setContact(vu.mobileItem.getValue());
        if (vu.customerNameItem != null && vu.remarkItem != null) {
            customer.setName(vu.customerNameItem.getValue());
            customer.setRemark(vu.remarkItem.getValue());
        }
    }

    /**
     * The request uses the session token and the current customer id, and the result arrives in
     * customerCallback.onRefresh. The loader is kept in a field so onDestroy can destroy it.
     */
    private void loadCustomer() {
        customerLoader = new DataLoader.DataLoaderBuilder<CustomerEntity>()
                .setLoadingController(loadingController)
                .setCallback(customerCallback)
                .setRequestProvider(new RequestProvider<CustomerEntity>() {

                    @Override
                    public Observable<CustomerEntity> getObservable() {
                        return WorkService.getInstance().getCustomer(UserSession.getInstance().getToken(), customer.getId());
                    }
                })
                .build(this);
        customerLoader.load();
    }

    /**
     * Validates in a fixed order: each row's quantity and unit price, then the total, then student
     * name, mobile and grade. The first failure shows a toast and returns without any request.
     */
    private void submitOrder() {
        for (OrderInnerEntity entity : vu.adapter.getItems()) {
            // A quantity that is empty or parses to zero, for example "0" or "0.0", blocks
            // submission. The row is named by its mini class when one exists, otherwise by its
            // product.
            if (StringUtil.isEmpty(entity.getQuantity()) || Double.valueOf(entity.getQuantity()) == 0) {
                String name = entity.getMiniClass() != null ? entity.getMiniClass().getName() : entity.getProduct().getName();
                ToastUtil.show("请先填写<" + name + ">的数量后提交!!");
                return;
            }
            if (StringUtil.isEmpty(entity.getRealPrice()) || Double.valueOf(entity.getRealPrice()) == 0) {
                String name = entity.getMiniClass() != null ? entity.getMiniClass().getName() : entity.getProduct().getName();
                ToastUtil.show("请先填写<" + name + ">的单价后提交!!");
                return;
            }
        }
        // While the calculator is still working, the total label holds the OrderParam.caculationg
        // text. That text is not a number, so it must be rejected before the parse on the next
        // check.
        if (OrderParam.caculationg.equals(vu.price.getText().toString())) {
            ToastUtil.show(R.string.caculating_total_price);
            return;
        }
        if (Double.valueOf(vu.price.getText().toString()) <= 0) {
            ToastUtil.show(R.string.contract_below_zero);
            return;
        }
        if (StringUtil.isEmpty(vu.nameItem.getValue())) {
            ToastUtil.show(R.string.stu_name_null);
            return;
        }

        if (StringUtil.isEmpty(vu.mobileItem.getValue())) {
            ToastUtil.show(R.string.phone_num_null);
            return;
        }

        if (StringUtil.isEmpty(vu.gradeItem.getValue())) {
            ToastUtil.show(R.string.stu_grade_null);
            return;
        }
        // Each row becomes a ContractProductVos in adapter order.
        final List<ContractProductVos> list = new ArrayList<>();
        for (int i = 0; i < vu.adapter.getItems().size(); i++) {
            OrderInnerEntity entity = vu.adapter.getItems().get(i);
            ContractProductVos vos = new ContractProductVos(entity);
            list.add(vos);
        }

        // The order is serialized with Gson inside getObservable and sent with the session token.
        // The result is delivered to contractSubscriber. The local is final so the anonymous
        // provider can capture it.
        final AddNewOrderEntity order = new AddNewOrderEntity(customer, list, vu.price.getText().toString());
        RequestManager2.getInstance().request(getContext(), contractSubscriber,
                new RequestProvider() {
                    @Override
                    public Observable getObservable() {
                        return WorkService.getInstance().saveFullContractInfo(UserSession.getInstance().getToken(),
                                new Gson().toJson(order));
                    }
                });

    }

    private LoadingSubscriber<ContractListItemEntity> contractSubscriber = new LoadingSubscriber<ContractListItemEntity>() {

        // On a saved contract, this opens the contract manager screen with the jump flag and the
        // returned entity. It then reports RESULT_OK with "request_key_finish" and closes this
        // screen. If the activity or fragment is no longer active, nothing happens, because
        // getActivity() would not be usable.
        @Override
        public void onNext(ContractListItemEntity entity) {
            super.onNext(entity);
            if (LifecycleUtil.isAnyInactive(
                    getActivity(),
                    OrderPreViewFragment.this)) {
                return;
            }
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", ContractManagerFragment.class.getName());
            intent.putExtra("request_key_jump", jumpAfterSave);
            intent.putExtra("request_key_entity", entity);
            startActivity(intent);
            Intent intent4 = new Intent();
            intent4.putExtra("request_key_finish", true);
            getActivity().setResult(Activity.RESULT_OK, intent4);
            getActivity().finish();
        }

    };

    /**
     * The row the user last touched or whose discount button was clicked. The price callbacks
     * write into this row, and it stays null until the first such interaction.
     */
    private OrderPreViewAdapter.OrderPreViewHolder currentHolder;

    /**
     * Records the touched row from the view's tag and points the calculator at it. Returning false
     * lets the field still take the touch and focus.
     */
    private View.OnTouchListener countFocusListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            currentHolder = (OrderPreViewAdapter.OrderPreViewHolder)view.getTag();
            syncHolderInputs();
            return false;
        }
    };

    /**
     * Hands the row's quantity and price inputs, its entity and its holder to the calculator, so
     * later edits and callbacks target this row. currentHolder must be non-null.
     */
    private void syncHolderInputs() {
        presenter.setQuantityEdit((EditText) currentHolder.countField.getValueView());
        presenter.setRealPriceEdit((EditText) currentHolder.priceField.getValueView());
        presenter.setCurrentEntity(currentHolder.getEntity());
        presenter.setEntityHolder(currentHolder);
    }

    /**
     * Created once with the calculator as its target and reused for every row. init refills it for
     * the row being edited.
     */
    private PromotionDialog promotionDialog;

    /**
     * 选择折扣
     */
    private View.OnClickListener selectDiscountListener = new View.OnClickListener() {

        // Builds the list of allowed promotion ids from the product. When the product's
        // promotionId equals OrderParam.allDiscount, null is passed instead. Otherwise the comma
        // list is split, for example "3,7" gives ["3","7"] and "5" gives ["5"]. The dialog is also
        // given the row's already chosen ids and names, its quantity and its total price.
        @Override
        public void onClick(View view) {
            currentHolder = (OrderPreViewAdapter.OrderPreViewHolder)view.getTag();
            syncHolderInputs();
            if (promotionDialog == null) {
                promotionDialog = new PromotionDialog(getContext(), presenter);
            }
            String[] ids = null;
            if (!OrderParam.allDiscount.equals(currentHolder.getEntity().getProduct()
                    .getPromotionId())) {
                if (currentHolder.getEntity().getProduct().getPromotionId().contains(",")) {
                    ids = currentHolder.getEntity().getProduct()
                            .getPromotionId().split(",");
                } else {
                    ids = new String[]{currentHolder.getEntity().getProduct()
                            .getPromotionId()};
                }
            }

            promotionDialog.init(ids, currentHolder
                    .getEntity().getPromotionIds(), currentHolder.getEntity()
                    .getPromotionNames(), currentHolder.getEntity().getQuantity(),
                    currentHolder.getEntity().getTotalPrice());
            promotionDialog.show();
        }
    };

    /**
     * Removes one promotion chip from a row and recalculates that row with the remaining
     * promotions.
     */
    private View.OnClickListener deleteDiscountListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // These parent hops depend on the chip layout. The FlowLayout holding the row tag sits
            // three levels above the delete icon, and the chip root sits two levels above it.
            currentHolder = (OrderPreViewAdapter.OrderPreViewHolder) ((FlowLayout) v.getParent().getParent().getParent()).getTag();
            currentHolder.discountFlow.removeView((View) v.getParent().getParent());
            // The tag was built in onPaymentUpdated as ids[last] + "," + names[last]. Element 0 is
            // matched against promotionIds and element 1 against promotionNames.
            String[] deletedDiscount = ((String) v.getTag()).split(",");
            // The id is removed as a whole list element, and its name likewise, so "1" taken from
            // "12,1" leaves "12".
            List<String> promotionIds = new ArrayList<>(Arrays.asList(currentHolder.getEntity().getPromotionIds().split(",")));
            promotionIds.remove(deletedDiscount[0]);
            currentHolder.getEntity().setPromotionIds(AppUtils.joinWithComma(promotionIds.toArray(new String[0])));
            List<String> names = new ArrayList<>(Arrays.asList(currentHolder.getEntity().getPromotionNames().split(",")));
            names.remove(deletedDiscount[1]);
            String promotionNames = AppUtils.joinWithComma(names.toArray(new String[0]));
            currentHolder.getEntity().setPromotionNames(promotionNames);

            // Once the last name is gone, the plain discount text that onPaymentUpdated hid is
            // shown again.
            if (promotionNames.length() == 0) {
                currentHolder.discountField.setValueVisibility(View.VISIBLE);
            }

            // Clicking the row's discount button re-inits the shared dialog with the now shorter
            // id and name lists, and the dialog is then closed at once. The dialog's selection
            // therefore reflects the remaining promotions. The flag makes the next
            // onPaymentUpdated only refresh the text instead of adding a chip.
            currentHolder.selectDiscount.performClick();
            promotionDialog.dismiss();
            discountRemoved = true;

            presenter.onPromotionSelected(promotionDialog.getSelectedIds(), promotionDialog.getSelectedNames());
        }
    };
    /**
     * One-shot flag: set after a chip is deleted and cleared by the next onPaymentUpdated.
     */
    private boolean discountRemoved;

    /**
     * 删除报读产品项
     */
    private View.OnClickListener deleteProductListener = new View.OnClickListener() {

        // Asks for confirmation first. The icon's tag holds the row's position in the adapter
        // list. The entity is read before removal so its map key can be rebuilt. It is then
        // removed from both the map and the list, and the total is recomputed.
        @Override
        public void onClick(final View v) {
            ConfirmDialog.create(getActivity(), "确认删除?", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    OrderInnerEntity entity = vu.adapter.getItems().get((int) v
                            .getTag());
                    orderInnerMap.remove(OrderInnerMapUtil.buildEntityKey(entity));// 点击确认后移除Map中存的对应订单
                    vu.adapter.getItems().remove(entity);
                    vu.adapter.notifyDataSetChanged();
                    presenter.updateTotalPayment();
                }
            }).show();
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showExitDialog();
        }
    };

    /**
     * Save and submit differ only in the jumpAfterSave value passed on after a successful save.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            jumpAfterSave = false;
            saveFormToCustomer();
            submitOrder();
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            jumpAfterSave = true;
            saveFormToCustomer();
            submitOrder();
        }
    };

    /**
     * Only the back key is consumed. It opens the exit dialog instead of letting the activity
     * close directly. Any other key returns false to the host.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            isConsume = true;
        }
        return isConsume;
    }

    /**
     * Built once and reused. The dialog cannot be dismissed by the back key or by touching
     * outside, so only its buttons close it. Confirming reports RESULT_CANCELED and finishes the
     * activity.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmCancelDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                    exitDialog.dismiss();
                }
            }, getContext(), "确定要退出报读，并清空所有报读信息吗？");
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setCancelable(false);
            exitDialog.setTitleColor(getActivity().getResources().getColor(R.color.AnezRed));
        }
        exitDialog.show();
    }


    /**
     * One dialog serves school, grade, class and contract type. Its order type is set before each
     * show, and onDataSelected reads it back to decide which field to fill.
     */
    private SelectDataDialog orderTypeDialog;

    private OrderPreViewFragmentVu.HeaderClickListener headerClickListener = new OrderPreViewFragmentVu.HeaderClickListener() {
        @Override
        public void onSchoolClick() {
            if (orderTypeDialog == null) {
                orderTypeDialog = new SelectDataDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setOrderType(OrderTypeEnum.stuSchool);
            orderTypeDialog.show();
        }

        @Override
        public void onGradeClick() {
            if (orderTypeDialog == null) {
                orderTypeDialog = new SelectDataDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setOrderType(OrderTypeEnum.stuGrade);
            orderTypeDialog.show();
        }

        // The class list is filtered by school and grade, so both ids must already be chosen.
        @Override
        public void onClassClick() {
            if (StringUtil.isEmpty(customer.getPointialStudentSchoolId())
                    || StringUtil.isEmpty(customer.getPointialStudentGradeDictId())) {
                ToastUtil.show("请先选择学校和年级!!");
                return;
            }
            if (orderTypeDialog == null) {
                orderTypeDialog = new SelectDataDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setFilter(customer.getPointialStudentSchoolId(), customer.getPointialStudentGradeDictId());
            orderTypeDialog.setOrderType(OrderTypeEnum.stuClass);
            orderTypeDialog.show();
        }

        @Override
        public void onContractTypeClick() {
            if (orderTypeDialog == null) {
                orderTypeDialog = new SelectDataDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setOrderType(OrderTypeEnum.contractType);
            orderTypeDialog.show();
        }
    };

    /**
     * Writes the picked name into the form and the id and name into customer for the field the
     * dialog was opened for. A new school or grade clears any chosen class, because that class was
     * filtered by the old pair.
     */
    @Override
    public void onDataSelected(SlidingMenuList data) {
        if (OrderTypeEnum.stuSchool == orderTypeDialog.getOrderType()) {//学校
            vu.schoolItem.setValue(data.getName());
            customer.setPointialStudentSchoolId(data.getId());
            customer.setPointialStudentSchoolName(data.getName());
            clearClassSelection();
        } else if (OrderTypeEnum.stuGrade == orderTypeDialog.getOrderType()) {//年级
            vu.gradeItem.setValue(data.getName());
            customer.setPointialStudentGradeDictName(data.getName());
            customer.setPointialStudentGradeDictId(data.getId());
            clearClassSelection();
        } else if (OrderTypeEnum.stuClass == orderTypeDialog.getOrderType()) {//班级
            vu.classItem.setValue(data.getName());
            customer.setPointialStudentClassDictName(data.getName());
            customer.setPointialStudentClassDictId(data.getId());
        } else if (OrderTypeEnum.contractType == orderTypeDialog.getOrderType()) {//合同类型
            vu.contractTypeItem.setValue(data.getName());
            customer.setContractTypeId(data.getId());
            customer.setContractTypeName(data.getName());
        }
    }

    /**
     * Clears the class only when the view has a class item. Otherwise customer's class fields are
     * left unchanged.
     */
    private void clearClassSelection() {
        if (vu.classItem != null) {
            vu.classItem.setValue("");
            customer.setPointialStudentClassDictName(null);
            customer.setPointialStudentClassDictId(null);
        }
    }

    /**
     * Destroys the customer loader, unsubscribes the submit request and releases the calculator
     * before the fragment itself is torn down.
     */
    @Override
    public void onDestroy() {
        TaskUtils.destroy(customerLoader);
        TaskUtils.unsubscribe(contractSubscriber);
        presenter.release();
        super.onDestroy();
    }

    private DataLoader.LoadCallback<CustomerEntity> customerCallback
            = new DataLoader.LoadCallback<CustomerEntity>() {
        @Override
        public void onRefresh(CustomerEntity entity) {
            fillCustomer(entity);
        }

        @Override
        public void onLoadMore(CustomerEntity customerEntity) {
            onFailed(customerEntity);
        }

        // Replaces the intent's customer with the server copy. It then forces the contract type
        // back to the default, overriding whatever the server returned, and rebinds the form.
        private void fillCustomer(CustomerEntity entity) {
            customer = entity;
            //默认是新签
            customer.setContractTypeName(ContractType.news.name);
            customer.setContractTypeId(ContractType.news.value);
            vu.bindCustomer(customer);
        }

        private void onFailed(CustomerEntity entity) {
        }
    };
    /**
     * 价格计算的回调
     */
    private OrderPriceCalculator.PriceListener presenterCallback = new OrderPriceCalculator.PriceListener() {

        // These row updates go to currentHolder, so they assume the calculator was last pointed at
        // that same row through syncHolderInputs.
        @Override
        public void onRealPriceChanged(String text) {
            currentHolder.priceField.setValue(text);
        }

        @Override
        public void onTotalPriceChanged(String text) {
            currentHolder.totalPriceField.setValue(text);
        }

        // The holder comes from the calculator rather than from currentHolder. It is only written
        // when it is a preview row holder.
        @Override
        public void onPaymentConfirmed(String firstPrice, String introducerMobile, EntityHolder holder) {
            if (holder instanceof OrderPreViewAdapter.OrderPreViewHolder) {
                ((OrderPreViewAdapter.OrderPreViewHolder) holder).finalPriceField.setValue(firstPrice);
            }
        }

        // This label is what submitOrder parses and sends as the total.
        @Override
        public void onSumPaymentChanged(String text) {
            vu.price.setText(text);
        }

        // The row's discount text is always refreshed. After a chip deletion the flag is reset and
        // no chip is added, because the chip was already removed. When there are no ids, nothing
        // more is done. Otherwise the plain text is hidden in favour of chips. For example, ids
        // "4,9" with names "A,B" add one chip "B" tagged "9,B".
        @Override
        public void onPaymentUpdated(String promotionNames, String promotionIds) {
            currentHolder.discountField.setValue(promotionNames);
            if (discountRemoved) {
                discountRemoved = false;
            } else {
                if (StringUtil.isEmpty(promotionIds)) {
                    return;
                }
                currentHolder.discountField.setValueVisibility(View.GONE);
                String[] names = promotionNames.split(",");
                String[] ids = promotionIds.split(",");
                View flowItem = LayoutInflater.from(getContext()).inflate(R.layout.order_discount_flow_item, currentHolder.discountFlow, false);
                TextView text = (TextView) flowItem.findViewById(R.id.text);
                // The last name and id belong to the most recently selected promotion. Only that
                // one gets a new chip, because earlier chips already exist.
                text.setText(names[names.length - 1]);
                ImageView deleteDiscount = (ImageView) flowItem.findViewById(R.id.deleteButton);
                deleteDiscount.setOnClickListener(deleteDiscountListener);
                // The tag format "id,name" is what deleteDiscountListener splits. Neither part may
                // contain a comma.
                deleteDiscount.setTag(ids[ids.length - 1] + "," + names[names.length - 1]);
                currentHolder.discountFlow.addView(flowItem);
            }
        }
    };
}
