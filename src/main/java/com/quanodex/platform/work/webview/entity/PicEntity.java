package com.quanodex.platform.work.webview.entity;

/**
 * A picked picture for the page (nativeImgPickerForAndroid): the JPEG as a data URL, its source
 * path, the running count and its index in the batch.
 */
public class PicEntity {
    private String imgData;
    private String path;
    private int count;
    private int index;

    public PicEntity(String imgData, String path, int count, int index) {
        this.imgData = imgData;
        this.path = path;
        this.count = count;
        this.index = index;
    }
}
