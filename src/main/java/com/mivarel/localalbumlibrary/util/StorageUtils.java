package com.mivarel.localalbumlibrary.util;

import android.content.Context;
import android.os.Environment;

import com.mivarel.localalbumlibrary.model.AlbumConfig2;

import java.io.File;

/**
 * Where camera shots taken from the album are stored.
 */
public class StorageUtils {

    /**
     * Returns AlbumConfig2.cachePath under the external storage root, or under the app's own
     * files directory when external storage is not mounted; the directory is created if missing.
     */
    public static String getStorageDir(Context context) {
        File root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = context.getFilesDir();
        }
        File dir = new File(root, AlbumConfig2.cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
