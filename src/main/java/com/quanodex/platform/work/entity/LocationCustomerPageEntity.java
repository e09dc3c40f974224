/*
 * Carries an exist flag and a page number through plain accessors; until set, exist reads false
 * and pageNo reads 0.
 */
package com.quanodex.platform.work.entity;

public class LocationCustomerPageEntity {

    private boolean exist;

    private int pageNo;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
