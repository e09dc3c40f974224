/*
 * Full-screen viewer for one image, given as a URL or a local path in the intent, that finishes on
 * a single tap. When the intent enables it, a long press opens a save dialog. Saving runs on a
 * worker thread that downloads or decodes the image, writes it as a JPEG under DCIM and registers
 * it with the media store, reporting through toasts posted to the UI thread. Each resume checks
 * the storage permissions and shows a settings dialog when any is missing.
 */
package com.quanodex.platform.work.frg;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.BorderImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.AppSettingsHelper;
import com.quanodex.platform.work.utils.PermissionChecker;
import com.quanodex.platform.work.vu.SavePictureDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConversationImageActivity extends AppCompatActivity {

    private static final String KEY_IMAGE_URL = "key_image_url";
    private static final String EXTRA_OPEN_LONG_CLICK_KEY = "extra_open_long_click";

    @Bind(R.id.imageview)
    BorderImageView mImageview;
    private GestureDetector gestureDetector;
    private String imageUrl;
    private boolean longClickEnabled = false;
    private PermissionChecker permissionChecker;
    /**
     * Checked on every resume, since saving writes to external storage.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_borderimageview);
        // Binding must come before initData, because loadImage hands mImageview to the image
        // loader.
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        permissionChecker = new PermissionChecker(this);
        Intent extras = getIntent();
        if (extras != null) {
            if (extras.hasExtra(KEY_IMAGE_URL)) {
                imageUrl = extras.getStringExtra(KEY_IMAGE_URL);
            } else {
                // Without this check, loadImage would call contains on a null URL.
                throw new IllegalArgumentException("imageUrl is null");
            }
            if (extras.hasExtra(EXTRA_OPEN_LONG_CLICK_KEY)) {
                longClickEnabled = extras.getBooleanExtra(EXTRA_OPEN_LONG_CLICK_KEY, false);
            }
        }
        loadImage();

        gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickEnabled) {
                    new SavePictureDialog(ConversationImageActivity.this)
                            .setOnSaveListener(new SavePictureDialog.OnSaveListener() {
                                @Override
                                public void onSave() {
                                    saveImageInBackground();
                                }
                            })
                            .show();
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                finish();
                return true;
            }
        });
    }


    /**
     * Runs the download off the main thread, where Android refuses network calls; any exception,
     * such as a bad URL or a failed connection, ends in a failure toast.
     */
    private void saveImageInBackground() {
        //需要新开线程处理网络请求问题
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onHandleBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存失败，请稍候重试");
                }
            }
        }).start();
    }

    private void onHandleBitmap() throws IOException {
        Bitmap bitmap = null;
        File file = null;
        // Empty values and anything containing "http" take the network branch; everything else is
        // treated as a local file path.
        if (TextUtils.isEmpty(imageUrl) || imageUrl.contains("http")) {//网络图片，先下载
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            InputStream is = new BufferedInputStream(conn.getInputStream());
            // Copies the response in 512-byte chunks until read returns -1 at the end of the
            // stream.
            while (true) {
                int readCount = is.read(buffer);
                if (readCount == -1) {
                    break;
                }
                outputStream.write(buffer, 0, readCount);
                outputStream.flush();
            }
            // decodeByteArray returns null for bytes it can't decode, and saveBitmap turns that
            // null into a failure toast.
            bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.toByteArray().length);
        } else {//本地图片
            file = new File(imageUrl);
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // Local images keep their file name; downloaded ones are named by the current millisecond
        // time plus ".jpg".
        saveBitmap(bitmap, file != null ? file.getName() : System.currentTimeMillis() + ".jpg");
    }

    private void loadImage() {
        // The loader needs a scheme, so plain paths are wrapped as file URIs while http URLs pass
        // through unchanged.
        String loadUrl = imageUrl.contains("http") ? imageUrl : ImageDownloader.Scheme.FILE.wrap(imageUrl);
        ImageLoader.getInstance().displayImage(loadUrl, new ImageViewAware(mImageview), null, null, null, null);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90, replacing any file of the same name, then tells
     * the media store about it. It runs on the worker thread, so messages go through showToast.
     * Whenever b is non-null it is recycled at the end, so callers must not use it afterwards.
     */
    public void saveBitmap(Bitmap b, String bitName) {
        if (b != null) {
            String appDir = Environment.getExternalStorageDirectory().getPath() + "/DCIM";
            // For example, the name a.jpg lands at DCIM/Camera/a.jpg on this brand and at
            // DCIM/a.jpg on every other device.
            if (Build.BRAND.equalsIgnoreCase("Xiaomi")) { // 小米手机存到相机目录
                appDir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
                appDir += "/" + bitName;
            } else {
                appDir += "/" + bitName;
            }
            File file = new File(appDir);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                if (b.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    fos.flush();
                    fos.close();
                    // Reached only after a successful compress: inserts a media store row with the
                    // absolute path and JPEG type, then broadcasts a scan request for the same
                    // file.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    // 通知MediaStore扫描新图片，更新图库
                    showToast("保存成功");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showToast("保存失败，请稍候重试");
            } catch (IOException e) {
                e.printStackTrace();
                showToast("保存失败，请稍候重试");
            } finally {
                b.recycle();
            }
        } else {
            showToast("保存失败，请稍候重试");
        }
    }

    /**
     * Toasts must be shown on the UI thread; this lets the worker thread report its results.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(message);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the settings dialog reappears on return while a storage
        // permission is still missing.
        if (permissionChecker.lacksPermissions(permissions)) {
            AppSettingsHelper.getInstance().showSettingsDialog(this, -1);
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the request code given to showSettingsDialog, so a result with that code closes
        // the viewer.
        if (requestCode == -1) {
            finish();
        }
    }
}
