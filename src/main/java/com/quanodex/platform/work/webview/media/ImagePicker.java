/*
 * Picks images and hands them either to a web page or to a PickCallback, depending on whether a
 * WebView was given. Pictures come from EasyImage's chooser or camera, opened through
 * showPickerDialog, or as a multi-select list from the ImageSelector gallery, opened by
 * openGallery. The host must forward onActivityResult, and every result is offered to both
 * handlers. For a page, each image is downscaled, rotated and JPEG-compressed on a new thread, and
 * the base64 data URI is passed back on the main thread to the page's nativeImgPickerForAndroid
 * function.
 */
package com.quanodex.platform.work.webview.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import rx.functions.Func1;

import com.prileria.android.util.CollectionUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ManagerApplicationLike;
import com.quanodex.platform.work.api.ResponseSubscriber;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DisplayConfig;
import com.quanodex.platform.work.webview.entity.PicEntity;
import com.quanodex.platform.work.widget.PhotoWayDialog;

import pl.aprilapps.easyphotopicker.EasyImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePicker implements WebFileHandler {

    private Activity activity;
    private WebView webView;

    /**
     * Read by openGallery when it starts, so setMaxCount only affects galleries opened later.
     */
    private int maxCount = 20;
    /**
     * Results with either code are routed to the EasyImage handling; other codes skip it.
     */
    private int requestCodePhoto = 7460;
    private int requestCodeImage = 7459;
    private PickCallback callback;

    /**
     * Counts every gallery image sent to the page since construction and is never reset. A batch
     * of 3 sends counts 1, 2, 3 with indexes 0, 1, 2; a later batch of 2 sends counts 4, 5 with
     * indexes 0, 1.
     */
    private int selectedCount;

    public ImagePicker(Activity activity) {
        this.activity = activity;
        this.selectedCount = 0;
    }

    public ImagePicker(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.selectedCount = 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleEasyPhotoResult(requestCode, resultCode, data);
        handleImgSelectorResult(requestCode, resultCode, data);
    }

    private void handleEasyPhotoResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == requestCodePhoto || requestCode == requestCodeImage) {
            // With no intent data, EasyImage resolves the picture itself; otherwise the path is
            // read from the returned uri.
            if(data == null) {
                EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new EasyImage.Callbacks() {
                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
                        ToastUtil.show("图片选择失败,请重试!");
                    }

                    @Override
                    public void onImagePicked(File imageFile, EasyImage.ImageSource source) {
                        if(webView != null) {
                            // Single pictures go to the page with count 0 and index 0.
                            uploadImage(imageFile.getAbsolutePath(), 0, 0);
                        } else {
                            if(callback != null) {
                                callback.onPicked(imageFile.getAbsolutePath());
                            }
                        }

                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source) {
                        // A cancelled camera shot may still have left a file behind, so it is
                        // deleted.
                        if(source == EasyImage.ImageSource.CAMERA) {
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(activity);
                            if (photoFile != null) photoFile.delete();
                        }
                    }
                });
            } else {
                String path = AppUtils.getPathFromUri(ManagerApplicationLike.getApplicationContext(), data.getData());
                // As for camera shots: the page gets the picture, or the callback when the picker
                // was built without a page.
                if(!TextUtils.isEmpty(path)) {
                    if(webView != null) uploadImage(path, 0, 0);
                    else if(callback != null) callback.onPicked(path);
                }
                else ToastUtil.show("图片路径获取失败，请重试！");
            }

        }
    }

    private void handleImgSelectorResult(int requestCode, int resultCode, Intent data) {
        io.github.valvanex.imgselector.ImageSelector.getInstance().handleResult(requestCode, resultCode, data, new io.github.valvanex.imgselector.SelectCallback() {
            @Override
            public void onSelected(ArrayList<String> paths) {
                if(!CollectionUtils.isEmpty(paths)) {
                    if(webView != null) {
                        for(int i = 0; i < paths.size(); i++) {
                            // The pre-increment gives each image of the batch its own running
                            // count.
                            uploadImage(paths.get(i), ++selectedCount, i);
                        }
                    } else {
                        if(callback != null) {
                            callback.onPickedList(paths);
                        }
                    }
                }
            }
            @Override
            public void onCancel() {
                ToastUtil.show("图片选择失败,请重试!");
            }
        });
    }

    /**
     * 压缩单张图片并以base64回传给网页
     */
    private void uploadImage(final String path, final int count, final  int index) {

        // Compression runs in map on a new thread, and the result is delivered on the Android main
        // thread, where loadUrl is called.
        rx.Observable
                .just(path)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return compressImage((String) o);
                    }

                    public byte[] compressImage(String path) {
                        ByteArrayOutputStream baos = null;
                        byte[] data = null;
                        try {
                            try {
                                // The bitmap is decoded with 640 by 640 as the sampling target,
                                // then rotated by the degree DisplayConfig reports for the file.
                                Bitmap bitmap = AppUtils.rotateBitmap(
                                        DisplayConfig.getRotationDegree(path),
                                        AppUtils.decodeSampledBitmap(path, 640, 640));
                                baos = new ByteArrayOutputStream();
                                // A null or recycled bitmap leaves the stream empty, so data
                                // becomes a zero-length array, not null. Null is returned only
                                // when an exception occurs before toByteArray.
                                if (null != bitmap && !bitmap.isRecycled()) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                                }
                                data = baos.toByteArray();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } finally {
                            if (baos != null) {
                                try {
                                    baos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return data;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .subscribe(new ResponseSubscriber<byte[]>() {
                    @Override
                    public void onNext(byte[] o) {
                        handleImageBytes(o);
                    }

                    public void handleImageBytes(byte[] bytes) {
                        super.onNext(bytes);
                        if (bytes == null) {
                            ToastUtil.show("获取图片失败,请重试!");
                        } else {
                            // NO_WRAP keeps the base64 text on one line inside the JavaScript
                            // call; path, count and index go along so the page can tell images
                            // apart.
                            webView.loadUrl(
                                    AppUtils.buildJsCall("nativeImgPickerForAndroid",
                                    new PicEntity(
                                            "data:image/jpeg;base64,"
                                                    + Base64.encodeToString(bytes, Base64.NO_WRAP),
                                            path,
                                            count,
                                            index)));
                        }
                    }
                });
    }

    /**
    * 弹出图片选择器 - 相册
    */
    public void openGallery() {
        // The colour resource comes from the app's primary colour and is resolved through the
        // activity's resources.
        int colorRes = AppUtils.getPrimaryColor(activity);
        io.github.valvanex.imgselector.ImageSelector.getInstance()
                .mode(1)
                .maxCount(maxCount)
                .spanCount(3)
                .showCamera(true)
                .themeColor(activity.getResources().getColor(colorRes))
                .start(activity);
    }

    public void openGallery(Fragment fragment) {
        // Unlike the other overload, the colour id is looked up with the application context, and
        // the result is delivered to the fragment.
        int colorRes = AppUtils.getPrimaryColor(activity.getApplicationContext());
        io.github.valvanex.imgselector.ImageSelector.getInstance()
                .mode(1)
                .maxCount(maxCount)
                .spanCount(3)
                .showCamera(true)
                .themeColor(activity.getResources().getColor(colorRes))
                .start(fragment);
    }

    //对话框选择图片来源
    private PhotoWayDialog pickerDialog;

    private PhotoWayDialog.OnPhotoWayListener dialogListener = new PhotoWayDialog.OnPhotoWayListener() {
        @Override
        public void onAlbumSelected() {
            EasyImage.openChooser(activity, "请选择照片!");
        }
        @Override
        public void onCameraSelected() {
            EasyImage.openCamera(activity);
        }
    };

    /**
     * The dialog is created on first use even when isE is true. Either way, the picture comes back
     * through handleEasyPhotoResult.
     */
    public void showPickerDialog(boolean isE) {
        if(pickerDialog == null) {
            pickerDialog = new PhotoWayDialog(activity, dialogListener);
        }
        if(isE) {
            EasyImage.openCamera(activity);
        } else {
            // The isShowing check prevents a second show while the dialog is already up.
            if(!pickerDialog.isShowing()) pickerDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Only the activity reference is released; webView, callback and the dialog are kept.
        if(activity != null) activity = null;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnSelectPicListener(PickCallback callback) {
        this.callback = callback;
    }

    public interface PickCallback {

        void onPicked(String path);

        void onPickedList(ArrayList<String> paths);
    }
}
