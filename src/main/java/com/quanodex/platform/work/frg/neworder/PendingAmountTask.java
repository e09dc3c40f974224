/*
 * Runs at most one amount-due request per entity key. execute takes the entity and its holder,
 * unsubscribes any earlier request stored under the same key, starts a new one through
 * RequestManager2, and records its subscription. PendingAmountSubscriber removes the entry when
 * the answer arrives.
 */
package com.quanodex.platform.work.frg.neworder;

import rx.Subscription;

import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.PendingAmountEntity;
import com.quanodex.platform.work.inter.ApiTask;
import com.quanodex.platform.work.inter.EntityHolder;
import com.quanodex.platform.work.utils.RequestManager2;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 获取最终应缴纳的金额
 */
class PendingAmountTask extends ApiTask.ApiTaskCallback<PendingAmountEntity> {
    final OrderPriceCalculator calculator;
    HashMap<String,Subscription> pendingRequests;
    PendingAmountTask(OrderPriceCalculator calculator) {
        super();
        this.calculator = calculator;
    }

    @Override
    public void execute(Object... params) {
        OrderInnerEntity entity = (OrderInnerEntity) params[0];
        EntityHolder holder = (EntityHolder) params[1];
        PendingAmountSubscriber subscriber = new PendingAmountSubscriber(this, entity, holder);

        if(pendingRequests==null){
            // The map is created on the first execute call and keeps keys in insertion order.
            pendingRequests = new LinkedHashMap<>();
        }
        // If the quantity is edited twice in quick succession, the first request is cancelled so
        // only the latest values are applied.
        if(pendingRequests.containsKey(calculator.buildEntityKey(entity))){
            TaskUtils.unsubscribe(pendingRequests.get(calculator.buildEntityKey(entity)));
        }

        Subscription subscription = RequestManager2.getInstance().request(subscriber, new PendingAmountRequestProvider(this, entity));
        pendingRequests.put(calculator.buildEntityKey(entity),subscription);
    }
}
