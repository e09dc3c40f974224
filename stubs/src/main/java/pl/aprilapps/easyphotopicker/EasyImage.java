/*
 * Stand-in for the unserved pl.aprilapps.easyphotopicker library: starts the system's image
 * picker (with the camera offered next to it) or the camera for a result, and turns that result
 * into a File handed to Callbacks: a camera shot is written straight to a file of the app's
 * pictures folder, a picked image is copied to the app's cache. The activity must pass its
 * results on to handleActivityResult.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class EasyImage {

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source);

        void onImagePicked(File imageFile, ImageSource source);

        void onCanceled(ImageSource source);
    }

    /** Request codes of the chooser and of the camera (webview/media/ImagePicker tests them). */
    private static final int REQ_PICK_PICTURE_FROM_CHOOSER = 7459;
    private static final int REQ_TAKE_PICTURE = 7460;

    private static final String PREFS = "pl.aprilapps.easyphotopicker";
    private static final String KEY_PHOTO_PATH = "last_photo_path";

    private EasyImage() {
    }

    /**
     * Lets the user pick an image from the gallery apps or take one with the camera.
     */
    public static void openChooser(Activity activity, String chooserTitle) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        Intent chooser = Intent.createChooser(pick, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent(activity)});
        activity.startActivityForResult(chooser, REQ_PICK_PICTURE_FROM_CHOOSER);
    }

    public static void openCamera(Activity activity) {
        activity.startActivityForResult(cameraIntent(activity), REQ_TAKE_PICTURE);
    }

    /**
     * Handles the results of openChooser and openCamera; other request codes are ignored. A
     * chooser result without a Uri came from the camera.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
                                            Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_PICK_PICTURE_FROM_CHOOSER && requestCode != REQ_TAKE_PICTURE) {
            return;
        }
        ImageSource source = requestCode == REQ_TAKE_PICTURE || data == null || data.getData() == null
                ? ImageSource.CAMERA
                : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source);
            return;
        }
        try {
            File file;
            if (source == ImageSource.CAMERA) {
                file = lastPhotoFile(activity);
                if (file == null || file.length() == 0) {
                    throw new IOException("The camera wrote no photo");
                }
                forgetLastPhoto(activity);
            } else {
                file = copyToCache(activity, data.getData());
            }
            callbacks.onImagePicked(file, source);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    /**
     * The file the camera was last asked to write to, when it exists (a cancelled shot may leave
     * an empty one); null otherwise.
     */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        File file = lastPhotoFile(context);
        forgetLastPhoto(context);
        return file != null && file.exists() ? file : null;
    }

    private static Intent cameraIntent(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + UUID.randomUUID() + ".jpg");
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_PHOTO_PATH, photo.getAbsolutePath()).apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // the camera app writes through the app's FileProvider (a file: uri may not leave the app)
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static File lastPhotoFile(Context context) {
        String path = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PHOTO_PATH, null);
        return path == null ? null : new File(path);
    }

    private static void forgetLastPhoto(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_PHOTO_PATH).apply();
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + UUID.randomUUID() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }
}
