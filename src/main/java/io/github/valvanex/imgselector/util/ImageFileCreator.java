package io.github.valvanex.imgselector.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates the files that camera photos and cropped images are written to.
 */
public class ImageFileCreator {

    /**
     * Creates a new empty jpg file in the public Pictures folder, so the media scanner can index it.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create " + storageDir);
        }
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", storageDir);
    }
}
