/*
 * Recomputes the prices of the entity being edited as the quantity and real-price fields change,
 * and reports each result through PriceListener. A quantity edit runs updateRealPrice (ladder
 * lookup), updateTotalPrice (price times quantity) and updatePayment in that order, while a
 * real-price edit skips the ladder step. When promotions are set, the payment is marked as
 * calculating and fetched through PendingAmountTask, whose subscriber writes the result back and
 * recomputes the sum over orderEntities. The edit fields, entity list, current entity and holder
 * are set through the setters before edits arrive, and release cancels pending work.
 */
package com.quanodex.platform.work.frg.neworder;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderLadder;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.entity.PendingAmountEntity;
import com.quanodex.platform.work.inter.ApiTask;
import com.quanodex.platform.work.inter.EntityHolder;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.quanodex.platform.work.widget.PromotionDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 订单价格计算类
 */
public class OrderPriceCalculator implements PromotionDialog.PromotionSelectListener {
    /**
     * Uses at most two fraction digits and a dot separator whatever the device locale, e.g. 12.5 ×
     * 3 = 37.5 gives "37.5" and 33.3333 gives "33.33".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    Activity activity;
    Fragment fragment;
    PriceListener priceListener;

    private EditText quantityEdit;

    private EditText realPriceEdit;

    private List<OrderInnerEntity> orderEntities;

    private OrderInnerEntity currentEntity;

    private EntityHolder<OrderInnerEntity> entityHolder;

    /**
     * Checks the quantity text, then stores it in currentEntity and reruns the three price steps.
     */
    private TextWatcher quantityWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            try {
                // Matching the stored quantity stops the repeat pass that setText below triggers;
                // with no current entity the caught exception lets checking go on.
                if (s.toString().equals(currentEntity.getQuantity())) { //内容未发生变化
                    return;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            //没有"."时最多三位 小数位数只能是两位
            if (s.toString().indexOf(".") < 0) {
                if (s.length() > 3) {
                    // Typing "1234" trims the last digit to give "123"; the branch returns and
                    // leaves storing to the pass that setText triggers.
                    s.delete(s.length() - 1, s.length());
                    quantityEdit.setText(s.toString());
                    quantityEdit.setSelection(s.length());
                    return;
                }
            } else {
                // For "1.234" the dot sits at 1, below 5 − 3 = 2, so it is trimmed to "1.23".
                if (s.toString().indexOf(".") < (s.toString().length() - 3)) { //小数超过两位
                    s.delete(s.length() - 1, s.length());
                    quantityEdit.setText(s.toString());
                    quantityEdit.setSelection(s.length());
                    return;
                } else if (s.toString().equals(".")) {
                    // A lone "." becomes "0." so the later Double.valueOf calls can parse it.
                    s.replace(0, 1, "0.", 0, "0.".length());
                    quantityEdit.setText(s.toString());
                    quantityEdit.setSelection(s.length());
                    return;
                }
            }
            quantityEdit.setSelection(s.length());
            if (currentEntity != null) {
                currentEntity.setQuantity(s.toString());
                updateRealPrice();
                updateTotalPrice();
                updatePayment();
            }
        }
    };

    private TextWatcher realPriceWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            try {
                if (s.toString().equals(currentEntity.getRealPrice())) { //内容未发生变化
                    return;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Only the fraction is limited here, e.g. "12.345" (dot at 2, below 6 − 3) becomes
            // "12.34"; unlike quantity there is no limit on whole digits.
            if (s.toString().indexOf(".") > 0
                    && s.toString().indexOf(".") < (s.toString().length() - 3)) {
                s.delete(s.length() - 1, s.length());
                realPriceEdit.setText(s.toString());
                realPriceEdit.setSelection(s.length());
                return;
            } else if (s.toString().equals(".")) {
                s.replace(0, 1, "0.", 0, "0.".length());
                realPriceEdit.setText(s.toString());
                realPriceEdit.setSelection(s.length());
                return;
            }
            realPriceEdit.setSelection(s.length());
            if (currentEntity != null) {
                // updateRealPrice is not rerun, so a typed price overrides the ladder price until
                // the quantity changes again.
                currentEntity.setRealPrice(s.toString());
                updateTotalPrice();
                updatePayment();
            }
        }
    };

    public OrderPriceCalculator(Fragment fragment, Activity activity, PriceListener listener) {
        this.fragment = fragment;
        this.activity = activity;
        priceListener = listener;
    }

    public void setRealPriceEdit(EditText realPriceEdit) {
        // The watcher is detached from the previous field so that field stops driving this
        // calculator once it is replaced.
        if (this.realPriceEdit != null) {
            this.realPriceEdit.removeTextChangedListener(realPriceWatcher);
        }
        this.realPriceEdit = realPriceEdit;
        this.realPriceEdit.addTextChangedListener(realPriceWatcher);
    }

    public void setQuantityEdit(EditText quantityEdit) {
        if ((this.quantityEdit) != null) {
            this.quantityEdit.removeTextChangedListener(quantityWatcher);
        }
        this.quantityEdit = quantityEdit;
        this.quantityEdit.addTextChangedListener(quantityWatcher);
    }

    public void setOrderEntities(List<OrderInnerEntity> orderEntities) {
        this.orderEntities = orderEntities;
    }

    public void setCurrentEntity(OrderInnerEntity currentEntity) {
        this.currentEntity = currentEntity;
    }

    public void setEntityHolder(EntityHolder<OrderInnerEntity> entityHolder) {
        this.entityHolder = entityHolder;
    }

