package com.quanodex.platform.work.entity;

import java.util.Map;

/**
 * Select options (getSelectOption.do): code to label.
 */
public class FollowTypeEntity {
    private Map<String, String> followType;

    public Map<String, String> getFollowType() {
        return followType;
    }
}
