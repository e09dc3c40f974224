/*
 * Filter parameters for a subscriber query: deal status, resource type, level, genjinren, grade,
 * class type, school and a list of labels, passed between Android components as a Parcelable.
 * writeToParcel writes seven strings and then the label list, and the Parcel constructor reads
 * them back in the same order, which CREATOR depends on. The only public constructor takes just
 * the deal status, so every other field stays null until its setter runs.
 */
package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubsecriberParams implements Parcelable,Cloneable {

    private String dealStatus;
    private String resType;
    private String cusLevl;
    private String genjinren;
    private String gradeId;//年级ID
    private String classSignId;//班型ID
    private String schoolId;//学校ID
    /**
     * May be null. writeStringList and createStringArrayList carry a null list across as null, and
     * a non-null list arrives as a new ArrayList of its strings.
     */
    private List<String> labels;

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Stores the caller's list itself rather than a copy. Later changes to that list show up here
     * and in whatever gets parcelled.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public SubsecriberParams(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public static final Parcelable.Creator<SubsecriberParams> CREATOR = new Creator<SubsecriberParams>() {
        @Override
        public SubsecriberParams createFromParcel(Parcel source) {
            return new SubsecriberParams(source);
        }

        @Override
        public SubsecriberParams[] newArray(int size) {
            return new SubsecriberParams[size];
        }
    };

    /**
     * This order must mirror writeToParcel: seven strings, then the label list. A mismatch puts
     * values in the wrong fields or reads the list from the wrong position.
     */
    protected SubsecriberParams(Parcel in) {
        this.dealStatus = in.readString();
        this.resType = in.readString();
        this.cusLevl = in.readString();
        this.genjinren = in.readString();
        this.gradeId = in.readString();
        this.classSignId = in.readString();
        this.schoolId = in.readString();
        this.labels = in.createStringArrayList();
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getCusLevl() {
        return cusLevl;
    }

    public void setCusLevl(String cusLevl) {
        this.cusLevl = cusLevl;
    }

    public String getGenjinren() {
        return genjinren;
    }

    public void setGenjinren(String genjinren) {
        this.genjinren = genjinren;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getClassSignId() {
        return classSignId;
    }

    public void setClassSignId(String classSignId) {
        this.classSignId = classSignId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dealStatus);
        dest.writeString(this.resType);
        dest.writeString(this.cusLevl);
        dest.writeString(this.genjinren);
        dest.writeString(this.gradeId);
        dest.writeString(this.classSignId);
        dest.writeString(this.schoolId);
        // The list is written last so the constructor can read it after all the strings.
        dest.writeStringList(this.labels);
    }
}
