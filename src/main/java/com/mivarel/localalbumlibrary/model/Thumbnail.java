/*
 * Pairs the content URI and the filesystem path of one MediaStore thumbnail, as built by
 * AlbumLoader.loadThumbnail. AlbumConfig2.displayThumbnail loads from the path and falls back to
 * the original image when the path is null or empty.
 */
package com.mivarel.localalbumlibrary.model;

import java.io.Serializable;

/**
 * 缩略图信息属性
 */
public class Thumbnail implements Serializable {
    private String thumbnailUri;//缩略图的Uri
    private String thumnailPath;//缩略图所在文件路径

    public Thumbnail(String thumbnailUri, String thumnailPath) {
        this.thumbnailUri = thumbnailUri;
        this.thumnailPath = thumnailPath;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getThumnailPath() {
        return thumnailPath;
    }

    public void setThumnailPath(String thumnailPath) {
        this.thumnailPath = thumnailPath;
    }
}
