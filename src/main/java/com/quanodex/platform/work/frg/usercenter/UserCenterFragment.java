/*
 * Shows the signed-in user's profile tab and lets the user replace their avatar. When the activity
 * is created, it reads the signed-in ManagerUser from AuthState and shows the mid-size header
 * image. It also binds the user to the view and wires listeners that open settings, the work
 * diary, the QR-code page or a full-size avatar viewer. Tapping the head item opens
 * PhotoWayDialog, which starts EasyImage's album chooser or camera. The result comes back through
 * onActivityResult2, which hands the picked file to uploadAvatar. uploadAvatar shrinks and
 * JPEG-encodes the image off the main thread, then posts it as a multipart form; uploadTask tracks
 * that request.
 */
package com.quanodex.platform.work.frg.usercenter;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.prileria.android.auth.AuthState;
import com.prileria.android.util.ActivityResultListener;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.frg.ConversationImageActivity;
import com.quanodex.platform.work.inter.PageIndexProvider;
import com.quanodex.platform.work.inter.Refreshable;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DisplayConfig;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.ui.usercenter.UserCenterVu;
import com.quanodex.platform.work.widget.PhotoWayDialog;

import pl.aprilapps.easyphotopicker.EasyImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 用户中心
 */
public class UserCenterFragment extends BaseBannerOnePagePresenterFragment<UserCenterVu> implements ActivityResultListener, Refreshable, PageIndexProvider {
    public static final String CLASS_NAME = UserCenterFragment.class.getName();
    /**
     * Built once in initImageOptions before the first displayImage call; with memory and disk
     * caching off, the header image is fetched again each time it is shown.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Subscription of the avatar upload request currently running; it is unsubscribed before a new
     * upload replaces it and again in onDestroy.
     */
    private Subscription uploadTask;

