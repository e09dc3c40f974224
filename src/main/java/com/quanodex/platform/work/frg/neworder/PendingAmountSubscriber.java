/*
 * Handles the amount-due response for one entity: it writes the formatted promotion amount and
 * payment into the entity, notifies the listener when the holder still shows that entity, and then
 * recomputes the sum of payments. The response is ignored when the calculator's activity or
 * fragment is no longer active.
 */
package com.quanodex.platform.work.frg.neworder;

import com.prileria.android.util.LifecycleUtil;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.PendingAmountEntity;
import com.quanodex.platform.work.inter.EntityHolder;

/**
 * 获取订单应缴金额
 */
class PendingAmountSubscriber extends LoadingSubscriber {
    final EntityHolder holder;
    final OrderInnerEntity entity;
    final PendingAmountTask task;

    PendingAmountSubscriber(PendingAmountTask pendingAmountTask, OrderInnerEntity entity, EntityHolder holder) {
        super();
        this.task = pendingAmountTask;
        this.entity = entity;
        this.holder = holder;
    }

    @Override
    public void onNext(Object pendingAmountEntity) {
        // The cast is needed because the overridden onNext takes Object.
        applyPendingAmount((PendingAmountEntity) pendingAmountEntity);
    }

    public void applyPendingAmount(PendingAmountEntity pendingAmountEntity){
        super.onNext(pendingAmountEntity);
        OrderPriceCalculator orderPriceCalculator = task.calculator;
        // Returning here leaves the entry in pendingRequests and the payment at the calculating
        // marker.
        if (LifecycleUtil.isAnyInactive(orderPriceCalculator.activity, orderPriceCalculator.fragment)) {
            return;
        }
        // Removing the key keeps the map limited to requests that have not yet answered.
        if(task.pendingRequests.containsKey(orderPriceCalculator.buildEntityKey(entity))){
            task.pendingRequests.remove(orderPriceCalculator.buildEntityKey(entity));
        }
        entity.setPromotionAmount(orderPriceCalculator.decimalFormat.format(pendingAmountEntity.getPromotionAmount()));
        entity.setPayment(orderPriceCalculator.decimalFormat.format(pendingAmountEntity.getRealPayAmount()));
        /**
         * 没有持有者或持有者的实体一致时才通知界面
         */
        if (holder == null ||
                holder.getEntity().equals(entity)) {
            if (orderPriceCalculator.priceListener != null) {
                orderPriceCalculator.priceListener.onPaymentConfirmed(entity.getPayment(), entity.getPromotionAmount(), holder);
            }
        }
        orderPriceCalculator.updateTotalPayment();
    }
}
