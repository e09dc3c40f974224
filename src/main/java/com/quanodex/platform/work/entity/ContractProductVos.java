/*
 * Holds one contract product line as strings. It is built either from explicit values or from an
 * OrderInnerEntity. The order-based constructor copies the product id and category, the quantity,
 * and the total and real prices. It stores empty promotion values as null, and fills the
 * mini-class id and first school time only for the small-class category. The three int consumption
 * amounts start at 0 and change only through their setters.
 */
package com.quanodex.platform.work.entity;

import com.prileria.android.util.StringUtil;

public class ContractProductVos
{
    private String productId;
    private String productType;
    private String quantity;
    private String payment;
    private String price;
    private String promotionAmount;
    private String promotionIds;

    private String miniClassId;
    private String firstSchoolTime;
    /**
     * No constructor sets these three amounts, so each stays 0 until setConsumePaidAmount,
     * setConsumePromotionAmount or setRealPromotionAmount is called.
     */
    private int consumePaidAmount;
    private int consumePromotionAmount;
    private int realPromotionAmount;

    /**
     * Parameters arrive as price then payment, the reverse of the field declaration order, so
     * positional callers must keep that order. The mini-class fields stay null here.
     */
    public ContractProductVos(String productId, String productType, String quantity, String price, String payment, String promotionIds, String promotionAmount)
    {
        this.productId = productId;
        this.productType = productType;
        this.quantity = quantity;
        this.price = price;
        this.payment = payment;
        this.promotionIds = promotionIds;
        this.promotionAmount = promotionAmount;
    }

    /**
     * Same as the seven-argument form plus the mini-class id and first school time, which the
     * order-based constructor sets only for small-class products.
     */
    public ContractProductVos(String productId, String productType, String quantity, String price, String payment, String promotionIds, String promotionAmount, String miniClassId, String firstSchoolTime)
    {
        this.productId = productId;
        this.productType = productType;
        this.quantity = quantity;
        this.payment = payment;
        this.price = price;
        this.promotionAmount = promotionAmount;
        this.promotionIds = promotionIds;
        this.miniClassId = miniClassId;
        this.firstSchoolTime = firstSchoolTime;
    }
    /**
     * getProduct() is dereferenced for the id, the category and the mini-class check, so the order
     * must carry a product.
     */
    public ContractProductVos(OrderInnerEntity orderEntity)
    {
        productId = orderEntity.getProduct().getId();
        productType = orderEntity.getProduct().getCategory();
        quantity = orderEntity.getQuantity();
        // payment takes the order's total price and price takes its real price. For example, an
        // order with total "300" and real price "100" yields payment "300" and price "100".
        payment = orderEntity.getTotalPrice();
        price = orderEntity.getRealPrice();
        // Whatever StringUtil.isEmpty reports as empty is stored as null rather than kept, for
        // both the promotion amount and the promotion ids.
        promotionAmount = StringUtil.isEmpty((CharSequence) orderEntity.getPromotionAmount()) ? null : orderEntity.getPromotionAmount();
        promotionIds = StringUtil.isEmpty((CharSequence) orderEntity.getPromotionIds()) ? null : orderEntity.getPromotionIds();
        // The mini-class fields are filled only when the category equals
        // CourseType.miniclass.value ("SMALL_CLASS"). For any other category they stay null, even
        // if the order has a mini class.
        if (CourseType.miniclass.value.equals(orderEntity.getProduct().getCategory())) {
            // A missing mini class leaves miniClassId null, while firstSchoolTime is still copied
            // on the next line.
            miniClassId = orderEntity.getMiniClass() != null ? orderEntity.getMiniClass().getMiniClassId() : null;
            firstSchoolTime = orderEntity.getFirstSchoolTime();
        }
    }

    public String getMiniClassId() {
        return miniClassId;
    }

    public void setMiniClassId(String miniClassId) {
        this.miniClassId = miniClassId;
    }

    public String getFirstSchoolTime() {
        return firstSchoolTime;
    }

    public void setFirstSchoolTime(String firstSchoolTime) {
        this.firstSchoolTime = firstSchoolTime;
    }
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public int getConsumePaidAmount() {
        return consumePaidAmount;
    }

    public void setConsumePaidAmount(int consumePaidAmount) {
        this.consumePaidAmount = consumePaidAmount;
    }

    public int getConsumePromotionAmount() {
        return consumePromotionAmount;
    }

    public void setConsumePromotionAmount(int consumePromotionAmount) {
        this.consumePromotionAmount = consumePromotionAmount;
    }

    public int getRealPromotionAmount() {
        return realPromotionAmount;
    }

    public void setRealPromotionAmount(int realPromotionAmount) {
        this.realPromotionAmount = realPromotionAmount;
    }

    public String getPromotionIds() {
        return promotionIds;
    }

    public void setPromotionIds(String promotionIds) {
        this.promotionIds = promotionIds;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }
}
