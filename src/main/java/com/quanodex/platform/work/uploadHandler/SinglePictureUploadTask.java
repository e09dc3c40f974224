/*
 * Uploads the most recently stored call recording in three stages. It first registers the call
 * with the work service under a fresh id, then sends the audio file to OSS storage, then reports
 * the resulting file URL against that id. dispatchUpload picks the stage from the record's saved
 * recordId and url, so each retry and each external retry event resumes at the stage that is still
 * unfinished. A notification tracks progress at 10, 20, 20 to 90 and 100, and each stage keeps its
 * own failure counter. OSS callbacks are posted through handler, which start() creates; cancel()
 * ends the subscriptions, the retry listener and the OSS task.
 */
package com.quanodex.platform.work.uploadHandler;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.dao.CallRecordDao;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.PhonRecorder.RecordUtils;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.OssUploader;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.config.AppConfig;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import java.io.File;
import java.util.List;

public class SinglePictureUploadTask implements UploadTask {
    private PhoneCallRecorder recorder;
    private Context appContext;
    private OssUploader requester;
    private Handler handler;
    private OSSAsyncTask ossTask;

    /**
     * Per-stage failure counts, never reset: the first failure in a stage retries at once, the
     * second reports the error through PhoneCallUploadError, and any later one (reached after a
     * retry event) shows the error, a toast and a log line.
     */
    private int requestRetryCount;
    private int recordRetryCount;
    private int ossRetryCount;
    private int saveRetryCount;

    private final int maxRetries = 2;
    /**
     * Time of the chosen record; it keys the retry event stream so cancel() can remove this task's
     * listener.
     */
    private String recordTime;

    private UploadProgressNotifier notifier;
    private Subscription recordSubscription;
    private Subscription uploadSubscription;

