package com.quanodex.platform.work.PhonRecorder.entity;

import java.util.List;

/**
 * Labels of one customer (data of getCustomerTags.do); an item may hold several comma-joined
 * names.
 */
public class CustomerLabelEntity<T> {
    private List<T> tagList;

    public List<T> getTagList() {
        return tagList;
    }
}
