/*
 * Connects a web page's video requests to Android screens and media tools, and reports results
 * back by calling JavaScript functions in the WebView. captureVideo and pickVideo store the page's
 * callback id and start an activity for result; the host must forward the outcome to
 * handleActivityResult. That method resolves the returned Uri to a file path, sends files under 2
 * MB as they are, and compresses larger ones into a timestamped mp4 first. sendVideoInfo reads the
 * duration, grabs a frame, and calls nativeGetVideoCallback with the stored callback id, then
 * clears it, so only one pick or capture can be pending at a time.
 */
package com.quanodex.platform.work.webview.media;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import com.prileria.android.util.StringUtil;
import com.vincent.videocompressor.VideoCompress;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ac.VideoGSYActivity;
import com.quanodex.platform.work.api.ResponseSubscriber;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.FileSizeUtils;
import com.quanodex.platform.work.utils.FileUtils;
import com.quanodex.platform.work.vu.dialog.VideoCompressDialog;
import com.quanodex.platform.work.webview.entity.VideoEntity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 视频相关js接口
 */

public class VideoBridge implements WebFileHandler {
    //录像code
    private final int captureRequestCode = 2;
    //视频上传code
    private final int pickRequestCode = 4;
    /**
     * Starts the intents and serves as the MediaPlayer and ContentResolver context.
     */
    private Activity activity;
    private WebView webView;
    /**
     * Callback id of the pending capture or pick; each new request overwrites it, and
     * sendVideoInfo reads it when the thumbnail arrives and then sets it to null.
     */
    private String callbackId;
    /**
     * Created in the compression onStart callback and dismissed in onSuccess or onFail, so it is
     * null until the first compression starts.
     */
    private VideoCompressDialog progressDialog;

    public VideoBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Quality extra 1 asks the camera app for high quality; the result returns to
     * handleActivityResult under captureRequestCode.
     */
    public void captureVideo(String callbackId) {
        this.callbackId = callbackId;
        Intent movieIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        movieIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(movieIntent, captureRequestCode);
    }

