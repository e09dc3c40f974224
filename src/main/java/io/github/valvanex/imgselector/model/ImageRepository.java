package io.github.valvanex.imgselector.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import io.github.valvanex.imgselector.R;
import io.github.valvanex.imgselector.model.entity.AlbumFolder;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device images from the MediaStore and keeps the paths selected in the current session.
 */
public class ImageRepository {

    private static ImageRepository instance;

    public static synchronized ImageRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ImageRepository(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;

    /** Selected image paths, in the order they were picked **/
    private final ArrayList<String> selectedImages = new ArrayList<>();

    private ImageRepository(Context context) {
        this.context = context;
    }

    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Starts a new session with the given paths selected (none when null).
     */
    public void setSelectedImages(List<String> images) {
        selectedImages.clear();
        if (images != null) {
            selectedImages.addAll(images);
        }
    }

    /**
     * Takes the image out of the selection, or adds it when fewer than maxCount are selected.
     *
     * @return false when the image could not be added because the selection is full
     */
    public boolean toggleSelection(ImageInfo image, int maxCount) {
        if (image.isSelected()) {
            image.setSelected(false);
            selectedImages.remove(image.getPath());
            return true;
        }
        if (selectedImages.size() >= maxCount) {
            return false;
        }
        image.setSelected(true);
        selectedImages.add(image.getPath());
        return true;
    }

    /**
     * Queries all images, newest first. The first folder holds every image; the others are the
     * device folders. An image is one object in both, so its selection shows in either. Empty when
     * there are no images. Runs a query: call it off the main thread.
     */
    public List<AlbumFolder> loadFolders() {
        List<AlbumFolder> folders = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return folders;
        }
        AlbumFolder all = new AlbumFolder(context.getString(R.string.imgselector_all_images));
        Map<String, AlbumFolder> byName = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                String bucket = cursor.getString(1);
                ImageInfo image = new ImageInfo(path, selectedImages.contains(path));
                all.getImages().add(image);
                AlbumFolder folder = byName.get(bucket);
                if (folder == null) {
                    folder = new AlbumFolder(bucket);
                    byName.put(bucket, folder);
                }
                folder.getImages().add(image);
            }
        } finally {
            cursor.close();
        }
        if (!all.getImages().isEmpty()) {
            folders.add(all);
            folders.addAll(byName.values());
        }
        return folders;
    }
}
