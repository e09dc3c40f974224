/*
 * Lets a user attach a new record to one student by picking a record type, entering a description
 * on a separate screen, taking or choosing a photo, and uploading it all as a multipart form. The
 * student id comes from the launching intent. The description and both image sources come back as
 * activity results through a listener installed on EmptyActivity in onAttach, and the chosen
 * picture is held in memory as imageStream. Save checks the type, the description and the image in
 * that order before saveTask runs, and a successful upload sets RESULT_OK and finishes the
 * activity. The camera file path survives activity recreation through the saved instance state.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.frg.CourseImageFragment;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.inter.ActivityResultListener;
import com.quanodex.platform.work.inter.ApiTask;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DisplayConfig;
import com.quanodex.platform.work.utils.ImageSource;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.StorageManager;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.AddStudentRecordView;
import com.quanodex.platform.work.widget.ArchiveTypeDialog;
import com.quanodex.platform.work.widget.PhotoWayDialog;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscription;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 添加学员档案相关内容
 */
public class AddStudentRecordFragment extends BaseBannerOnePagePresenterFragment<AddStudentRecordView> {
    /**
     * Read from the "Key_Student_Id" intent extra in onCreate and sent as the studentId form
     * field.
     */
    private String studentId;
    //档案描述
    private String docDescription;
    //档案类型
    private String studentFileType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo target written by onSaveInstanceState, so a camera result that
        // arrives after the activity was recreated still finds the file the camera wrote to.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file_path") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file_path"));
            imageUri = Uri.fromFile(cameraFile);
        }
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The extra is required: when the intent lacks it, Validate.isTrue(false, ...) throws
            // IllegalArgumentException and onCreate does not complete.
            if (intent.hasExtra("Key_Student_Id")) {
                studentId = intent.getStringExtra("Key_Student_Id");
            } else {
                Validate.isTrue(false, "mStudentId is null", "");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can rebuild cameraFile and imageUri after recreation; when there is no
        // camera file, nothing is stored.
        if (cameraFile != null) {
            outState.putString("camera_file_path", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.getTitleBar().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        vu.setDocDesOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens StudentFileDocDescribeFragment inside EmptyActivity. The request is
                // started on the activity, not the fragment, so the 1024 result reaches the
                // listener set in onAttach, which reads "Return_content" into docDescription.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", StudentFileDocDescribeFragment.class.getName());
                getActivity().startActivityForResult(intent, 1024);
            }
        });

        vu.setPicOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择图片来源：相册或拍照
                if (photoDialog == null) {
                    // The dialog is built on the first tap and reused afterwards; the isShowing
                    // check below keeps it from being shown twice.
                    photoDialog = new PhotoWayDialog(getActivity(), new PhotoWayDialog.OnPhotoWayListener() {
                        @Override
                        public void onAlbumSelected() {
                            // A gallery pick uses request code 256; the returned content Uri is
                            // turned into a file path in readGalleryImageStream.
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            getActivity().startActivityForResult(intent, 256);
                        }

                        @Override
                        public void onCameraSelected() {
                            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The UUID prefix gives each capture a new file name in the image
                            // directory, and EXTRA_OUTPUT makes the camera write the full photo
                            // there; the 128 result is then read back from cameraFile.
                            cameraFile = new File(StorageManager.getInstance().getImageDirectory(), UUID.randomUUID().toString() + "studen_file_capture.jpg");
                            imageUri = Uri.fromFile(cameraFile);
                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            getActivity().startActivityForResult(imageCaptureIntent, 128);
                        }
                    });
                }
                if (!photoDialog.isShowing()) {
                    photoDialog.show();
                }
            }
        });

        vu.setPictureOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview does nothing until a picture has been accepted. After that
                // it opens CourseImageFragment with imageUri, which is the capture file Uri for
                // camera photos or the picked content Uri for gallery photos.
                if (imageStream == null) {
                    return;
                }
                if (imageSource != null) {
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("cls", CourseImageFragment.class.getName());
                    intent.putExtra("key_image_url", imageUri.toString());
                    startActivity(intent);
                }
            }
        });

        vu.setSaveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first missing item is reported, e.g. with
                // no type chosen the user sees only the type prompt even if the description and
                // image are also missing.
                if (StringUtils.isBlank(studentFileType)) {
                    Toast.makeText(getActivity(), "请先选择文件类型", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(docDescription)) {
                    Toast.makeText(getActivity(), "请填写档案描述", Toast.LENGTH_SHORT).show();
                } else if (imageStream == null) {
                    Toast.makeText(getActivity(), "请上传档案图片", Toast.LENGTH_SHORT).show();
                } else {
                    saveTask.execute();
                }
            }
        });

        vu.setTypeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typePicker == null) {
                    // The dialog reports a key and a display label: the label is shown in the
                    // view, while the key is stored and sent as studentFileType.
                    typePicker = new ArchiveTypeDialog(getActivity(), new ArchiveTypeDialog.OnArchiveTypeSelectListener() {
                        @Override
                        public void onSelected(String key, String type) {
                            vu.setTypeValue(type);
                            studentFileType = key;
                        }
                    });
                }
                typePicker.show();
            }
        });

    }


    @Override
    protected Class<AddStudentRecordView> getVuClass() {
        return AddStudentRecordView.class;
    }


    private File cameraFile;
    private PhotoWayDialog photoDialog;
    private Uri imageUri;


    private Bitmap cameraBitmap;
    private String picturePath;
    private Bitmap galleryBitmap;


    /**
     * Turns cameraFile into an in-memory JPEG. It reads the photo's rotation, decodes it bounded
     * by 640 by 640, rotates it by that degree and compresses it at quality 85. The rotated bitmap
     * is left in cameraBitmap for the preview. If DisplayConfig reports errorDegree, a toast is
     * shown and Validate throws, so the caller gets an exception instead of a stream.
     */
    private InputStream buildCameraImageStream() {
        ByteArrayOutputStream arrayOutputStream = null;
        ByteArrayInputStream inputStream = null;
        try {
            int degree = -1;
            try {
                degree = DisplayConfig.getRotationDegree(cameraFile.getAbsolutePath());
            } catch (NullPointerException e) {
                // When cameraFile is null, a fresh path is made. No photo exists at that path, so
                // the degree lookup can then return DisplayConfig.errorDegree.
                cameraFile = new File(StorageManager.getInstance().getImageDirectory(), UUID.randomUUID() + "studen_file_capture.jpg");
                degree = DisplayConfig.getRotationDegree(cameraFile.getAbsolutePath());
            }
            if (degree == DisplayConfig.errorDegree) {
                Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
                Validate.isTrue(false, "get pic failed");
            }
            cameraBitmap = AppUtils.decodeSampledBitmap(cameraFile.getAbsolutePath(), 640, 640);
            cameraBitmap = AppUtils.rotateBitmap(degree, cameraBitmap);
            arrayOutputStream = new ByteArrayOutputStream();
            cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 85, arrayOutputStream);
            inputStream = new ByteArrayInputStream(arrayOutputStream.toByteArray());
            return inputStream;
        } finally {
            // Closing a ByteArrayInputStream has no effect, so the stream returned above can still
            // be read by the caller after this finally block.
            TaskUtils.closeQuietly(inputStream);
            TaskUtils.closeQuietly(arrayOutputStream);
        }
    }

    /**
     * Resolves the picked content Uri to a file path through the MediaStore DATA column. It then
     * decodes the file within 640 by 640, crops it to a square and compresses it at JPEG quality
     * 95. The path stays in picturePath for the larger preview decode in the result listener.
     * After a toast, it returns null when the provider gives no path.
     */
    private InputStream readGalleryImageStream(Intent data) {
        ByteArrayOutputStream arrayOutputStream = null;
        ByteArrayInputStream inputStream = null;
        try {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = null;
            try {
                cursor = vu.getRootView().getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            } catch (NullPointerException e) {
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
            if (picturePath == null) {
                Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
                return null;
            }
            arrayOutputStream = new ByteArrayOutputStream();
            galleryBitmap = AppUtils.decodeSampledBitmap(picturePath, 640, 640);
            galleryBitmap = AppUtils.cropToSquare(galleryBitmap);
            galleryBitmap.compress(Bitmap.CompressFormat.JPEG, 95, arrayOutputStream);
            inputStream = new ByteArrayInputStream(arrayOutputStream.toByteArray());
            return inputStream;
        } finally {
            TaskUtils.closeQuietly(inputStream);
            TaskUtils.closeQuietly(arrayOutputStream);
        }
    }


    /**
     * Results of activities started with getActivity().startActivityForResult go to the host
     * activity, so this listener on EmptyActivity is where request codes 1024, 128 and 256 are
     * handled. It is installed only when the host is an EmptyActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EmptyActivity) {
            ((EmptyActivity) activity).setActivityResultListener(new ActivityResultListener() {
                @Override
                public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
                        if (data != null && data.hasExtra("Return_content")) {
                            docDescription = data.getStringExtra("Return_content");
                            vu.setDescribeValue(docDescription);
                        }
                    }
                    // The stream is built before showImage because buildCameraImageStream is what
                    // fills cameraBitmap for the preview.
                    if (requestCode == 128) {
                        if (resultCode == Activity.RESULT_OK) {
                            imageStream = buildCameraImageStream();
                            showImage(cameraBitmap);
                            imageSource = ImageSource.CAMERA;
                        }
                    } else if (requestCode == 256) {
                        if (resultCode == Activity.RESULT_OK) {
                            InputStream galleryStream = readGalleryImageStream(data);
                            // A null stream leaves the previous imageUri, imageStream and
                            // imageSource in place, so a failed pick keeps an earlier photo.
                            if (galleryStream != null) {
                                imageUri = data.getData();
                                imageStream = galleryStream;
                                // The preview is decoded separately at DisplayConfig.maxImageSize from
                                // the original file. It is not the cropped upload bitmap.
                                showImage(AppUtils.decodeSampledBitmap(picturePath, DisplayConfig.maxImageSize, DisplayConfig.maxImageSize));
                                imageSource = ImageSource.GALLARY;
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }


    /**
     * Set to CAMERA or GALLARY only after a picture is accepted; the preview click needs it to be
     * non-null.
     */
    private ImageSource imageSource;

    /**
     * In-memory JPEG bytes of the current picture, replaced by each accepted pick. Save checks it
     * for null, and the upload rewinds it before reading.
     */
    private InputStream imageStream;

    @Override
    public void onDestroy() {
        // Destroying saveTask runs its onDestroy, which unsubscribes any pending upload, before
        // the image stream is closed.
        TaskUtils.destroy(saveTask);
        TaskUtils.closeQuietly(imageStream);
        super.onDestroy();
    }

    /**
     * Only sets the bitmap on the picture item's value view; if the view is not there, a toast is
     * shown instead.
     */
    private void showImage(Bitmap bitmap) {
        if (vu == null) {
            Toast.makeText(getActivity(), "vu ==null ...error", Toast.LENGTH_SHORT).show();
        } else {
            vu.getPicItem().getValueView().setImageBitmap(bitmap);
        }
    }

    private ArchiveTypeDialog typePicker;
    /**
     * Uploads the record. Each execute first drops the previous subscription, so repeated taps on
     * Save leave only the newest request subscribed. The form is built inside getObservable, so
     * docDescription, studentFileType and imageStream are read when that method is called, not
     * when execute starts.
     */
    private ApiTask.ApiTaskCallback<Void> saveTask = new ApiTask.ApiTaskCallback<Void>() {
        private Subscription subscription;

        @Override
        public void execute(Object... params) {
            if (studentFileType == null) {
                Validate.isTrue(false, "mStudentFileType is null");
            }
            LoadingSubscriber<Void> subscriber = new LoadingSubscriber<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    super.onNext(aVoid);
                    // Returns early when LifecycleUtil reports the activity or this fragment
                    // inactive, so the toast, result and finish calls below run only on a live
                    // screen.
                    if (LifecycleUtil.isAnyInactive(getActivity(), AddStudentRecordFragment.this)) return;
                    try {
                        if (imageStream != null) {
                            imageStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), getString(R.string.add_succeed), Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            };
            TaskUtils.unsubscribe(subscription);
            subscription = RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<Void>() {
                @Override
                public Observable<Void> getObservable() {
                    MultipartBody.Builder partsBuilder = new MultipartBody.Builder();
                    partsBuilder.setType(MultipartBody.FORM);
                    partsBuilder.addFormDataPart("token", UserSession.getInstance().getToken());
                    partsBuilder.addFormDataPart("docDescription", docDescription);
                    partsBuilder.addFormDataPart("studentFileType", studentFileType);
                    partsBuilder.addFormDataPart("studentId", studentId);
                    try {
                        // reset() moves the ByteArrayInputStream back to its mark, which is
                        // position 0 unless mark was called, so each upload attempt reads the
                        // whole image even after an earlier attempt consumed it.
                        imageStream.reset();
                        partsBuilder.addFormDataPart("myfile", "sss", RequestBody.create(MultipartBody.FORM, AppUtils.readStreamBytes(imageStream)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the list of built parts is passed on, with the image sent as the
                    // "myfile" part.
                    return WorkService.getInstance().uploadStudentFile(partsBuilder.build().parts());
                }
            });

        }

        @Override
        public void onDestroy() {
            // Unsubscribing here keeps a late upload result from reaching the LoadingSubscriber
            // after the fragment is destroyed.
            TaskUtils.unsubscribe(subscription);
            super.onDestroy();
        }
    };
}
