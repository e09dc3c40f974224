package io.github.valvanex.imgselector.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the device album: its file path and whether it is in the current selection.
 */
public class ImageInfo implements Parcelable {

    private String path;

    private boolean selected;

    public ImageInfo(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected ImageInfo(Parcel in) {
        this.path = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
