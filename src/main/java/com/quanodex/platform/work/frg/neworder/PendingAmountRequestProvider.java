/*
 * Builds the server request that asks for the amount due on one entity with its promotions
 * applied. It sends the session token, the promotion ids, the real price, the quantity and the
 * total price, with a final argument of 0. An empty price or quantity is sent as OrderParam.zero
 * instead of an empty string. PendingAmountTask creates a new provider for each request.
 */
package com.quanodex.platform.work.frg.neworder;

import rx.Observable;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.entity.PendingAmountEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.UserSession;

/**
 * 获取应付的金额
 */
class PendingAmountRequestProvider implements RequestProvider<PendingAmountEntity> {
    final PendingAmountTask task;
    final OrderInnerEntity entity;

    PendingAmountRequestProvider(PendingAmountTask pendingAmountTask, OrderInnerEntity entity) {
        this.task = pendingAmountTask;
        this.entity = entity;
    }

    @Override
    public Observable<PendingAmountEntity> getObservable() {
                                    return WorkService.getInstance().getPendingAmount(UserSession.getInstance().getToken(),
                                            entity.getPromotionIds(),
                                            StringUtil.isEmpty(entity.getRealPrice())?OrderParam.zero:entity.getRealPrice(),
                                            StringUtil.isEmpty(entity.getQuantity())?OrderParam.zero:entity.getQuantity(),
                                            entity.getTotalPrice(),
                                            0);
    }
}
