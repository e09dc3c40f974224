/*
 * Describes one album entry as filled in by AlbumLoader: an image, a video or the TAKEPHOTO camera
 * placeholder. Identity rests on the file path alone, because equals and hashCode use only path.
 * That is what lets AlbumLoader reject duplicate selections and remove items by path. Thumbnail is
 * Serializable too, so a Photo serializes together with its thumbnail.
 */
package com.mivarel.localalbumlibrary.model;

import java.io.Serializable;

public class Photo implements Serializable {
    private String originalUri;
    private String path;
    private int orientation;
    private int size;
    private Thumbnail thumbnailFile;
    private PhotoType photoType;//相片类型，类型为拍照还是真实的相片


    /**
     * Defaults to PICTURE, and loadVideos uses this constructor as well, so videos are typed
     * PICTURE too.
     */
    public Photo() {
        this(PhotoType.PICTURE);
    }

    public Photo(PhotoType photoType) {
        this.photoType = photoType;
    }

    public String getOriginalUri() {
        return originalUri;
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Thumbnail getThumbnailFile() {
        return thumbnailFile;
    }

    public void setThumbnailFile(Thumbnail thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    public PhotoType getPhotoType() {
        return photoType;
    }

    public void setPhotoType(PhotoType photoType) {
        this.photoType = photoType;
    }

    /**
     * Two Photo objects for the same file are equal even when their URI, size or thumbnail differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Photo photo = (Photo) o;
        return path.equals(photo.path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
