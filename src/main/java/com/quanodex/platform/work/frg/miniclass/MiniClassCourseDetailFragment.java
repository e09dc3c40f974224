/*
 * Shows one mini-class course and runs its attendance flow: take a photo, optionally record
 * attendance, then submit. The course comes from the activity intent in onCreate. bindCourse
 * renders it in onActivityCreated and again after reloadCourse, and wires the action button and
 * the "sdxs" row according to the intent's priority and whether today has reached the course date.
 * Activity results reach the fragment through the listener registered in onAttach. Photo picks
 * then go through a confirm dialog, are downscaled to JPEG on an io thread and are uploaded;
 * success sets photoSubmitted, which submitAttendanceListener requires. Attendance results fill
 * attendanceParams, which the submit request sends; deduction results reload the course and mark
 * attendanceChanged for finishWithResult.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.prileria.android.util.ThreadLocalDateUtil;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.entity.StudentAttendanceParam;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.PriorityDispatcher.ClassStatus;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.DisplayConfig;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.minicourse.MiniClassCourseDetailView;
import com.quanodex.platform.work.widget.OneToOneMobileDialog;
import com.quanodex.platform.work.widget.PhotoWayDialog;
import com.quanodex.platform.work.widget.LogoutDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pl.aprilapps.easyphotopicker.EasyImage;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as an EmptyActivity.KeyEventHandler so key presses forwarded by the host reach
 * handleKeyDown, where back reports attendanceChanged before finishing.
 */
public class MiniClassCourseDetailFragment extends BaseBannerOnePagePresenterFragment<MiniClassCourseDetailView> implements EmptyActivity.KeyEventHandler {
    /**
     * Intent extra key that onCreate reads the course id from; callers must use this field's
     * value, not a retyped string.
     */
    public static String courseIdExtra = "couse_id";
    /**
     * Key under which courseId is handed to the picture-rotate screen, both from onSelect and from
     * the photo click wired after an upload.
     */
    public static String miniClassCourseIdExtra = "MCcouse_id";

    /**
     * Comes from the intent in onCreate, or from "courseId_key" in saved state after recreation;
     * every upload, submit and reload request sends it.
     */
    private String courseId;
    /**
     * Both bitmaps are recycled in onDestroy.
     */
    private Bitmap photoBitmap;
    private Bitmap pendingBitmap;
    /**
     * Gate for submitAttendanceListener; set by a successful upload or by the view through
     * onEnabledChanged.
     */
    private boolean photoSubmitted;
    /**
     * Created on the first photo click that passes the date check, then reused.
     */
    private PhotoWayDialog photoPickerDialog;
    /**
     * Latest upload request, kept so a new upload cancels the previous one and onDestroy cancels
     * the last.
     */
    private Subscription uploadSubscription;

    /**
     * Starts as the intent's course and is replaced on each bindCourse; the attendance and
     * deduction screens receive it as an extra.
     */
    private MiniClassCourse miniClassCourse;
    /**
     * Cleared once local changes exist: after an attendance result and after a successful photo
     * upload.
     */
    private boolean autoLoadEnabled = true;


    //弹窗显示电话号码
    private OneToOneMobileDialog mobileDialog;

