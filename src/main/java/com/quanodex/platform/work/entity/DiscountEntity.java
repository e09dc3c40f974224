package com.quanodex.platform.work.entity;

/**
 * One promotion of findPromotionListForApp.do.
 */
public class DiscountEntity {
    private String id;
    private String name;
    private String promotionCategory;
    private String promotionType;
    private String promotionMainType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPromotionCategory() {
        return promotionCategory;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getPromotionMainType() {
        return promotionMainType;
    }
}