    public void updateRealPrice() {
        if (currentEntity != null) {
            // Without ladder pricing the stored real price is left as is, but the listener is
            // still notified.
            if (currentEntity.getProduct().getAllowLadderPrice() == 1) { // 当前商品允许阶梯价格
                List<OrderLadder> list;
                double quantity = 0;
                if (!StringUtil.isEmpty(currentEntity.getQuantity())) {
                    quantity = Double.valueOf(currentEntity.getQuantity());
                }
                // 默认使用商品原价
                currentEntity.setRealPrice(String.valueOf(currentEntity
                        .getProduct().getPrice()));
                list = currentEntity.getProduct().getProductLadderPriceList();
                for (int i = 0; i < list.size(); i++) {
                    if (quantity >= list.get(i).getProductQuantityStart()
                            && quantity <= list.get(i)
                            .getProductQuantityEnd()) {
                        // 数量在某个阶梯区间内
                        currentEntity.setRealPrice(String.valueOf(list.get(i)
                                .getProductPirce()));
                        break;
                    }
                }
            }
            if (priceListener != null) {
                priceListener.onRealPriceChanged(currentEntity.getRealPrice());
            }
        }
    }

    public void updateTotalPrice() {
        if (currentEntity != null) {
            // An empty quantity or price counts as zero, so the total reads "0" until both are
            // filled.
            double realPrice = 0d, quantity = 0d;
            if (!StringUtil.isEmpty(currentEntity.getQuantity())) {
                quantity = Double.valueOf(currentEntity.getQuantity());
            }
            if (!StringUtil.isEmpty(currentEntity.getRealPrice())) {
                realPrice = Double.valueOf(currentEntity.getRealPrice());
            }

            currentEntity.setTotalPrice(decimalFormat.format(realPrice * quantity));
            if (priceListener != null) {
                priceListener.onTotalPriceChanged(currentEntity.getTotalPrice());
            }
        }
    }

    public void updatePayment() {

        if (currentEntity != null) {
            // The old promotion amount is dropped before choosing the path, so a stale figure is
            // not reported.
            currentEntity.setPromotionAmount(null);
            if (!StringUtil.isEmpty(currentEntity.getPromotionIds())) {
                // With promotions, the listener first gets the calculating marker and the final
                // payment arrives later from PendingAmountSubscriber; without them the payment
                // equals the total.
                currentEntity.setPayment(OrderParam.caculationg);
                pendingAmountCallback.execute(currentEntity, entityHolder);
            } else {
                currentEntity.setPayment(currentEntity.getTotalPrice());
            }
            if (priceListener != null) {
                priceListener.onPaymentConfirmed(currentEntity.getPayment(), currentEntity.getPromotionAmount(), entityHolder);
            }
            updateTotalPayment();
        }
    }

    public void updateTotalPayment() {
        if (orderEntities != null) {
            double sumPayment = 0;
            for (OrderInnerEntity orderInnerEntity : orderEntities) {
                // One entity still calculating makes the whole sum report the marker, e.g.
                // payments "37.5" and "20" give "57.5" only once neither is calculating.
                if (OrderParam.caculationg.equals(orderInnerEntity.getPayment())) {
                    if (priceListener != null) {
                        priceListener.onSumPaymentChanged(OrderParam.caculationg);
                    }
                    return;
                } else {
                    sumPayment += Double.valueOf(orderInnerEntity.getPayment());
                }
            }
            if (priceListener != null) {
                priceListener.onSumPaymentChanged(decimalFormat.format(sumPayment));
            }
        }
    }

    public interface PriceListener {
        void onRealPriceChanged(String realPrice);

        void onPaymentUpdated(String promotionNames, String promotionIds);

        void onPaymentConfirmed(String payment, String promotionAmount, EntityHolder holder);

        void onTotalPriceChanged(String totalPrice);

        void onSumPaymentChanged(String sumPayment);

    }

    /**
     * Same key rule as OrderInnerMapUtil.buildEntityKey but without its null check;
     * PendingAmountTask and its subscriber use it to track one request per entity.
     */
    String buildEntityKey(OrderInnerEntity entity) {
        if (CourseType.miniclass.value.equals(entity.getProduct()
                .getCategory()) && entity.getMiniClass() != null) {
            return entity.getProduct().getCategory()
                    + entity.getMiniClass().getMiniClassId();
        } else {
            return entity.getProduct().getCategory()
                    + entity.getProduct().getId();
        }
    }

    /**
     * One task per calculator, so its map of pending requests persists across updatePayment calls.
     */
    private ApiTask.ApiTaskCallback<PendingAmountEntity> pendingAmountCallback = new PendingAmountTask(this);

    @Override
    public void onPromotionSelected(List<String> promotionIds, List<String> promotionNames) {
        // An empty selection stores the empty discount value and name; otherwise both lists are
        // stored as comma-joined strings, and currentEntity must already be set.
        if (promotionIds.size() == 0) {
            currentEntity.setPromotionIds(OrderParam.OrderDiscountEnum.empty.value);
            currentEntity.setPromotionNames(OrderParam.OrderDiscountEnum.empty.name);
        } else {
            String[] arr = new String[promotionIds.size()];
            promotionIds.toArray(arr);
            String[] arr2 = new String[promotionNames.size()];
            promotionNames.toArray(arr2);
            currentEntity.setPromotionIds(AppUtils.joinWithComma(arr).toString());
            currentEntity.setPromotionNames(AppUtils.joinWithComma(arr2).toString());
        }
        if (priceListener != null) {
            priceListener.onPaymentUpdated(currentEntity.getPromotionNames(), currentEntity.getPromotionIds());
        }
        updatePayment();

    }

    public void release() {
        // Call this when the screen goes away so the task is destroyed along with its requests.
        TaskUtils.destroy(pendingAmountCallback);
    }
}
