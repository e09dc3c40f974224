package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * Class signs of a school and grade (getAppClassSign4JqGrid.do).
 */
public class StuClass {
    private List<StuClassEntity> rows;

    public List<StuClassEntity> getRows() {
        return rows;
    }
}
