package com.quanodex.platform.work.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Course consumption of one week (getCourseConsume*.do): weekstr names the week.
 */
public class ClassComsume {
    private String weekstr;
    private List<AccountChargeRecordsVo> recordList;

    public String getWeekstr() {
        return weekstr;
    }

    public List<AccountChargeRecordsVo> getRecordList() {
        return recordList;
    }

    /**
     * One charged course; quality is the number of hours charged and may be null.
     */
    public static class AccountChargeRecordsVo {
        private BigDecimal quality;
        private String studentName;
        private String grade;
        private String subject;
        private String courseDate;
        private String courseTime;

        public BigDecimal getQuality() {
            return quality;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getGrade() {
            return grade;
        }

        public String getSubject() {
            return subject;
        }

        public String getCourseDate() {
            return courseDate;
        }

        public String getCourseTime() {
            return courseTime;
        }
    }
}
