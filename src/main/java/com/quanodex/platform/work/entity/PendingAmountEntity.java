/*
 * Plain holder for three order amounts stored as doubles: the promotion amount, the amount
 * actually paid, and the total. Values arrive only through the setters, and nothing here computes
 * or checks any one of them against the others.
 */
package com.quanodex.platform.work.entity;

public class PendingAmountEntity {
    private double promotionAmount;//优惠金额.
    private double realPayAmount;//实收金额.
    private double totalAmount;//总金额.

    public double getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(double promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public double getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(double realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
