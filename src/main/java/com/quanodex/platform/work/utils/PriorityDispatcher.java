package com.quanodex.platform.work.utils;

import com.quanodex.platform.work.entity.PriorityEnum;

/**
 * Picks the action a user's course priority allows on a course in its current status. A course
 * moves NEW -> TEACHER_ATTENDANCE -> STUDY_MANAGER_AUDITED -> CHARGED; each priority acts on its own
 * step only: teacher attendance on a NEW or TEACHER_ATTENDANCE course, the study manager's check on
 * a TEACHER_ATTENDANCE course, fee deduction on a STUDY_MANAGER_AUDITED course. Any other pairing
 * (or no priority) calls nothing.
 */
public class PriorityDispatcher {

    private final EmptyActionCallback callback;
    private final String courseStatus;

    public PriorityDispatcher(EmptyActionCallback callback, String courseStatus) {
        this.callback = callback;
        this.courseStatus = courseStatus;
    }

    public void dispatch(PriorityEnum priority) {
        if (PriorityEnum.TEACHERAUDIT == priority) {
            if (ClassStatus.NEW.getValue().equals(courseStatus) || ClassStatus.TEACHER_ATTENDANCE.getValue().equals(courseStatus)) {
                callback.onTeacherAudit();
            }
        } else if (PriorityEnum.STADUYMANAGERAUDIT == priority) {
            if (ClassStatus.TEACHER_ATTENDANCE.getValue().equals(courseStatus)) {
                callback.onStudyManagerAudit();
            }
        } else if (PriorityEnum.CONFIRMATIONFEE == priority) {
            if (ClassStatus.STUDY_MANAGER_AUDITED.getValue().equals(courseStatus)) {
                callback.onConfirmationFee();
            }
        }
    }

    /**
     * Course status: the code the server sends and its label.
     */
    public enum ClassStatus {
        NEW("NEW", "未上课"),
        TEACHER_ATTENDANCE("TEACHER_ATTENDANCE", "老师已考勤"),
        STUDY_MANAGER_AUDITED("STUDY_MANAGER_AUDITED", "学管已核对"),
        CHARGED("CHARGED", "已结算"),
        TEACHER_LEAVE("TEACHER_LEAVE", "老师请假"),
        STUDENT_LEAVE("STUDENT_LEAVE", "学生请假");

        private final String value;
        private final String name;

        ClassStatus(String value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Callback with empty actions; override the ones the screen offers.
     */
    public static class EmptyActionCallback {

        public void onTeacherAudit() {
        }

        public void onStudyManagerAudit() {
        }

        public void onConfirmationFee() {
        }
    }
}
