package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * Promotion list (findPromotionListForApp.do).
 */
public class DiscountRootEntity {
    private List<DiscountEntity> rows;

    public List<DiscountEntity> getRows() {
        return rows;
    }
}