    /**
     * On Meizu devices the document picker is opened with an openable video filter; on all others
     * the picker lists the external video store. Either result arrives under pickRequestCode.
     */
    public void pickVideo(String callbackId) {
        this.callbackId = callbackId;
        Intent intent = new Intent();
        if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
        } else {
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, pickRequestCode);
    }

    /**
     * Hands the url to the player screen under "key_path"; nothing is reported back to the page.
     */
    public void playVideo(String url) {
        final Intent videoPlayerIntent = new Intent(activity, VideoGSYActivity.class);
        videoPlayerIntent.putExtra("key_path", url);
        activity.startActivity(videoPlayerIntent);
    }

    //发送视频第一帧
    public void sendVideoScreenshot(final String callbackId, final String path) {
        // An empty path returns at once and the page gets no callback.
        if (StringUtil.isEmpty(path)) {
            return;
        }

        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // Unlike sendVideoInfo, preparation is asynchronous, so the frame and duration are
            // only sent once the player reports it is ready.
            mediaPlayer.setDataSource(activity, AppUtils.toUri(path));
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    AppUtils.extractVideoFrame(path, new ResponseSubscriber<Bitmap>() {
                        @Override
                        public void onNext(Bitmap bitmap) {
                            super.onNext(bitmap);
                            // Duration is truncated to whole seconds, e.g. 5999 ms gives "5"; the
                            // player was only needed for it.
                            int seconds = mediaPlayer.getDuration() / 1000;
                            mediaPlayer.release();
                            // The size argument is null here, while sendVideoInfo passes the file
                            // length in bytes; this call uses the callbackId parameter, not the
                            // stored field.
                            webView.loadUrl(AppUtils.buildJsCall("nativeVideoShotCallback", new VideoEntity(path, String.valueOf(seconds), callbackId, null, "data:image/jpeg;base64," + Base64.encodeToString(FileUtils.bitmapToBytes(bitmap), Base64.NO_WRAP))));
                            bitmap.recycle();
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // On a data source failure the player is released and the page is never called.
            mediaPlayer.release();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled activity or a result without data ends the request silently, leaving
        // callbackId set.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == captureRequestCode) {
            //录像
            String vidPath= getVideoPath(activity, data.getData());
            if (!TextUtils.isEmpty(vidPath)) {
                // The size in MB is compared against 2; below that the original
                // file is sent unchanged, otherwise it is compressed first.
                double length = FileSizeUtils.getSize(vidPath, FileSizeUtils.SIZETYPE_MB);
                if (length < 2) {
                    sendVideoInfo(data.getData());
                } else {
                    compressAndSend(vidPath, buildOutputPath());
                }
            }
        } else if (requestCode == pickRequestCode) {
            //上传
            String vidPath = getVideoPath(activity, data.getData());
            //视频格式检查
            if(!TextUtils.isEmpty(vidPath) && !isSupportedVideo(vidPath)){
                // An unsupported extension only shows a toast; nothing is sent to the page.
                ToastUtil.show("暂不支持上传此格式文件");
            }else if (!TextUtils.isEmpty(vidPath)) {
                // Same 2 MB rule as for captures.
                double length = FileSizeUtils.getSize(vidPath, FileSizeUtils.SIZETYPE_MB);
                if (length < 2) {
                    sendVideoInfo(data.getData());
                } else {
                    compressAndSend(vidPath, buildOutputPath());
                }
            }
        }
    }


    private String buildOutputPath() {
        // The name carries the time to the second in the pattern yyyyMMdd_HHmmss, formatted with
        // the current UI locale.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "out_VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", currentLocale()).format(new Date()) + ".mp4";
    }
    //视频格式检查
    private boolean isSupportedVideo(String vidPath){
        File videoFile=new File(vidPath);
        String name=videoFile.getName();
        // Takes the text after the last dot, or the whole name when there is no dot, since
        // lastIndexOf gives -1 and -1 + 1 is 0; "clip.MP4" yields "mp4" after lowercasing and is
        // accepted, while "clip" is rejected.
        String suffix = name.substring(videoFile.getName().lastIndexOf(".") + 1,videoFile.getName().length()  );
        suffix = suffix.toLowerCase();
        return "avi".equals(suffix)||"mp4".equals(suffix)||"mpeg".equals(suffix)||"wmv".equals(suffix)||"mov".equals(suffix);
    }

    private Locale currentLocale() {
        Configuration config = activity.getResources().getConfiguration();
        // From Android N the first entry of the locale list is used; older versions read the
        // deprecated single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getPrimaryLocale(config) : getLocaleFromConfig(config);
    }

    @SuppressWarnings("deprecation")
    public static Locale getLocaleFromConfig(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getPrimaryLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    private void sendVideoInfo(final Uri data) {
        // Prepares synchronously on the calling thread to read the duration, which is truncated to
        // whole seconds.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(activity, data);
            mediaPlayer.prepare();
            int second = mediaPlayer.getDuration() / 1000;
            final String videoPath;
            // The path is resolved again from the Uri; for the file Uris built after compression
            // this is simply the Uri's path.
            if (!TextUtils.isEmpty(videoPath = getVideoPath(activity, data))) {
                AppUtils.extractVideoFrame(videoPath, new ResponseSubscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        super.onNext(bitmap);
                        webView.loadUrl(AppUtils.buildJsCall("nativeGetVideoCallback", new VideoEntity(videoPath, String.valueOf(second), callbackId, String.valueOf(new File(videoPath).length()), "data:image/jpeg;base64," + Base64.encodeToString(FileUtils.bitmapToBytes(bitmap), Base64.NO_WRAP))));
                        bitmap.recycle();
                        // Cleared only after a successful send; any exception, or an empty path,
                        // leaves the id set and sends nothing.
                        callbackId = null;
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Released before the frame arrives, which is fine because the duration has already
            // been copied into second.
            mediaPlayer.release();
        }
    }

    public String getVideoPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // The DATA column is the shared file-path column of the media store, so the image
            // constant works for video rows.
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Video.Media.MIME_TYPE};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // A null cursor or missing column throws here and is turned into a null return by
                // the catch below.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // An empty cursor falls through to the final return null; the finally block closes
                // the cursor on every exit.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // Any scheme other than content or file yields null.
            return uri.getPath();
        }
        return null;
    }

    @Override
    public void onDestroy() {
    }

    //视频压缩
    private void compressAndSend(final String srcPath, final String dstPath) {
        // When either path is empty, compression is skipped and the source file is sent directly.
        if (TextUtils.isEmpty(srcPath)||TextUtils.isEmpty(dstPath)) {
            sendVideoInfo(Uri.fromFile(new File(srcPath)));
            return;
        }
        // Callbacks: onStart() shows the blocking dialog, onSuccess() sends the compressed
        // file, onFail() sends the source, and onProgress(float) reports progress.
        VideoCompress.compressVideoLow(srcPath, dstPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                progressDialog = new VideoCompressDialog(activity);
                // Non-cancelable so the dialog cannot be dismissed while the encoder is still
                // writing dstPath.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onSuccess() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                sendVideoInfo(Uri.fromFile(new File(dstPath)));
                Log.d("boss", "视频压缩完成");
            }

            @Override
            public void onFail() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On failure the uncompressed source is sent, so the page still gets a result.
                sendVideoInfo(Uri.fromFile(new File(srcPath)));
                ToastUtil.show("视频压缩失败");
                Log.d("boss", "视频压缩失败");
            }

            @Override
            public void onProgress(float percent) {
                if (progressDialog != null) {
                    // The percentage is truncated for the dialog, e.g. 42.7 shows as 42.
                    progressDialog.setProgress((int) percent);
                }
            }
        });
    }
}
