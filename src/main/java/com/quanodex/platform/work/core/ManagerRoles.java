/*
 * A ManagerUser RoleGroup; BaseSubscriber builds one from the stored credentials to
 * re-authenticate.
 */
package com.quanodex.platform.work.core;

import com.quanodex.platform.work.entity.ManagerUser;

public class ManagerRoles extends RoleGroup<ManagerUser> {
    public ManagerRoles(String name, String type) {
        super(name, type);
    }
}
