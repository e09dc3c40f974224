/*
 * Extends EduCommResponse with a list of contract rows and exposes it through ListProvider.
 * getList and getRows return the same reference, which is null until setRows runs.
 */
package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.ListProvider;

import java.util.List;

public class ContractListEntity extends EduCommResponse implements ListProvider<List<ContractListItemEntity>> {
    private List<ContractListItemEntity> rows;

    public List<ContractListItemEntity> getRows() {
        return rows;
    }

    public void setRows(List<ContractListItemEntity> rows) {
        this.rows = rows;
    }

    @Override
    public List<ContractListItemEntity> getList() {
        return rows;
    }
}
