package com.quanodex.platform.work.PhonRecorder.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chosen label: labelName in the group labelGroupId, saved under tag (the group's column
 * name); multiple 0 = the group allows one choice. Sorted by group, then by name.
 */
public class SingleLabelEntity implements Parcelable, Comparable<SingleLabelEntity> {
    private String labelName;
    private String tag;
    private int labelGroupId;
    private int multiple;

    public SingleLabelEntity(String labelName, String tag, int labelGroupId, int multiple) {
        this.labelName = labelName;
        this.tag = tag;
        this.labelGroupId = labelGroupId;
        this.multiple = multiple;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLabelGroupId() {
        return labelGroupId;
    }

    public void setLabelGroupId(int labelGroupId) {
        this.labelGroupId = labelGroupId;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    @Override
    public int compareTo(SingleLabelEntity another) {
        if (labelGroupId != another.labelGroupId) {
            return labelGroupId < another.labelGroupId ? -1 : 1;
        }
        String name = labelName == null ? "" : labelName;
        return name.compareTo(another.labelName == null ? "" : another.labelName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.labelName);
        dest.writeString(this.tag);
        dest.writeInt(this.labelGroupId);
        dest.writeInt(this.multiple);
    }

    protected SingleLabelEntity(Parcel in) {
        this.labelName = in.readString();
        this.tag = in.readString();
        this.labelGroupId = in.readInt();
        this.multiple = in.readInt();
    }

    public static final Parcelable.Creator<SingleLabelEntity> CREATOR = new Parcelable.Creator<SingleLabelEntity>() {
        @Override
        public SingleLabelEntity createFromParcel(Parcel source) {
            return new SingleLabelEntity(source);
        }

        @Override
        public SingleLabelEntity[] newArray(int size) {
            return new SingleLabelEntity[size];
        }
    };
}
