package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One uploaded attachment of a follow-up record: name is the local file name, aliName the OSS
 * object key (shown as the image path).
 */
public class attachmentEntity implements Parcelable {
    private String name;
    private String aliName;

    public attachmentEntity(String name, String aliName) {
        this.name = name;
        this.aliName = aliName;
    }

    public String getAliName() {
        return aliName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.aliName);
    }

    protected attachmentEntity(Parcel in) {
        this.name = in.readString();
        this.aliName = in.readString();
    }

    public static final Parcelable.Creator<attachmentEntity> CREATOR = new Parcelable.Creator<attachmentEntity>() {
        @Override
        public attachmentEntity createFromParcel(Parcel source) {
            return new attachmentEntity(source);
        }

        @Override
        public attachmentEntity[] newArray(int size) {
            return new attachmentEntity[size];
        }
    };
}
