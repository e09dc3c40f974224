/*
 * Base AuthRequest that carries a name as its params, a type string as its URL, a response object
 * and a growing list of role authorities. Roles are added through addRole. getAuthorities returns
 * a read-only view of the same list, so callers see later additions but cannot change the list.
 */
package com.quanodex.platform.work.core;

import com.prileria.android.auth.Authority;
import com.prileria.android.auth.AuthRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public abstract class RoleGroup<T> implements AuthRequest {
    private Collection<Authority> roles;
    private String name;
    private String type;
    private Collection<Authority> readonlyRoles;
    T data;

    @Override
    public Object getParams() {
        return getName();
    }

    private RoleGroup() {
        roles = new ArrayList<>();
        // The view wraps roles rather than copying it, so roles added later appear in
        // getAuthorities.
        readonlyRoles = Collections.unmodifiableCollection(roles);
    }

    @SuppressWarnings("unchecked")
    RoleGroup(AuthRequest<String, T> request) {
        this();
        //赋值
        this.name = request.getParams();
        this.data = request.getResponse();
        this.type = request.getUrl();
        //加入的权限（角色）
        Collection<? extends Authority> authorities = request.getAuthorities();
        roles.addAll(authorities);
    }

    public RoleGroup(String name, String type) {
        this();
        //赋值
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return type;
    }

    @Override
    public T getResponse() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    void addRole(String role) {
        roles.add(new Role(role));
    }

    @Override
    public Collection<? extends Authority> getAuthorities() {
        return readonlyRoles;
    }
}