    public SinglePictureUploadTask(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void start() {
        // Each instance uploads at most one record; once a record has been chosen, later calls do
        // nothing.
        if (recorder != null) {
            return;
        }
        List<PhoneCallRecorder> list = CallRecordDao.getInstance().getAll();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // The last element of the stored list is taken, so which record that is depends on the
        // order getAll returns.
        recorder = list.get(list.size() - 1);
        recordTime = recorder.getTime();
        notifier = new UploadProgressNotifier(recorder, appContext);
        notifier.show();

        // The no-argument Handler binds to the looper of the thread calling start(), so OSS
        // callbacks posted through it run on that thread.
        handler = new Handler();
        requester = new OssUploader();

        // Retry events for this record time restart the chain: credentials are fetched again if
        // the uploader has none, otherwise dispatchUpload resumes at the unfinished stage. Only an
        // event carrying this exact recorder object, compared by reference, is acted on.
        EventBusType.PhoneCallUploadRetry.toObserverable(recordTime).subscribe(new Action1<Object>() {
            @Override
            public void call(Object recorder) {
                if (recorder != SinglePictureUploadTask.this.recorder) {
                    return;
                }
                if (!requester.hasCredentials()) {
                    requestToken();
                } else {
                    dispatchUpload();
                }
            }
        });

        // First pass: obtaining OSS credentials, whose success leads into dispatchUpload.
        requestToken();
    }

    private void requestToken() {
        requester.requestCredentials(1, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                notifier.updateProgress(10);
                dispatchUpload();
            }

            @Override
            public void onFailure() {
                // The same callback object is reused for the immediate retry, so the counter spans
                // both attempts.
                requestRetryCount++;
                if (requestRetryCount < maxRetries) {
                    requester.requestCredentials(1, this);
                    return;
                }
                if (requestRetryCount == maxRetries) {
                    notifier.showError();
                    EventBusType.PhoneCallUploadError.send(SinglePictureUploadTask.this.recorder);
                } else {
                    notifier.showError();
                    ToastUtil.show("录音上传失败");
                    Log.d("UploadPhoneCallService", "录音上传失败");
                }
            }
        });
    }

    /**
     * Stage choice by saved state: no recordId means the call is not registered yet; a recordId
     * with a url means only the URL report remains; a recordId without a url means the file still
     * has to go to OSS.
     */
    private void dispatchUpload() {
        if (StringUtil.isEmpty(recorder.getRecordId())) {
            submitRecordInfo(recorder);
        } else if (!StringUtil.isEmpty(recorder.getUrl())) {
            submitRecordUrl(recorder);
        } else {
            uploadFile(recorder);
        }
    }

    protected void submitRecordInfo(final PhoneCallRecorder recorder) {
        recordSubscription = RequestManager2.getInstance().request(new LoadingSubscriber<XBCommonEntityResponse>() {
            @Override
            public void onNext(XBCommonEntityResponse result) {
                super.onNext(result);
                // A non-success response is handled as a failure and goes through onError.
                if (result.isSuccess()) {
                    notifier.updateProgress(20);
                    ToastUtil.show("通话信息已记录");
                    Log.d("UploadPhoneCallService", "通话信息已记录");
                    // The id is kept only after the server accepted it, and it is saved so a later
                    // run skips this stage.
                    recorder.setRecordId(recorder.getTempRecordId());
                    CallRecordDao.getInstance().save(recorder);
                    uploadFile(recorder);
                } else {
                    // Routing through onError makes a rejected response count against
                    // recordRetryCount like a transport error.
                    onError(new Exception("non-success response"));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recordRetryCount++;
                if (recordRetryCount < maxRetries) {
                    // recordId is still empty here, so dispatchUpload re-enters submitRecordInfo.
                    dispatchUpload();
                    return;
                }
                if (recordRetryCount == maxRetries) {
                    notifier.showError();
                    EventBusType.PhoneCallUploadError.send(recorder);
                } else {
                    notifier.showError();
                    ToastUtil.show("通话信息记录失败");
                    Log.d("UploadPhoneCallService", "通话信息记录失败");
                }
            }
        }, new RequestProvider<XBCommonEntityResponse>() {
            @Override
            public Observable<XBCommonEntityResponse> getObservable() {
                // A new temp id is generated each time this observable is built; the id of the
                // accepted request is the one copied into recordId.
                recorder.setTempRecordId(RecordUtils.generateUuid());
                return WorkService.getInstance().saveOutCallingRecord(
                        UserSession.getManagerUser().getToken(),
                        recorder.getNum(),
                        recorder.getAcceptorId(),
                        recorder.getAcceptorType(),
                        recorder.getTempRecordId());
            }
        });
    }

    protected void uploadFile(final PhoneCallRecorder recorder) {
        // A missing path or file ends the task as if it had been uploaded: the record is dropped
        // and PhoneCallUploaded is sent, with no OSS call.
        if (StringUtil.isEmpty(recorder.getPath()) || !new File(recorder.getPath()).exists()) {
            deleteLocalRecord(recorder);
            EventBusType.PhoneCallUploaded.send(null);
            return;
        }

        // The returned task is kept so cancel() can stop the upload.
        ossTask = requester.uploadFileWithProgress(recorder.getPath(), uploadCallback, 0, progressCallback);
    }

    private OSSProgressCallback<PutObjectRequest> progressCallback = new OSSProgressCallback<PutObjectRequest>() {
        @Override
        public void onProgress(PutObjectRequest putObjectRequest, final long uploaded, final long total) {
            // Posting runs the notification update on the handler's thread rather than the thread
            // OSS calls back on. The value is computed in long; for example, 512 of 1024 bytes
            // gives 512*70/1024 = 35, shown as 55.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // upload progress maps onto the 20..90 range of the notification
                    notifier.updateProgress((int) (uploaded * 70l / total) + 20);
                }
            });
        }
    };

    OSSCompletedCallback<PutObjectRequest, PutObjectResult> uploadCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
            handleSuccess(putObjectRequest, putObjectResult);

        }

        @Override
        public void onFailure(PutObjectRequest putObjectRequest, final ClientException e, final ServiceException e1) {
            handleFailure(putObjectRequest, e, e1);
        }

        public void handleSuccess(final PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
            // Guards against a callback arriving before start() has set up handler and recorder.
            if (handler == null || recorder == null) {
                return;
            }

            // The url is saved before the report, so if the report fails a retry goes straight to
            // submitRecordUrl without uploading again. The work runs on the handler thread after a
            // 200 ms delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The stored url is the configured upload base url followed by the object key.
                    recorder.setUrl(AppConfig.getUploadUrl().concat(putObjectRequest.getObjectKey()));
                    CallRecordDao.getInstance().save(recorder);

                    submitRecordUrl(recorder);

                }
            }, 200);
        }

        public void handleFailure(final PutObjectRequest putObjectRequest, final ClientException client, final ServiceException service) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ossRetryCount++;
                    if (ossRetryCount < maxRetries) {
                        // recordId is set and url is still empty here, so dispatchUpload starts a
                        // new OSS upload of the whole file.
                        dispatchUpload();
                        return;
                    }
                    if (ossRetryCount == maxRetries) {
                        notifier.showError();
                        EventBusType.PhoneCallUploadError.send(recorder);
                    } else {
                        notifier.showError();
                        ToastUtil.show("录音上传失败");
                        Log.d("UploadPhoneCallService", "录音上传失败");
                    }
                }
            });
        }
    };

    protected void submitRecordUrl(final PhoneCallRecorder recorder) {
        // Without both a recordId and a url there is nothing to report, so the call returns with
        // no callback and no progress change.
        if (StringUtil.isEmpty(recorder.getRecordId())
                || StringUtil.isEmpty(recorder.getUrl())) {
            return;
        }
        uploadSubscription = RequestManager2.getInstance().request(new LoadingSubscriber<XBCommonEntityResponse>() {
            @Override
            public void onNext(XBCommonEntityResponse result) {
                super.onNext(result);
                if (result == null || !result.isSuccess()) {
                    onError(new Exception("non-success response"));
                    return;
                }
                notifier.updateProgress(100);

                ToastUtil.show("录音上传成功");
                Log.d("UploadPhoneCallService", "录音上传成功");
                // The database row and the audio file are removed only after the server accepted
                // the URL; cancel() then drops the subscriptions and the retry listener.
                deleteLocalRecord(recorder);
                EventBusType.PhoneCallUploaded.send(null);
                cancel();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                saveRetryCount++;
                if (saveRetryCount < maxRetries) {
                    // Both recordId and url are set, so dispatchUpload repeats only this report.
                    dispatchUpload();
                    return;
                }
                if (saveRetryCount == maxRetries) {
                    notifier.showError();
                    EventBusType.PhoneCallUploadError.send(recorder);
                } else {
                    notifier.showError();
                    ToastUtil.show("录音上传失败");
                    Log.d("UploadPhoneCallService", "录音上传失败");
                }

            }
        }, new RequestProvider<XBCommonEntityResponse>() {
            @Override
            public Observable<XBCommonEntityResponse> getObservable() {
                return WorkService.getInstance().updateCustomerCallsLog(
                        UserSession.getManagerUser().getToken(),
                        recorder.getUrl(),
                        RecordUtils.parseRecordTime(recorder.getTime()),
                        recorder.getDuration(),
                        recorder.getRecordId());
            }
        });
    }

    private void deleteLocalRecord(PhoneCallRecorder recorder) {
        CallRecordDao.getInstance().delete(recorder);
        // The database row goes first; the file is deleted only if the path is set and the file
        // exists.
        if (!StringUtil.isEmpty(recorder.getPath()) && new File(recorder.getPath()).exists()) {
            new File(recorder.getPath()).delete();
        }
    }

    @Override
    public void cancel() {
        TaskUtils.unsubscribe(recordSubscription);
        TaskUtils.unsubscribe(uploadSubscription);
        // Removing the listener by recordTime stops retry events for this record from reaching
        // this task.
        EventBusType.PhoneCallUploadRetry.removeObserverable(recordTime);
        if (ossTask != null) {
            ossTask.cancel();
        }
    }
}
