package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * Customers that clash with a new one (getCustomerListByNameAndContact.do); isPermission "1" =
 * saving a duplicate is not allowed.
 */
public class CustomerConflictList {
    private List<CustomerEntity> customers;
    private String isPermission;

    public List<CustomerEntity> getCustomers() {
        return customers;
    }

    public String getIsPermission() {
        return isPermission;
    }
}
