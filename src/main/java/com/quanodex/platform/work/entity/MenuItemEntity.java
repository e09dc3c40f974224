package com.quanodex.platform.work.entity;

/**
 * One menu entry of the login reply: id is the permission key, authority the web route, a non-
 * empty rtag opens the web page, rurl the report url.
 */
public class MenuItemEntity {
    private String id;
    private String rtag;
    private String authority;
    private String rurl;

    public String getId() {
        return id;
    }

    public String getRtag() {
        return rtag;
    }

    public String getAuthority() {
        return authority;
    }

    public String getRurl() {
        return rurl;
    }
}
