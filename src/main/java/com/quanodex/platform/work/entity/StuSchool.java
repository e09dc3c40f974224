package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * Page of schools (getAppStudentSchoolList.do).
 */
public class StuSchool {
    private List<StuSchoolEntity> rows;

    public List<StuSchoolEntity> getRows() {
        return rows;
    }
}