    /**
     * Expects the clicked view to be a ViewGroup whose second child carries the phone number as a
     * String tag; the dialog is built once and reused.
     */
    private View.OnClickListener showMobileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mobileDialog == null)
                mobileDialog = new OneToOneMobileDialog(getActivity());
            mobileDialog.showMobile((String) ((ViewGroup) v).getChildAt(1).getTag());
        }
    };

    /**
     * onSelect opens PicRotateFragment inside EmptyActivity for this courseId; onEnabledChanged
     * lets the view set the photo gate directly.
     */
    private MiniClassCourseDetailView.ActionListener viewCallback = new MiniClassCourseDetailView.ActionListener() {

        @Override
        public void onSelect(Object data) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", "com.quanodex.platform.work.frg.PicRotateFragment");
            intent.putExtra(miniClassCourseIdExtra, courseId);
            startActivity(intent);
        }

        @Override
        public void onEnabledChanged(boolean enabled) {
            photoSubmitted = enabled;
        }
    };


    /**
     * Both choices start an activity whose result comes back through the listener set in onAttach
     * and on into onPhotoResult.
     */
    private PhotoWayDialog.OnPhotoWayListener photoWayListener = new PhotoWayDialog.OnPhotoWayListener() {
        @Override
        public void onCameraSelected() {
            EasyImage.openCamera(MiniClassCourseDetailFragment.this.getActivity());
        }

        @Override
        public void onAlbumSelected() {
            EasyImage.openChooser(MiniClassCourseDetailFragment.this.getActivity(), "请选择照片!");
        }

    };

    /**
     * Applies the date check before the picker opens; if the date fails to parse, the
     * ParseException is caught and the dialog still shows.
     */
    private View.OnClickListener photoPickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Parses with parseCourseDate, the yyyy-MM-dd thread-local format, so a date with
                // trailing text still parses from its start.
                Date courseDate = parseCourseDate(miniClassCourse.getCourseDate());
                // Photos are allowed from the course day on, as bindCourse enables the row.
                if (DateUtils2.compareDate(new Date(), courseDate) < 0) {
                    Toast.makeText(getActivity(), "没到上课时间,不能考勤", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
            }
            // The isShowing check keeps repeated taps from stacking a second show call.
            if (photoPickerDialog == null)
                photoPickerDialog = new PhotoWayDialog(getActivity(), photoWayListener);
            if (!photoPickerDialog.isShowing())
                photoPickerDialog.show();
        }
    };


    /**
     * Feeds reloadCourse. super.onNext runs first so LoadingSubscriber's own handling happens even
     * when the result is then dropped because the activity or fragment is no longer active.
     */
    LoadingSubscriber<MiniClassCourse> courseSubscriber = new LoadingSubscriber<MiniClassCourse>() {
        @Override
        public void onNext(MiniClassCourse course) {
            handleCourse(course);
        }

        void handleCourse(MiniClassCourse course) {
            super.onNext(course);
            if (LifecycleUtil.isActivityInactive(MiniClassCourseDetailFragment.this.getActivity()) || LifecycleUtil.isFragmentInactive(MiniClassCourseDetailFragment.this)) {
                return;
            }
            bindCourse(course);
        }
    };


    /**
     * Receives submit responses; like courseSubscriber, it ignores results that arrive once the
     * screen is inactive.
     */
    private LoadingSubscriber<EduCommResponse> responseSubscriber = new LoadingSubscriber<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse response) {
            handleResponse(response);
        }


        void handleResponse(EduCommResponse response) {
            super.onNext(response);
            if (LifecycleUtil.isActivityInactive(MiniClassCourseDetailFragment.this.getActivity()) || LifecycleUtil.isFragmentInactive(MiniClassCourseDetailFragment.this)) {
                return;
            }
            onAttendanceResponse(response);
        }
    };


    /**
     * Returns null for null input. Otherwise it parses through the calling thread's own
     * SimpleDateFormat, which matters because SimpleDateFormat holds mutable state and one shared
     * instance must not be used across threads.
     */
    public static Date parseCourseDate(String dateString) throws ParseException {
        if (dateString == null) return null;
        return dateFormatHolder.get().parse(dateString);
    }

    /**
     * Each thread gets its own pattern instance, built lazily on that thread's first get.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        // Uses the default locale and time zone.
        protected synchronized SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Requires photoSubmitted first. For NEW status it then needs attendanceParams; for
     * TEACHER_ATTENDANCE, null params finish the screen with a success toast and no request. Any
     * other status does nothing. Requests send the params as JSON with the "attendance" marker
     * through responseSubscriber.
     */
    public View.OnClickListener submitAttendanceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!photoSubmitted) {
                ToastUtil.show(getActivity(), R.string.submit_pic_first);
            } else {
                // getCourseStatus must not be null here, because equals is called on it.
                if (miniClassCourse.getCourseStatus().equals(ClassStatus.NEW.getValue())) {
                    if (attendanceParams == null) {
                        ToastUtil.show(getActivity(), R.string.did_not_attendance);
                    } else {
                        RequestManager2.getInstance().request(getContext(), responseSubscriber, new RequestProvider<EduCommResponse>() {
                            @Override
                            public Observable<EduCommResponse> getObservable() {
                                return WorkService.getInstance()
                                        .modifyMiniClassAttendance(UserSession.getInstance().getToken(), courseId, MiniClassAttendanceCounter.attendanceParamsToJson(attendanceParams), "attendance");
                            }
                        });
                    }
                } else if (miniClassCourse.getCourseStatus().equals(ClassStatus.TEACHER_ATTENDANCE.getValue())) {
                    // This path finishes without calling setResult, so the caller gets no UPDATE
                    // result from it.
                    if (attendanceParams == null) {
                        ToastUtil.show(getActivity(), R.string.attendance_success);
                        getActivity().finish();
                    } else {
                        RequestManager2.getInstance().request(getContext(), responseSubscriber, new RequestProvider<EduCommResponse>() {
                            @Override
                            public Observable<EduCommResponse> getObservable() {
                                return WorkService.getInstance()
                                        .modifyMiniClassAttendance(UserSession.getInstance().getToken(), courseId, MiniClassAttendanceCounter.attendanceParamsToJson(attendanceParams), "attendance");
                            }
                        });
                    }
                }
            }

        }
    };
    /**
     * Only a successful response is acted on. It puts UPDATE under the same result key that
     * finishWithResult uses, so the caller sees one signal either way. A failed response leaves
     * the screen open.
     */
    private void onAttendanceResponse(EduCommResponse response) {
        if (response.isSuccess()) {
            Toast.makeText(getContext(), "考勤成功", Toast.LENGTH_LONG).show();
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("resut_Key_mccdresult", MiniClassCourseDetailFragment.AttendanceResult.UPDATE));
            getActivity().finish();
        }
    }

    /**
     * Opens the deduction screen with the check flag set through plain startActivity, so nothing
     * comes back here.
     */
    public View.OnClickListener deductionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", MiniClassCourseDeductionFragment.class.getName());
            intent.putExtra("miniclasscoursededuction", miniClassCourse);
            intent.putExtra("miniclasscoursecheck", true);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Opens the attendance screen with the check flag through plain startActivity, so no result
     * returns and attendanceParams stays unchanged.
     */
    public View.OnClickListener attendanceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", MiniClassCourseAttendanceFragment.class.getName());
            intent.putExtra("attendance", miniClassCourse);
            intent.putExtra("miniclasscoursecheck", true);
            getActivity().startActivity(intent);
        }
    };


    /**
     * Uses the same date check as photoPickListener, then opens the attendance screen without the
     * check flag for request code 64, which the onAttach handler turns into attendanceParams.
     */
    public View.OnClickListener attendanceResultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Date courseDate = parseCourseDate(miniClassCourse.getCourseDate());
                if (DateUtils2.compareDate(new Date(), courseDate) < 0) {
                    Toast.makeText(getActivity(), "没到上课时间,不能考勤", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
            }

            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", MiniClassCourseAttendanceFragment.class.getName());
            intent.putExtra("attendance", miniClassCourse);
            getActivity().startActivityForResult(intent, 64);
        }
    };

    /**
     * Request code 32 comes back to the onAttach handler, which reloads the course and sets
     * attendanceChanged on RESULT_OK.
     */
    public View.OnClickListener deductionResultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", MiniClassCourseDeductionFragment.class.getName());
            intent.putExtra("miniclasscoursededuction", miniClassCourse);
            getActivity().startActivityForResult(intent, 32);
        }
    };


    /**
     * Value placed under "resut_Key_mccdresult" in the result intent.
     */
    public enum AttendanceResult{
        UPDATE
    }

    /**
     * Reads the priority from the activity intent; it stays null if absent. Renders the course
     * into the view, then picks the action button and the sdxs row handler from priority, course
     * status and hasAttendance.
     */
    private void bindCourse(MiniClassCourse course) {
        Intent tip = getActivity().getIntent();
        PriorityEnum priorityEnum = null;
        if (tip.hasExtra("priority")) {
            priorityEnum = (PriorityEnum) tip.getSerializableExtra("priority");
        }

        miniClassCourse = course;
        vu.getDetailCallback().showCourse(miniClassCourse);
        vu.showAttendanceCounts(miniClassCourse);
        vu.refreshCourse(miniClassCourse);
        vu.getDetailCallback().loadPhoto(miniClassCourse);

        vu.setContactClickListener(showMobileListener, miniClassCourse);


        // Starts true, so it stays true for other priorities and when the date fails to parse;
        // below, that is treated as the date having been reached.
        boolean hasAttendance = true;

        // 教师审核和确认扣费时, 到了上课日期才可拍照考勤
        if (PriorityEnum.TEACHERAUDIT == priorityEnum || PriorityEnum.CONFIRMATIONFEE == priorityEnum) {
            try {
                Date courseDate2 = ThreadLocalDateUtil.parseIsoDate(miniClassCourse.getCourseDate());
                // Once the date is reached, the photo row becomes visible and opens the picker.
                // Before it, the view's actions are disabled and the sdxs row falls back to the
                // non-result screens.
                if (com.quanodex.platform.work.utils.DateUtils2.compareDate(new Date(), courseDate2) >= 0) {
                    vu.getPhotoItem().setOnClickListener(photoPickListener);
                    vu.getPhotoItem().setVisibility(View.VISIBLE);
                    hasAttendance = true;
                } else {
                    vu.setActionEnabled(false);
                    hasAttendance = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

            // TEACHERAUDIT with status NEW or TEACHER_ATTENDANCE gets a submit button. Any other
            // status gets a button that only shows deduction details.
            if (PriorityEnum.TEACHERAUDIT.equals(priorityEnum)) {
                if (miniClassCourse.getCourseStatus().equals(ClassStatus.NEW.getValue()) ||
                        miniClassCourse.getCourseStatus().equals(ClassStatus.TEACHER_ATTENDANCE.getValue())) {
                    vu.getDetailCallback().setActionButton("提交考勤", submitAttendanceListener);
                    // 已到上课日期则进入考勤录入,否则只查看考勤
                    if (hasAttendance){
                        vu.setsdxsClickListener(attendanceResultListener);
                    }else {
                        vu.setsdxsClickListener(attendanceListener);
                    }
                } else {
                    vu.getDetailCallback().setActionButton("查看扣费详情", deductionListener);
                    vu.setsdxsClickListener(deductionListener);
                }
            } else if (PriorityEnum.CONFIRMATIONFEE.equals(priorityEnum)) {
                vu.getDetailCallback().setActionButton("扣费", deductionResultListener);
                if (hasAttendance){
                    vu.setsdxsClickListener(deductionResultListener);
                }else {
                    vu.setsdxsClickListener(deductionListener);
                }
            } else if (PriorityEnum.LIMITED.equals(priorityEnum)) {
                vu.setsdxsClickListener(deductionListener);
            }
    }

    /**
     * Stays null until the attendance screen returns RESULT_OK for code 64;
     * submitAttendanceListener branches on whether it is null.
     */
    private ArrayList<StudentAttendanceParam> attendanceParams;
    /**
     * Set only after the deduction screen returns RESULT_OK; finishWithResult turns it into the
     * UPDATE result.
     */
    private boolean attendanceChanged = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers only when hosted by EmptyActivity; under any other host, activity results
        // never reach onPhotoResult or the switch below.
        if (getActivity() instanceof EmptyActivity) {
            ((EmptyActivity) context).setActivityResultListener(new com.quanodex.platform.work.inter.ActivityResultListener() {
                @Override
                public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                    // Each result is offered to EasyImage first, so photo picks are handled before
                    // the request-code checks. The handler returns false on every path.
                    onPhotoResult(requestCode, resultCode, data);
                    // Codes 128 and 256 stop here after the photo handling and skip the switch
                    // below.
                    switch (requestCode) {
                        case 128:
                        case 256:
                            return false;
                    }
                    switch (requestCode) {
                        case 64:
                            if (resultCode == Activity.RESULT_OK) {
                                autoLoadEnabled = false;
                                // The view merges the returned data with the course and produces
                                // the parameter list the next submit sends.
                                attendanceParams = vu.updateAttendance(miniClassCourse,data);
                            }
                            break;
                        case 32:
                            if (resultCode == Activity.RESULT_OK) {
                                // Fetches the course again so the view shows the post-deduction
                                // state, and marks the change so back returns RESULT_OK.
                                reloadCourse();
                                attendanceChanged = true;
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * On a pick, builds an upload subscriber, asks for confirmation and uploads only on confirm. A
     * cancelled camera capture has its leftover file deleted.
     */
    private void onPhotoResult(int requestCode, int resultCode, Intent intent) {
        EasyImage.handleActivityResult(requestCode, resultCode, intent, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
                com.quanodex.ecdemo.common.utils.ToastUtil.show("图片选择失败,请重试!");
            }

            @Override
            public void onImagePicked(final File imageFile, EasyImage.ImageSource source) {
                // On success it restores the border background, clears both caches for this
                // course's attendance picture, opens the submit gate, shows the local file in the
                // photo row and makes the photo open the rotate screen.
                final LoadingSubscriber<EduCommResponse> uploadSubscriber = new LoadingSubscriber<EduCommResponse>() {
                    @Override
                    public void onNext(EduCommResponse uploadResponse) {
                        handleResponse(uploadResponse);
                    }

                    void handleResponse(EduCommResponse uploadResponse) {
                        super.onNext(uploadResponse);
                        if (LifecycleUtil.isAnyInactive(MiniClassCourseDetailFragment.this.getActivity(), MiniClassCourseDetailFragment.this))
                            return;
                        if (uploadResponse.isSuccess()) {
                            // 将背景设置回来
                            ImageView imageView = vu.getPhotoItem().getValueView();
                            imageView.setBackgroundResource(R.drawable.takephoto_border);
                            // The cache key is the attendance picture path built from the
                            // MiniClass type and course id. Removing it from the memory and disk
                            // caches keeps a later load of that path from showing the old picture.
                            ImageLoader.getInstance().getMemoryCache().remove(ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.MiniClass, miniClassCourse.getMiniClassCourseId()));
                            ImageLoader.getInstance().getDiskCache().remove(ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.MiniClass, miniClassCourse.getMiniClassCourseId()));

                            photoSubmitted = true;//获得拍照图标之后将提交按钮设置为可用状态
                            autoLoadEnabled = false;
                            Toast.makeText(MiniClassCourseDetailFragment.this.getContext(), "上传图片成功", Toast.LENGTH_LONG).show();
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .considerExifParams(true)
                                    .displayer(new FadeInBitmapDisplayer(300))
                                    .build();
                            // Shows the picked local file rather than the server copy, fading it
                            // in over 300 ms and decoding it no larger than maxImageSize on each
                            // side, with EXIF orientation honoured.
                            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imageFile.getPath()),
                                    new ImageViewAware(vu.getPhotoItem().getValueView()), options,
                                    new ImageSize(DisplayConfig.maxImageSize, DisplayConfig.maxImageSize), null, null);
                            vu.getPhotoItem().getValueView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                                    intent.putExtra("cls", "com.quanodex.platform.work.frg.PicRotateFragment");
                                    intent.putExtra(miniClassCourseIdExtra, courseId);
                                    startActivity(intent);
                                }
                            });

                        }
                    }
                };

                // Cancelling the dialog uploads nothing and leaves photoSubmitted unchanged.
                new LogoutDialog(getActivity(), "确定提交考勤图片吗?", "取消", "确定", new LogoutDialog.OnLogoutConfirmListener() {
                    @Override
                    public void onConfirm() {
                        uploadPhoto(imageFile.getAbsolutePath(), uploadSubscriber);
                    }

                }).show();


            }

            @Override
            public void onCanceled(EasyImage.ImageSource source) {
                // Only a camera capture leaves a file behind; cancelling the gallery chooser has
                // nothing to delete.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }


    /**
     * Decodes, rotates and compresses on an io thread, then starts the upload request from the
     * main thread with the given subscriber.
     */
    public void uploadPhoto(final String path, final LoadingSubscriber<EduCommResponse> subscriber) {
        Observable.just(path).map(new Func1<String, byte[]>() {
            @Override
            public byte[] call(String path) {
                Bitmap bitmap = null;
                byte[] bytes = null;
                ByteArrayOutputStream baos = null;
                try {
                    // Decodes at a 640x640 target, rotates by the file's recorded degree, then
                    // writes JPEG at quality 85. If the bitmap is null or recycled, bytes becomes
                    // an empty array, not null.
                    bitmap = AppUtils.rotateBitmap(DisplayConfig.getRotationDegree(path), AppUtils.decodeSampledBitmap(path, 640, 640));
                    baos = new ByteArrayOutputStream();
                    if (bitmap != null && !bitmap.isRecycled())
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    bytes = baos.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (baos != null)
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
                return bytes;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<byte[]>() {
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
            public void onNext(byte[] bytes) {
                upload(bytes);
            }

            public void upload(final byte[] bytes) {
                // Bytes are null only when decoding or compressing threw, since any other path
                // returns at least an empty array.
                if (bytes == null) {
                    com.quanodex.ecdemo.common.utils.ToastUtil.show("获取图片失败,请重试!");
                    return;
                }

                // Cancelling the previous upload first means only the newest upload's subscriber
                // can react.
                TaskUtils.unsubscribe(uploadSubscription);
                uploadSubscription = RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<EduCommResponse>() {
                    @Override
                    public Observable<EduCommResponse> getObservable() {
                        // Builds a multipart form with the token, the course id, and the JPEG
                        // under "attendancePic" with file name "sss"; the part list is passed to
                        // the service.
                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                        multipartBuilder.setType(MultipartBody.FORM);
                        multipartBuilder.addFormDataPart("token", UserSession.getInstance().getToken());
                        multipartBuilder.addFormDataPart("miniClassCourseId", courseId);
                        multipartBuilder.addFormDataPart("attendancePic", "sss", RequestBody.create(MultipartBody.FORM, bytes));
                        return WorkService.getInstance().submitMiniClassAttendancePic(multipartBuilder.build().parts());
                    }
                });
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent supplies both the id and the course. A saved courseId, checked afterwards,
        // takes precedence over the intent's.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(courseIdExtra)) {
                courseId = intent.getStringExtra(courseIdExtra);
            }

            if (intent.hasExtra("Key_MiniCourse")) {
                miniClassCourse = intent.getParcelableExtra("Key_MiniCourse");
            }
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("courseId_key")) {
            courseId = savedInstanceState.getString("courseId_key");
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through finishWithResult so a completed deduction is reported; the method
        // returns false for every key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores courseId again from saved state, matching onCreate.
        if (savedInstanceState != null && savedInstanceState.containsKey("courseId_key")) {
            courseId = savedInstanceState.getString("courseId_key");
        }

        vu.getTitleBarCallback().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        vu.setListener(viewCallback);

        vu.getTitleBarCallback().setTitle(R.string.courseDetails);
        // The detail rows and the photo row are built before the course is shown.
        vu.getDetailCallback().initViews();
        vu.getDetailCallback().initPhotoView();


        // The first render uses the course passed in the intent without fetching; the server is
        // asked only through reloadCourse.
        bindCourse(miniClassCourse);
    }

    /**
     * Sets RESULT_OK with UPDATE only when a deduction succeeded; otherwise the activity finishes
     * with no result set here.
     */
    private void finishWithResult(){
        if (attendanceChanged)
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("resut_Key_mccdresult", AttendanceResult.UPDATE));
        getActivity().finish();
    }





    @Override
    protected Class getVuClass() {
        return MiniClassCourseDetailView.class;
    }

    /**
     * Refetches the course by courseId; courseSubscriber then rebinds the whole view with it.
     */
    private void reloadCourse() {
        // 需要重新加载出班级
        RequestManager2.getInstance().request(getContext(), courseSubscriber, new RequestProvider<MiniClassCourse>() {

            @Override
            public Observable<MiniClassCourse> getObservable() {
                return WorkService.getInstance().getMiniClassCourse(UserSession.getInstance().getToken(), courseId);
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before super so that both onCreate and onActivityCreated can restore it.
        outState.putString("courseId_key", courseId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending upload and disposes both reusable subscribers so late responses are
        // not delivered here, then recycles the bitmaps before the base teardown.
        TaskUtils.unsubscribe(uploadSubscription);
        TaskUtils.destroy(courseSubscriber);
        TaskUtils.destroy(responseSubscriber);
        TaskUtils.recycleBitmap(pendingBitmap);
        TaskUtils.recycleBitmap(photoBitmap);
        super.onDestroy();
    }
}
