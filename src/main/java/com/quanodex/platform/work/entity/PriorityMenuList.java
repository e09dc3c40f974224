/*
 * Menu entries, each pairing a permission key string with a Chinese display label. The field named
 * value holds the label, not the key; the key is in key. All but one entry hold a single key.
 */
package com.quanodex.platform.work.entity;

public enum PriorityMenuList {
    StudentManagerConfirmApp("1to1StudentManagerConfirmApp", "1对1考勤确认"),
    ClassCourseCheckApp("1to1ClassCourseCheckApp", "1对1课程查看"),
    TeacherAttendanceApp("1to1AttendanceApp", "1对1考勤"),
    TeachingManagerDecFeeApp("1to1TeachingManagerDecFeeApp", "1对1课时扣费"),
    miniClassAttendanceApp("miniClassCourseApp", "班课考勤"),
    miniClassCostApp("miniClassCostApp", "班课扣费"),
    customerManagerApp("customerManagerApp", "客户管理"),
    studentManagerApp("studentListApp", "学员管理"),
    reportApp("reportApp", "报表管理"),
    goOrLeaveSchoolApp("goOrLeaveSchoolApp", "学员到离校"),
    contractListApp("contractListApp", "合同管理"),
    saveContractApp("saveContractApp", "新增报名"),
    saveCustomerApp("saveCustomerApp", "新增客户"),
    miniClassCourseCheckApp("miniClassCourseCheckApp", "班课课程查看"),
    btnCancelMiniClassCostApp("btnCancelMiniClassCostApp", "班课取消扣费权限"),
    studentCommentApp("studentCommentApp", "课堂报告"),
    oneOnNAttendanceApp("oneOnNAttendanceApp", "1对N考勤"),
    teacherCourseTable("teacherCourseTable", "老师课表"),
    /**
     * The only entry whose key packs four keys joined by commas, so a whole-string comparison
     * against any one of them does not match.
     */
    auditManage("app_my_audit,app_my_waiting_audit,app_my_audited,app_audit_list", "审批管理"),
    askForLeave("studentLeaveApp", "学生请假");

    PriorityMenuList(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;
}
