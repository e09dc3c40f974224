/*
 * Scans course QR codes with the ZBar camera classes inside a banner page. The camera opens once
 * the preview surface exists, either in onResume or later in surfaceCreated. initCamera then maps
 * the on-screen crop frame to camera pixels, which the decoder reads through the crop getters.
 * Each decoded string is parsed as JSON, checked against the user's institution and turned into a
 * page name plus URL parameters for EmptyWebViewActivity. Other outcomes show a message, and the
 * capture handler restarts the preview 1500 ms later. onPause stops the handler and the camera.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;

import com.google.gson.Gson;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.entity.QrCodeEntity;
import com.quanodex.platform.work.frg.BannerOnePageFragment;
import com.quanodex.platform.work.inter.ApiTask;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.zbar.lib.CaptureCallback;

import java.io.IOException;

public class QrCodeDownLoadIngFragment extends BannerOnePageFragment implements
        SurfaceHolder.Callback, CaptureCallback {

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. It tells onResume whether it can open
     * the camera at once or must wait for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Kept across calls so that repeated errors reuse one builder; the title is replaced on each
     * call.
     */
    private AlertDialog.Builder alertDialogBuilder;
    /**
     * Created once the camera opens and nulled in onPause. getHandler hands it out, and the code
     * here posts preview restarts to it.
     */
    private com.zbar.lib.decode.CaptureHandler captureHandler;
    private com.zbar.lib.decode.InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed in every onResume from the ringer mode.
     */
    private boolean playBeepEnabled;
    private boolean vibrateEnabled;

    private View captureView;


    /**
     * Crop rectangle in camera pixels. initCamera fills it and the CaptureCallback getters expose
     * it. All four values stay 0 until the camera first opens successfully.
     */
    private int cropLeft = 0;
    private int cropTop = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    /**
     * Set to true only after initCamera has opened the driver and computed the crop.
     */
    private boolean cameraOpened = false;

    @Override
    public boolean isCameraOpened() {
        return cameraOpened;
    }

    public void setCameraOpened(boolean cameraOpened) {
        this.cameraOpened = cameraOpened;
    }

    @Override
    public int getCropLeft() {
        return cropLeft;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    @Override
    public int getCropTop() {
        return cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    @Override
    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    @Override
    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    protected void bindContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.activity_qr_scan);
        captureView = viewStub.inflate();
        // CameraManager is initialised with the application before any surface callback can reach
        // CameraManager.get().
        com.zbar.lib.camera.CameraManager.init(getActivity().getApplication());
        hasSurface = false;
        inactivityTimer = new com.zbar.lib.decode.InactivityTimer(getActivity());
        captureContainer = (RelativeLayout) captureView.findViewById(R.id.capture_containter);
        cropLayout = (RelativeLayout) captureView.findViewById(R.id.capture_crop_layout);
        ImageView mQrLineView = (ImageView) captureView.findViewById(R.id.capture_scan_line);
        // The scan line keeps its x position and moves from the top of its parent down to 90% of
        // the parent's height.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);
        // A repeat count of -1 repeats forever, and REVERSE makes the line sweep back and forth,
        // each pass taking 1500 ms.
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(mAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) captureView.findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived a pause, the camera reopens now. Otherwise the fragment
        // registers itself and opens the camera in surfaceCreated. PUSH_BUFFERS is the surface
        // type older Android versions require for a camera preview.
        if(hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The beep plays only in normal ringer mode; silent and vibrate modes turn it off.
        // Vibration is switched on again on every resume.
        playBeepEnabled = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeepEnabled = false;
        }
        // initBeepSound does nothing when the beep is off or a player already exists, so resuming
        // does not build a second player.
        initBeepSound();
        vibrateEnabled = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is quit and dropped so that the next initCamera builds a fresh one for the
        // reopened camera.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }

        // The camera driver is released on every pause and reopened by initCamera on resume or on
        // surface creation.
        com.zbar.lib.camera.CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        // Destroys the audit task and shuts down the inactivity timer created in bindContent.
        TaskUtils.destroy(scanCallback);
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Sends params[0] to the one-on-one teacher audit call. On success it restarts scanning after
     * 1500 ms and shows a confirmation toast.
     */
    private ApiTask.ApiTaskCallback<EduCommResponse> scanCallback = new ApiTask.ApiTaskCallback<EduCommResponse>() {
        LoadingSubscriber<EduCommResponse> subscriber = new LoadingSubscriber<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse eduCommResponse) {
                super.onNext(eduCommResponse);
                if (LifecycleUtil.isAnyInactive(getActivity(), QrCodeDownLoadIngFragment.this))
                    return;
                if (eduCommResponse.isSuccess()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1500);
                            Toast.makeText(getActivity(), "扫描成功", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        };

        @Override
        public void execute(final Object... params) {
            // String.valueOf turns params[0] into text, so a null first argument is sent as the
            // text "null". The subscription returned by the request is not kept.
            RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<EduCommResponse>() {
                @Override
                public Observable<EduCommResponse> getObservable() {
                    return WorkService.getInstance().oneOnOneTeacherAudit(UserSession.getInstance().getToken(), String.valueOf(params[0]));
                }
            });
        }

        @Override
        public void onDestroy() {
            // Cancelling goes through the subscriber itself, which stops delivery of a response
            // still in flight.
            TaskUtils.unsubscribe(subscriber);
            super.onDestroy();
        }
    };

    boolean scanEnabled = true;
    private RelativeLayout captureContainer = null;
    private RelativeLayout cropLayout = null;

    /**
     * Shows the message as the dialog title with a single positive button. The builder and its
     * button listener are set up only on first use.
     */
    private void showErrorDialog(String message) {
        if (alertDialogBuilder == null) {
            alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (alertDialogBuilder != null) {
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        if (alertDialog != null) {
                            if (alertDialog.isShowing())
                                alertDialog.hide();
                        }
                    }
                }
            });
        }
        alertDialogBuilder.setTitle(message);
        alertDialogBuilder.show();
    }

    /**
     * Course-details subscriber built with false. A non-null course opens the one-on-one web page
     * for that course and finishes this screen; a null course does nothing.
     */
    private LoadingSubscriber courseDetailsCallback = new LoadingSubscriber<CourseDetails>(false) {
        @Override
        public void onNext(CourseDetails course) {
            super.onNext(course);
            if (course != null) {
                Intent intent = new Intent(getActivity().getApplicationContext(), EmptyWebViewActivity.class);
                String pageName;
                String urlParams;
                pageName = "one-on-one.html";
                // Example: course id 42 gives "&courseId=42#/groupMember/42".
                urlParams = "&courseId=" + course.getCourseId() + "#/groupMember/" + course.getCourseId();

                intent.putExtra("key_webview_loadurl", pageName);
                intent.putExtra("extra_webview_extral_urlparams", urlParams);
                startActivity(intent);
                getActivity().finish();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On any error the user sees a dialog, and scanning resumes 1500 ms later.
            showErrorDialog("找不到课程。");
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1500);
        }
    };

    /**
     * Receives decoded text through CaptureCallback. Any exception from the feedback or the
     * parsing, such as a Gson syntax error on non-JSON text, shows a data-error toast and restarts
     * the preview if the handler still exists.
     */
    @Override
    public void onDecodeResult(String result) {
        try {
            inactivityTimer.onActivity();
            playBeepAndVibrate();
            handleScanResult(result);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.dataError), Toast.LENGTH_SHORT).show();
            if (captureHandler != null) {
                captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1500);
            }
        }
    }

    /**
     * Empty text, the wrong institution, a missing type and an unknown type all keep the user on
     * this screen with a message. A JSON null entity shows nothing but still falls through to the
     * restart. Only a known type with a matching institution opens the web page and finishes.
     */
    private void handleScanResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            QrCodeEntity entity = gson.fromJson(result, QrCodeEntity.class);
            if (entity != null) {
                String institutionId = entity.getInstitutionId();
                String productType = entity.getProductType();
                ManagerUser userSession = UserSession.getInstance();
                // The code's institution must equal the signed-in user's. An empty institutionId
                // fails even when the user's id is empty too.
                if (userSession != null && !TextUtils.isEmpty(institutionId) && institutionId.equals(userSession.getInstitutionId())) {
                    if (!TextUtils.isEmpty(productType)) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), EmptyWebViewActivity.class);
                        String pageName = "";
                        String urlParams = "";

                        // Example: ONE_ON_ONE_COURSE with course 7 and student 9 gives
                        // "&entrance=rqCode&courseId=7&studentId=9#/groupMember/7".
                        switch (productType) {
                            case "ONE_ON_ONE_COURSE":
                                pageName = "one-on-one.html";
                                urlParams = "&entrance=rqCode&courseId=" + entity.getCourseId() + "&studentId=" + entity.getStudentId() + "#/groupMember/" + entity.getCourseId();
                                break;
                            case "SMALL_CLASS":
                                pageName = "class-attendance.html";
                                urlParams = "&entrance=rqCode&miniClassId=" + entity.getMiniClassId() + "&miniClassCourseId=" + entity.getCourseId() + "&studentId=" + entity.getStudentId() + "#/groupMember/" + entity.getCourseId();
                                break;
                            case "ONE_ON_N_GROUP":
                                pageName = "one-on-n.html";
                                // The one-on-N route is keyed on the group id rather than the
                                // course id.
                                urlParams = "&entrance=rqCode&groupId=" + entity.getOneOnNGroupId() + "&courseId=" + entity.getCourseId() + "&studentId=" + entity.getStudentId() + "#/group/" + entity.getOneOnNGroupId();
                                break;
                            // An unknown type opens nothing; scanning carries on.
                            default:
                                ToastUtil.show("课程类型有误！");
                                // Returns here because the post at the end of the method would
                                // otherwise queue a second restart.
                                captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1500);
                                return;
                        }
                        // The same two extra keys are used by the course-details path, so the web
                        // activity receives both routes in one shape.
                        intent.putExtra("key_webview_loadurl", pageName);
                        intent.putExtra("extra_webview_extral_urlparams", urlParams);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        ToastUtil.show("课程类型为空！");
                    }
                } else {
                    ToastUtil.show("二维码有误，请确认是否是您校区的二维码。");
                }
            }
        } else {
            ToastUtil.show("二维码有误!");
        }
        // Every path except the unknown type reaches this post, including the one that has just
        // finished the activity.
        captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1500);
    }

    /**
     * Opens the driver on the surface, then scales the crop frame from view pixels to camera
     * pixels. An IOException or RuntimeException returns before the handler is created, so
     * cameraOpened stays false and the crop values are not updated.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {

        try {
            com.zbar.lib.camera.CameraManager.get().openDriver(surfaceHolder);
            Point point = com.zbar.lib.camera.CameraManager.get().getCameraResolution();
            // the camera resolution is landscape, so its axes are swapped against the view
            int width = point.y;
            int height = point.x;

            // Multiplying before dividing limits integer truncation. Example: camera 1280x720
            // gives width 720 and height 1280. A 1080x1920 container with the crop at left 180,
            // top 480 gives x = 180*720/1080 = 120 and y = 480*1280/1920 = 320.
            int x = cropLayout.getLeft() * width / captureContainer.getWidth();
            int y = cropLayout.getTop() * height / captureContainer.getHeight();

            // These locals shadow the fields, and the setters below write the fields. In the same
            // example, a 720x720 crop becomes 480x480.
            int cropWidth = cropLayout.getWidth() * width / captureContainer.getWidth();
            int cropHeight = cropLayout.getHeight() * height / captureContainer.getHeight();
            setCropLeft(x);
            setCropTop(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            setCameraOpened(true);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Only one handler is made per open. onPause nulls it, so the next open creates another.
        if (captureHandler == null) {
            captureHandler = new com.zbar.lib.decode.CaptureHandler(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The flag prevents a second initCamera if this callback fires again without surfaceDestroyed
     * in between.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
     * camera on a destroyed surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Returns null before the camera first opens and after onPause.
     */
    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    /**
     * Prepares the raw beep resource at half volume on the music stream, which is also the stream
     * the volume keys control. If loading throws IOException, the player is dropped and no beep
     * plays.
     */
    private void initBeepSound() {
        if (playBeepEnabled && mediaPlayer == null) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * The beep needs both the flag and a prepared player. A 200 ms vibration follows whenever
     * vibration is on.
     */
    private void playBeepAndVibrate() {
        if(playBeepEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if(vibrateEnabled) {
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        }
    }

    /**
     * Rewinds after each beep so that the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    /**
     * Title bar where back finishes the activity and the title is a fixed string.
     */
    @Override
    protected void bindTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_back);
        View view = viewStub.inflate();
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.ctb_title_label);
        textView.setText("扫描课时单");
    }
}
