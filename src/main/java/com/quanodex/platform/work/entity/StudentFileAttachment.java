package com.quanodex.platform.work.entity;

/**
 * One attachment of a student file; entity is set locally to the file it belongs to.
 */
public class StudentFileAttachment {
    private String realPath;
    private StudentFileEntity entity;

    public String getRealPath() {
        return realPath;
    }

    public StudentFileEntity getEntity() {
        return entity;
    }

    public void setEntity(StudentFileEntity entity) {
        this.entity = entity;
    }
}
