/*
 * Holds the album picker's settings and flattens them into a Parcel, so they can be stored in a
 * Bundle and read back later. The public constructor supplies the defaults. The protected
 * constructor, reached through CREATOR, rebuilds an instance by reading the values in exactly the
 * order writeToParcel wrote them.
 */
package io.github.valvanex.imgselector;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;

import java.util.ArrayList;

public class AlbumConfig implements Parcelable {
    
    private int mode;               //选择模式

    private int maxCount;           //最大选择图片数量

    private boolean showCamera;             //显示拍照

    /**
     * Starts at -1, and the public constructor leaves it there until a colour is set.
     */
    @ColorInt
    private int themeColor = -1;     //主题颜色

    private ArrayList<String> selectedImages;       //已经选中的图片路径

    private int spanCount;          //活动grid显示的列数

    /**
     * Defaults are nine images at most, the camera tile shown, mode 1 and three grid columns;
     * selectedImages stays null until it is set.
     */
    public AlbumConfig() {
        maxCount = 9;
        showCamera = true;
        mode = 1;
        spanCount = 3;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean getShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(@ColorInt int themeColor) {
        this.themeColor = themeColor;
    }

    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<String> selectedImages) {
        this.selectedImages = selectedImages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeInt(this.maxCount);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.showCamera ? (byte) 1 : (byte) 0);
        dest.writeInt(this.spanCount);
        // The write order must match the Parcel constructor field for field; themeColor comes last
        // in both, after the list.
        dest.writeStringList(this.selectedImages);
        dest.writeInt(this.themeColor);
    }

    /**
     * Reads mode, maxCount, the camera byte, spanCount, the list and then themeColor, mirroring
     * writeToParcel; a reordering on either side would shift every later value.
     */
    protected AlbumConfig(Parcel in) {
        this.mode = in.readInt();
        this.maxCount = in.readInt();
        this.showCamera = in.readByte() != 0;
        this.spanCount = in.readInt();
        this.selectedImages = in.createStringArrayList();
        this.themeColor = in.readInt();
    }

    /**
     * Android uses this static field to rebuild an AlbumConfig from a Parcel, as when
     * AlbumFragment restores it from saved state.
     */
    public static final Creator<AlbumConfig> CREATOR = new Creator<AlbumConfig>() {
        @Override
        public AlbumConfig createFromParcel(Parcel source) {
            return new AlbumConfig(source);
        }

        @Override
        public AlbumConfig[] newArray(int size) {
            return new AlbumConfig[size];
        }
    };
}