    @Override
    protected Class<UserCenterVu> getVuClass() {
        return UserCenterVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Must run before the displayImage call below, which reads displayOptions.
            initImageOptions();

            // The signed-in user is the response stored on AuthState's current request, cast to
            // ManagerUser; its userId selects the mid-size header URL.
            final ManagerUser managerUser = (ManagerUser) AuthState.getInstance().getRequest().getResponse();
            ImageLoader.getInstance().displayImage(ImagePathBuilder.buildMidHeaderPath(managerUser.getUserId()), vu.getDataListener().getAvatarView(), displayOptions);
            vu.getDataListener().bindUser(managerUser);
            vu.getDataListener().setWorkDiaryClickListener(workDiaryClickListener);
            vu.getDataListener().setCodeScanningClickListener(codeScanClickListener);
            vu.getDataListener().setSettingOnclickListener(settingClickListener);
            vu.getDataListener().setHeadItemClickListener(headClickListener);
            // Tapping the avatar opens ConversationImageActivity on the big header URL, built from
            // UserSession's userId rather than from managerUser.
            vu.getDataListener().getAvatarView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ConversationImageActivity.class);
                    intent.putExtra("cls", ConversationImageActivity.class.getName());
                    intent.putExtra("key_image_url", ImagePathBuilder.buildBigHeaderPath(UserSession.getInstance().getUserId()));
                    startActivity(intent);
                }
            });
        } catch (NullPointerException e) {
        }
    }

    /**
     * Sets up the avatar display options: purgeable decoding, no memory or disk cache, and
     * separate placeholders for loading, an empty URI and a failed load.
     */
    private void initImageOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .decodingOptions(options)
                .showImageForEmptyUri(R.drawable.img_load)
                .showImageOnFail(R.drawable.img_fail2load)
                .showImageOnLoading(R.drawable.img_load)
                .build();//构建完成
        // Removes any stored copy of the current user's mid-size header from the loader's disk
        // cache, so the avatar is not served from an earlier download.
        ImageLoader.getInstance().getDiskCache().remove(ImagePathBuilder.buildMidHeaderPath(UserSession.getInstance().getUserId()));

    }


    @Override
    public int getPageIndex() {
        // Index of this fragment's tab on the main screen.
        return 3;
    }


    @Override
    public void onDestroy() {
        // Cancels an upload still in flight so its subscriber gets no results after the fragment
        // is gone.
        TaskUtils.unsubscribe(uploadTask);
        super.onDestroy();
    }

    @Override
    public void onActivityResult2(int requestCode, final int resultCode, Intent data) {


        // EasyImage decides from requestCode whether the result belongs to it and routes it to
        // exactly one of the three callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onCanceled(EasyImage.ImageSource source) {
                // Only a cancelled camera capture can leave a file behind;
                // lastlyTakenButCanceledPhoto returns null when there is nothing to delete.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile == null) return;
                    photoFile.delete();
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
                ToastUtil.show("图片选择失败,请重试!");
            }

            @Override
            public void onImagePicked(final File file, EasyImage.ImageSource source) {
                // The upload reports success by emitting a null string; any non-null value leaves
                // the avatar view unchanged.
                LoadingSubscriber<String> subscriber = new LoadingSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Skips every view and toast work once the activity or this fragment is no
                        // longer active.
                        if (LifecycleUtil.isAnyInactive(getActivity(), UserCenterFragment.this))
                            return;

                        if (null == s) {
                            Toast.makeText(getContext(), "上传图片成功", Toast.LENGTH_LONG).show();

                            // Shows the picked local file rather than the uploaded JPEG: EXIF
                            // orientation is honoured, and the image fades in over 300 ms.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .considerExifParams(true)
                                    .displayer(new FadeInBitmapDisplayer(300))
                                    .build();

                            // Square target size of DisplayConfig.maxImageSize on each side; the
                            // path is wrapped with the file scheme so the loader reads it from
                            // disk.
                            ImageSize size = new ImageSize(DisplayConfig.maxImageSize, DisplayConfig.maxImageSize);
                            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(file.getPath()),
                                    new ImageViewAware(vu.getDataListener().getAvatarView()), options, size, null, null);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };

                // The picked file and this subscriber go to uploadAvatar, which does the encoding
                // and then the request.
                uploadAvatar(file, subscriber);
            }
        });
    }

    //头像
    private View.OnClickListener headClickListener = new View.OnClickListener() {
        // Both choices return their result through onActivityResult2, not through this listener.
        private PhotoWayDialog.OnPhotoWayListener photoListener = new PhotoWayDialog.OnPhotoWayListener() {
            @Override
            public void onAlbumSelected() {
                //图库
                EasyImage.openChooser(getActivity(), "请选择照片!");
            }

            @Override
            public void onCameraSelected() {
                //拍照
                EasyImage.openCamera(getActivity());
            }
        };

        @Override
        public void onClick(View v) {
            // A new dialog is built on each tap, all sharing the same photoListener.
            new PhotoWayDialog(getActivity(), photoListener).show();
        }
    };

    //跳转设置界面
    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // EmptyActivity is told which fragment to show by the class name in the "cls" extra;
            // the same pattern is used by the two listeners below.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", SettingFragment.class.getName());
            startActivity(intent);
        }
    };


    //工作日志
    private View.OnClickListener workDiaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", WorkDiaryFragment.class.getName());
            startActivity(intent);
        }
    };


    //二维码下载
    private View.OnClickListener codeScanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", QrCodeDownLoadIngFragment.class.getName());
            startActivity(intent);
        }
    };

    //上传头像
    public void uploadAvatar(final File file, final LoadingSubscriber<String> subscriber) {
        // Works in two stages: first the file path is turned into JPEG bytes, then a multipart
        // request is sent through RequestManager2 with the caller's subscriber.
        Observable.just(file.getAbsolutePath())
                .map(new Func1<String, byte[]>() {
                    @Override
                    public byte[] call(String path) {
                        Bitmap resultBitmap = null;
                        byte[] datas = null;
                        ByteArrayOutputStream baos = null;
                        try {
                            // Decodes a downsampled bitmap with 640 by 640 bounds, then rotates it
                            // by the degree DisplayConfig reports for the path.
                            resultBitmap = AppUtils.rotateBitmap(DisplayConfig.getRotationDegree(path), AppUtils.decodeSampledBitmap(path, 640, 640));
                            baos = new ByteArrayOutputStream();
                            // A null or recycled bitmap writes nothing, so toByteArray yields an
                            // empty array; datas stays null only when an exception is thrown
                            // before that line.
                            if (!(resultBitmap == null || resultBitmap.isRecycled())) {
                                // JPEG at quality 85.
                                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                            }
                            datas = baos.toByteArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (baos != null) {
                                    baos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return datas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(final byte[] bytes) {
                        // A null array means decoding threw; an empty array still goes on to the
                        // upload.
                        if (bytes == null) {
                            ToastUtil.show("获取图片失败,请重试!");
                            return;
                        }
                        // Cancels any earlier upload before the new subscription is stored in
                        // uploadTask.
                        TaskUtils.unsubscribe(uploadTask);
                        uploadTask = RequestManager2.getInstance()
                                .request(getContext(), subscriber, new RequestProvider<String>() {
                                    @Override
                                    public Observable<String> getObservable() {
                                        // Form fields are token and mobileUserId from UserSession,
                                        // plus the file part image1 named after the picked file
                                        // but holding the re-encoded JPEG bytes.
                                        MultipartBody.Builder builder = new MultipartBody.Builder();
                                        builder.setType(MultipartBody.FORM);
                                        builder.addFormDataPart("token", UserSession.getInstance().getToken());
                                        builder.addFormDataPart("mobileUserId", UserSession.getInstance().getUserId());
                                        RequestBody image = null;
                                        image = image.create(MultipartBody.FORM, bytes);
                                        builder.addFormDataPart("image1", file.getName(), image);
                                        // The form is passed to saveHeaderImg as its list of parts
                                        // rather than as one body.
                                        return WorkService.getInstance().saveHeaderImg(builder.build().parts());
                                    }
                                });
                    }
                });
    }

    /**
     * Only refreshes the update badge; the null check covers calls that arrive before vu has been
     * created.
     */
    @Override
    public void refresh() {

        if (null != vu) {
            vu.refreshUpdateBadge();
        }

    }
}
