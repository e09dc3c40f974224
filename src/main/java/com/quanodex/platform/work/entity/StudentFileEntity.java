package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * One student file (getStudentFile.do) with its attachments.
 */
public class StudentFileEntity {
    private String createTime;
    private String docDescription;
    private String studentFileTypeName;
    private List<StudentFileAttachment> studentFileAttchments;

    public String getCreateTime() {
        return createTime;
    }

    public String getDocDescription() {
        return docDescription;
    }

    public String getStudentFileTypeName() {
        return studentFileTypeName;
    }

    public List<StudentFileAttachment> getStudentFileAttchments() {
        return studentFileAttchments;
    }
}
