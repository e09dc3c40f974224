package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * Page of mini-class courses (getMiniClassCourseListNew.do).
 */
public class MiniClassCourses {
    private List<MiniClassCourse> rows;

    public List<MiniClassCourse> getRows() {
        return rows;
    }
}
