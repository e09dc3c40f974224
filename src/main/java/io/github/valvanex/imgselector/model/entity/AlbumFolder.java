package io.github.valvanex.imgselector.model.entity;

import java.util.ArrayList;

/**
 * A folder of the device album: its name and its images, the first of which is the cover.
 */
public class AlbumFolder {

    private String name;

    private ArrayList<ImageInfo> images = new ArrayList<>();

    public AlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ImageInfo> getImages() {
        return images;
    }

    /**
     * The path of the newest image, or null for an empty folder.
     */
    public String getCover() {
        return images.isEmpty() ? null : images.get(0).getPath();
    }
}
