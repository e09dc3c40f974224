package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.ListProvider;

import java.util.List;

/**
 * Page of products to choose (findProductForChooseForApp.do).
 */
public class OrderListEntity implements ListProvider<List<OrderInnerEntity>> {
    private List<OrderInnerEntity> rows;

    public List<OrderInnerEntity> getRows() {
        return rows;
    }

    /**
     * The rows of this page (DataLoader counts them to find the last page).
     */
    @Override
    public List<OrderInnerEntity> getList() {
        return rows;
    }
}
