package com.quanodex.platform.work.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.config.AppConfig;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.entity.LocalCallRecordEntity;
import com.quanodex.platform.work.entity.UploadEntity;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.UploadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static helpers shared by the screens: sizes and keyboard, theme colours, bitmaps and files,
 * the web page bridge, the call log.
 */
public class AppUtils {

    /** Prefs.getAppTheme value of the red theme; every other value is the default blue one. */
    private static final String THEME_RED = "RED";

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard from whatever field of the activity's window holds it.
     */
    public static void hideKeyboard(Context context, Activity activity) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static boolean isRedTheme() {
        return THEME_RED.equalsIgnoreCase(Prefs.getInstance().getAppTheme());
    }

    /**
     * The theme's primary colour as a colour resource id (Prefs.getAppTheme, set from the
     * institution's style at login).
     */
    public static int getPrimaryColor(Context context) {
        return isRedTheme() ? R.color.theme_red_primary : R.color.theme_blue_primary;
    }

    /**
     * The theme's lighter second colour as a colour resource id.
     */
    public static int getPrimaryColorSecond(Context context) {
        return isRedTheme() ? R.color.theme_red_primary_second : R.color.theme_blue_primary_second;
    }

    /**
     * The theme as a style resource id: R.style.AppThemeRed or the default R.style.AppTheme.
     */
    public static int getThemeStyle() {
        return isRedTheme() ? R.style.AppThemeRed : R.style.AppTheme;
    }

    /**
     * Scheme and host of the server of the saved environment, without a path.
     */
    public static String getBuildEnvironmentUrl() {
        return AppConfig.getUrl();
    }

    /**
     * Decodes the image at no less than the requested size, shrunk by a power of two to save
     * memory; null when the file is not an image.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap turned clockwise by the degrees; 0 and the unknown -1
     * (DisplayConfig.errorDegree) leave it as it is.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The largest centred square of the bitmap.
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readStreamBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * The picture for upload: at most about 640 px, turned upright by its EXIF orientation, JPEG at
     * quality 85; null when the file is not an image.
     */
    public static byte[] readImageAsJpegBytes(Context context, File file) {
        Bitmap bitmap = rotateBitmap(DisplayConfig.getRotationDegree(file.getPath()), decodeSampledBitmap(file.getPath(), 640, 640));
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /**
     * The file path behind a file:// or media content:// uri, or null when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static Uri toUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Reads the first frame of the video off the main thread and hands it to the subscriber on the
     * main thread.
     */
    public static Subscription extractVideoFrame(String path, Subscriber<Bitmap> subscriber) {
        return Observable.just(path)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String videoPath) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(videoPath);
                            return retriever.getFrameAtTime();
                        } finally {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                // Declared by newer SDKs only; nothing is left to free then.
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uploads one file to the server's file store. The callback runs on the main thread:
     * onSuccess with the UploadEntity (its new name on the server), onFailure with the
     * UploadEntity of a refused upload (may be null) or null after a network error.
     */
    public static Subscription uploadFile(File file, final UploadCallback callback) {
        List<MultipartBody.Part> parts = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", UserSession.getInstance().getToken())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build().parts();
        return WorkService.getInstance().uploadFile(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<XBCommonEntityResponse<UploadEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.onFailure(null);
                    }

                    @Override
                    public void onNext(XBCommonEntityResponse<UploadEntity> response) {
                        if (response != null && response.isSuccess()) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onFailure(response == null ? null : response.getData());
                        }
                    }
                });
    }

    /**
     * "javascript:fn({...})": calls the page's function with the entity as a JSON object.
     */
    public static String buildJsCall(String function, Object entity) {
        return "javascript:" + function + "(" + new Gson().toJson(entity) + ")";
    }

    /**
     * Milliseconds as seconds with one decimal, cut not rounded: 12345 gives "12.3".
     */
    public static String formatDuration(long millis) {
        return String.valueOf(millis / 100 / 10.0);
    }

    /**
     * The raw (still encoded) value of a query parameter anywhere in the url, also after a "#"
     * route; null when the url has no such parameter.
     */
    public static String getQueryParam(String url, String key) {
        Matcher matcher = Pattern.compile("[?&]" + Pattern.quote(key) + "=([^&#]*)").matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * "a,b,c".
     */
    public static String joinWithComma(String[] values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * The non-empty values, separated by a space; null and empty ones are left out.
     */
    public static String joinNonEmpty(String... values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (value != null && value.length() > 0) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /**
     * True when a service of this class name is running in the app.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The latest call-log entry for the number (its duration in seconds and start time in epoch
     * milliseconds), or null when the log holds none. Needs READ_CALL_LOG.
     */
    public static LocalCallRecordEntity queryCallRecord(Context context, String number) {
        LocalCallRecordEntity record = null;
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE},
                CallLog.Calls.NUMBER + "=?", new String[]{number}, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                record = new LocalCallRecordEntity(cursor.getLong(1), cursor.getLong(0));
            }
            cursor.close();
        }
        return record;
    }

    /**
     * Builds the object from the map the way Gson would from the same JSON; null when the map
     * does not fit the class.
     */
    public static <T> T mapToObject(Class<T> type, Map<String, Object> map) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(gson.toJsonTree(map), type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteRecursively(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
