package com.mivarel.localalbumlibrary.model;

/**
 * 相片类型，拍照占位还是真实的相片
 */
public enum PhotoType {
    /**
     * Holds no file; it marks the tile that launches the camera.
     */
    TAKEPHOTO,//代表是相机拍出来的占位，否则就是正常的文件相片类型
    PICTURE//代表正常的文件相片
}
