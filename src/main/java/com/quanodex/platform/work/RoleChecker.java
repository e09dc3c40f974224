/*
 * Answers permission questions for the current user by checking whether the session's role codes
 * contain a fixed code string. Each public has...Auth method maps one feature to one code through
 * hasRole. The singleton keeps no state of its own, so each answer reflects the session at the
 * moment of the call.
 */
package com.quanodex.platform.work;

import com.prileria.android.util.CollectionUtils;
import com.quanodex.platform.work.utils.UserSession;

/**
 * 角色检查器，用来检查是否拥有某种角色
 */

public class RoleChecker {


    private static RoleChecker instance;


    public static RoleChecker getInstance() {
        // Created lazily on first use; the lock is taken only while instance is still null, and
        // the inner check stops two racing threads from each creating one.
        if(instance == null) {
            synchronized(RoleChecker.class) {
                if (instance == null) {
                    instance = new RoleChecker();
                }
            }
        }
        return instance;
    }


    /**
     * 检查用户是否拥有相应角色
     */
    private boolean hasRole(String roleCode) {
        // With no session or no role codes, every permission is denied.
        if (UserSession.getInstance() == null || CollectionUtils.isEmpty(UserSession.getInstance().getRoleCode())) {
            return false;
        }

        // The match uses the collection's contains, so the code must equal an entry exactly; for
        // example, "cusDetailApp" matches only an entry spelled the same way.
        if (UserSession.getInstance().getRoleCode().contains(roleCode)) {
            return true;
        }
        return false;
    }

    //客户详情的查看权限
    public boolean hasCusDetailAuth() {
        // Each method like this one passes a single fixed code to hasRole; adding a permission
        // means adding another method with its own code string.
        return hasRole("cusDetailApp");
    }
    //跟进记录查看权限
    public boolean hasCusFollowRecordAuth() {
        return hasRole("cusFollowRecordApp");
    }
    //客户新增合同权限
    public boolean hasCusNewContractAuth() {
        return hasRole("cusNewContractApp");
    }
    //客户联系权限
    public boolean hasCusContactAuth() {
        return hasRole("cusContactApp");
    }
    //客户跟进权限
    public boolean hasCusFollowUpAuth() {
        return hasRole("cusFollowUpApp");
    }

    //编辑客户信息权限
    public boolean hasCusEditInfoAuth() {
        return hasRole("cusEditInfoApp");
    }

    //保存客户权限
    public boolean hasSaveCustomerAuth() {
        return hasRole("saveCustomerApp");
    }

    //学生详细信息查看权限
    public boolean hasStudentDetailInfoAuth() {
        return hasRole("studentDetailInfoApp");
    }
    //学生电话权限
    public boolean hasStudentPhoneCallAuth() {
        return hasRole("studentPhoneCallApp");
    }

    //学生联系方式修改
    public boolean hasFormatStudentContactAuth() {
        return hasRole("formatStudentContactApp");
    }

    //学生列表更多权限
    public boolean hasStudentListMoreAuth() {
        return hasRole("studentListMoreApp");
    }

}
