/*
 * Holds the selections of a filter menu as plain fields: three integer positions, a follow-up
 * person id with its display name, and school, grade and class ids with their names. Callers fill
 * it through a constructor or setters and read it back through getters, and clone gives a copy
 * whose own fields can be changed without touching the original's.
 */
package com.quanodex.platform.work.entity;

import java.util.Map;

/**
 * Implementing Cloneable is what lets super.clone() in clone succeed instead of throwing
 * CloneNotSupportedException.
 */
public class SubsecriberSlidingMenuParams implements Cloneable {
    // 来源
    private int res_pos;
    // 等级
    private int lel_pos;
    // 类型
    private int status_pos;
    // 跟进人
    private String genjinren;

    private String genjinrenName;
    //学校Id
    private String stuSchoolId;
    //年级Id
    private  String stuGradeId;
    //班级Id
    private String  stuClassId;

    private String  stuSchoolName;
    //年级名称
    private  String stuGradeName;
    //班级名称
    private String  stuClassName;

    /**
     * clone copies this reference, not the map, so an original and its clone share one Map and see
     * each other's entry changes.
     */
    private Map<String,String> labels;

    /**
     * Every position starts at 0, and every String and labels start at null.
     */
    public SubsecriberSlidingMenuParams() {
    }

    /**
     * Sets only the three positions and genjinren; genjinrenName and the six school, grade and
     * class fields stay null.
     */
    public SubsecriberSlidingMenuParams(int res_pos, int lel_pos, int status_pos, String genjinren) {
        this.res_pos = res_pos;
        this.lel_pos = lel_pos;
        this.status_pos = status_pos;
        this.genjinren = genjinren;
    }

    public int getRes_pos() {
        return res_pos;
    }

    public void setRes_pos(int res_pos) {
        this.res_pos = res_pos;
    }

    public int getLel_pos() {
        return lel_pos;
    }

    public void setLel_pos(int lel_pos) {
        this.lel_pos = lel_pos;
    }

    public int getStatus_pos() {
        return status_pos;
    }

    public void setStatus_pos(int status_pos) {
        this.status_pos = status_pos;
    }

    public String getGenjinren() {
        return genjinren;
    }

    public void setGenjinren(String genjinren) {
        this.genjinren = genjinren;
    }

    public String getGenjinrenName() {
        return genjinrenName;
    }

    public void setGenjinrenName(String genjinrenName) {
        this.genjinrenName = genjinrenName;
    }

    public String getStuSchoolId() {
        return stuSchoolId;
    }

    public void setStuSchoolId(String stuSchoolId) {
        this.stuSchoolId = stuSchoolId;
    }

    public String getStuGradeId() {
        return stuGradeId;
    }

    public void setStuGradeId(String stuGradeId) {
        this.stuGradeId = stuGradeId;
    }

    public String getStuClassId() {
        return stuClassId;
    }

    public void setStuClassId(String stuClassId) {
        this.stuClassId = stuClassId;
    }

    public String getStuSchoolName() {
        return stuSchoolName;
    }

    public void setStuSchoolName(String stuSchoolName) {
        this.stuSchoolName = stuSchoolName;
    }

    public String getStuGradeName() {
        return stuGradeName;
    }

    public void setStuGradeName(String stuGradeName) {
        this.stuGradeName = stuGradeName;
    }

    public String getStuClassName() {
        return stuClassName;
    }

    public void setStuClassName(String stuClassName) {
        this.stuClassName = stuClassName;
    }

    /**
     * Field-by-field copy from Object.clone; Strings are immutable, so sharing their references
     * between copies is harmless.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
