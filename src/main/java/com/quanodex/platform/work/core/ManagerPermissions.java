/*
 * A RoleGroup carrying ManagerUser data, built from a name and a type string.
 */
package com.quanodex.platform.work.core;

import com.quanodex.platform.work.entity.ManagerUser;

public class ManagerPermissions extends RoleGroup<ManagerUser> {
    public ManagerPermissions(String name, String type) {
        super(name, type);
    }
}
