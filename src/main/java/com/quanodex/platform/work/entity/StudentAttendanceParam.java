/*
 * Holds one student's attendance entry (student id, attendance type and absence remark) so it can
 * be passed between Android components as a Parcelable and compared by value. writeToParcel and
 * the Parcel constructor move the three strings in one fixed order, and CREATOR relies on that
 * order to rebuild an instance. equals and hashCode both use the same three fields and handle
 * null, so equal objects always hash alike.
 */
package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生上课考勤请求参数
 */
public class StudentAttendanceParam implements Parcelable {

    private String studentId; //学生ID
    private String attendanceType;//考勤类型
    private String absentRemark;//旷课原因

    public StudentAttendanceParam(String studentId, String attendanceType, String absentRemark) {
        this.studentId = studentId;
        this.attendanceType = attendanceType;
        this.absentRemark = absentRemark;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getAbsentRemark() {
        return absentRemark;
    }

    public void setAbsentRemark(String absentRemark) {
        this.absentRemark = absentRemark;
    }

    /**
     * The platform uses this to rebuild instances. createFromParcel delegates to the protected
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<StudentAttendanceParam> CREATOR = new Creator<StudentAttendanceParam>() {
        @Override
        public StudentAttendanceParam createFromParcel(Parcel source) {
            return new StudentAttendanceParam(source);
        }

        @Override
        public StudentAttendanceParam[] newArray(int size) {
            return new StudentAttendanceParam[size];
        }
    };

    /**
     * Reads studentId, attendanceType and absentRemark in exactly the order writeToParcel writes
     * them. Reordering either side shifts every value into the wrong field.
     */
    protected StudentAttendanceParam(Parcel in) {
        this.studentId = in.readString();
        this.attendanceType = in.readString();
        this.absentRemark = in.readString();
    }

    @Override
    public String toString() {
        // Builds a JSON-like string with every value wrapped in quotes, and a null field prints as
        // the text null. For example, id s1, type A and remark null give
        // {"studentId":"s1","attendanceType":"A","absentRemark":"null"}.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"studentId\":");
        sb.append("\"");
        sb.append(this.studentId);
        sb.append("\",");
        sb.append("\"attendanceType\":");
        sb.append("\"");
        sb.append(this.attendanceType);
        sb.append("\",");
        sb.append("\"absentRemark\":");
        sb.append("\"");
        sb.append(this.absentRemark);
        sb.append("\"}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        // Two params are equal only when all three fields match. Two nulls count as equal, and a
        // null never equals a non-null value. Any other type, including null, yields false.
        if (o instanceof StudentAttendanceParam) {
            StudentAttendanceParam other = (StudentAttendanceParam) o;
            return ((this.getStudentId() == null ? other.getStudentId() == null : this.getStudentId().equals(other.getStudentId()))
                    && (this.getAttendanceType() == null ? other.getAttendanceType() == null : this.getAttendanceType().equals(other.getAttendanceType()))
                    && (this.getAbsentRemark() == null ? other.getAbsentRemark() == null : this.getAbsentRemark().equals(other.getAbsentRemark())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares using a multiplier of 31, with null
        // contributing 0. All-null fields therefore hash to 0, and int overflow simply wraps.
        int result = this.getStudentId() == null ? 0 : this.getStudentId().hashCode();
        result = 31 * result + (this.getAttendanceType() == null ? 0 : this.getAttendanceType().hashCode());
        result = 31 * result + (this.getAbsentRemark() == null ? 0 : this.getAbsentRemark().hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.studentId);
        dest.writeString(this.attendanceType);
        dest.writeString(this.absentRemark);
    }
}
