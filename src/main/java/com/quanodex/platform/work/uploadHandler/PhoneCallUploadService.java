/*
 * Sends one locally stored call record to the backend in three steps: register the call, upload
 * its audio file to OSS, then save the file's URL against the registered record. When all three
 * succeed, it deletes the local record and file. dispatchUpload picks the next step from what the
 * record already holds, recordId and url, so a retry resumes at the step that failed instead of
 * starting over. Each step counts its own failures against maxRetries: the first failure retries
 * and the second posts a sticky PhoneCallUploadErrorEntity. A PhoneCallUploadRetry event keyed by
 * the record's time restarts the flow later. The notifier shows 10%, 20%, 20–90% during the file
 * upload and 100% at the end; cancel releases both requests, the retry listener and the OSS task.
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
import com.quanodex.platform.work.config.AppConfig;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.OssUploader;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.PhoneCallUploadErrorEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadedEntity;
import com.quanodex.platform.work.entity.VoiceUploadSuccessEntity;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * 通话文件上传，Service
 */
public class PhoneCallUploadService implements UploadTask{

    private Context context;
    private Subscription recordSubscription;
    private Subscription urlSubscription;
    private OssUploader retryHelper;
    private Handler handler;
    /**
     * The key under which the retry listener is registered in start and removed in cancel.
     */
    private String recordTime;
    /**
     * Set once and never cleared, so one instance handles a single record and later start calls do
     * nothing.
     */
    private PhoneCallRecorder recorder;    // 当前一笔记录
    private int tokenRetries;      // token请求执行次数
    private int recordRetries;     // 通话信息记录 执行次数
    private int uploadRetries;     // 上传服务器 执行次数
    private int urlRetries;        // 上传文件路径  执行次数
    /**
     * Counters are never reset, so a step's count keeps growing across retry events. For example,
     * with 2 the first failure retries, the second posts the sticky error event, and a third or
     * later failure, reached after a user retry, shows a toast and a log line instead.
     */
    private final int maxRetries = 2;  // 各环节执行依次数限制
    /**
     * Created in start and used without null checks by every callback, which all assume start
     * found a record.
     */
    private UploadProgressNotifier progressNotifier;
    /**
     * The current OSS put, kept so cancel can stop it.
     */
    private OSSAsyncTask uploadTask;

    public PhoneCallUploadService(Context context) {
        this.context = context;
    }

    @Override
    public void start(){
        if(recorder == null){
            List<PhoneCallRecorder> list = CallRecordDao.getInstance().getAll();   // 从本地DB中取出记录
            // The record taken is the last entry the DAO returns; with no stored records nothing
            // is shown and no event is sent.
            if(!CollectionUtils.isEmpty(list)) {
                recorder = list.get(list.size() - 1);
                recordTime = recorder.getTime();
                progressNotifier = new UploadProgressNotifier(recorder,context);
                progressNotifier.show();
                handler = new Handler();
                retryHelper = new OssUploader();
                // Registers for retry events under this record's time, so a retry can resume this
                // record later.
                EventBusType.PhoneCallUploadRetry.toObserverable(recordTime).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Events for other records are ignored; the record's time matches even
                        // before the server gave it a recordId.
                        if(recordTime.equals(((PhoneCallRecorder)o).getTime())){
                            if(!retryHelper.hasCredentials()){   // 如果还没有获取token
                                acquireUploadPermit();           // 重新获取token
                            }else{
                                dispatchUpload();                // 执行
                            }
                        }
                    }
                });
                // The first attempt always begins with credentials; dispatchUpload runs only after
                // they arrive.
                acquireUploadPermit();
            }
        }
    }

    /**
     * 获取OSS上传用的凭证
     */
    private void acquireUploadPermit(){
        // Credentials are requested for a single file.
        retryHelper.requestCredentials(1, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                progressNotifier.updateProgress(10);     // 提示进度加10%
                dispatchUpload();
            }

            @Override
            public void onFailure() {
                tokenRetries++;
                if(tokenRetries < maxRetries){
                    // Passing this same callback keeps each later failure counted on the shared
                    // tokenRetries.
                    retryHelper.requestCredentials(1,this);
                }else if(tokenRetries == maxRetries){
                    progressNotifier.showError();   // 隐藏进度条
                    EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder,true));
                }else{
                    progressNotifier.showError();   // 隐藏进度条
                    ToastUtil.show("\u5f55\u97f3\u4e0a\u4f20\u5931\u8d25");
                    Log.d("UploadPhoneCallService", "\u5f55\u97f3\u4e0a\u4f20\u5931\u8d25");
                }
            }
        });
    }

    /**
     * 选择执行项目
     */
    private void dispatchUpload(){
        // Without a recordId the call is registered first; with an id but no url the file is
        // uploaded; with both only the URL save remains. E.g. if the put failed after
        // registration, a retry goes straight to uploadFile.
        if(!StringUtil.isEmpty(recorder.getRecordId())){
            if(!StringUtil.isEmpty(recorder.getUrl())){   // 如果录音URL已经保存
                saveRecordUrl(recorder);      // 上传录音URL至服务器
            }else{
                uploadFile(recorder);     // 开始上传录音文件
            }
        }else{
            saveCallRecord(recorder);     // 保存通话记录
        }
    }

    /**
     * 记录通话信息
     */
    protected void saveCallRecord(final PhoneCallRecorder recorder){
        // Stored so cancel can unsubscribe it.
        recordSubscription = RequestManager2.getInstance().request(new LoadingSubscriber() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                final XBCommonEntityResponse response = (XBCommonEntityResponse)o;
                if(response.isSuccess()){
                    progressNotifier.updateProgress(20);       // 提示进度设为20%
                    ToastUtil.show("\u901a\u8bdd\u4fe1\u606f\u5df2\u8bb0\u5f55");
                    Log.d("UploadPhoneCallService", "\u901a\u8bdd\u4fe1\u606f\u5df2\u8bb0\u5f55");
                    // The id generated for the request is promoted to recordId only after the
                    // server accepts it, and the record is persisted so a later run skips this
                    // step.
                    recorder.setRecordId(recorder.getTempRecordId());
                    CallRecordDao.getInstance().save(recorder);
                    uploadFile(recorder);     // 开始上传录音文件
                }else{
                    // A non-success response goes through the same retry counting as a transport
                    // error.
                    onError(new IllegalStateException("call record not saved"));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recordRetries++;
                if(recordRetries < maxRetries){
                    dispatchUpload();
                }else if(recordRetries == maxRetries){
                    progressNotifier.showError();   // 隐藏进度条
                    EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder,true));
                }else{
                    progressNotifier.showError();   // 隐藏进度条
                    ToastUtil.show("\u901a\u8bdd\u4fe1\u606f\u8bb0\u5f55\u5931\u8d25");
                    Log.d("UploadPhoneCallService", "\u901a\u8bdd\u4fe1\u606f\u8bb0\u5f55\u5931\u8d25");
                }
            }
        }, new RequestProvider() {
            @Override
            public Observable<XBCommonEntityResponse> getObservable() {
                // A new id is generated each time this observable is built and kept on the record
                // until onNext promotes it.
                recorder.setTempRecordId(RecordUtils.generateUuid());
                return WorkService.getInstance().saveOutCallingRecord(UserSession.getInstance().getToken(),
                        recorder.getNum(),recorder.getAcceptorId(),recorder.getAcceptorType(),recorder.getTempRecordId());
            }
        });
    }

    /**
     * Results of the audio put; success stores the URL and moves on, failure counts against
     * uploadRetries.
     */
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback=new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

        @Override
        public void onFailure(final PutObjectRequest request, ClientException clientException, ServiceException e) {
            handleFailure(request,clientException,e);
        }

        @Override
        public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
            handleSuccess(request,result);
        }

        public void handleSuccess(final PutObjectRequest putRequest,final PutObjectResult result){
            // If start has not set up the handler and record, a successful put is ignored.
            if(handler!=null && recorder != null)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The stored URL is the configured upload base followed by the object key,
                    // e.g. base "B/" and key "k.amr" give "B/k.amr".
                    recorder.setUrl(AppConfig.getUploadUrl().concat(putRequest.getObjectKey()));
                    // 发送事件: a customer's call also goes to the web page that may be waiting for it
                    if ("CUSTOMER".equals(recorder.getAcceptorType())) {
                        EventBus.getDefault().post(new VoiceUploadSuccessEntity(
                                recorder.getNum(),
                                recorder.getUrl(),
                                recorder.getDuration(),
                                recorder.getTime(),
                                recorder.getRecordId()));
                    }
                    // Persisting the URL lets a later dispatch skip the file upload and go
                    // directly to saving the URL.
                    CallRecordDao.getInstance().save(recorder);
                    PhoneCallUploadService.this.saveRecordUrl(recorder);     // 保存录音URL至服务器
                }
            },200);
        }

        public void handleFailure(final PutObjectRequest request, ClientException clientException, ServiceException e){
            // Unlike success, a failure is posted at once with no delay.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uploadRetries++;
                    if(uploadRetries < maxRetries){
                        // The url is still empty here, so dispatchUpload leads back to uploadFile.
                        dispatchUpload();
                    }else if(uploadRetries == maxRetries){
                        progressNotifier.showError();   // 隐藏进度条
                        EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder,true));
                    }else{
                        progressNotifier.showError();   // 隐藏进度条
                        ToastUtil.show("\u5f55\u97f3\u4e0a\u4f20\u5931\u8d25");
                        Log.d("UploadPhoneCallService", "\u5f55\u97f3\u4e0a\u4f20\u5931\u8d25");
                    }
                }
            });
        }
    };

    private OSSProgressCallback<PutObjectRequest> progressCallback = new OSSProgressCallback<PutObjectRequest>() {

        @Override
        public void onProgress(PutObjectRequest o, final long currentSize, final long totalSize) {
            handleProgress(o,currentSize,totalSize);
        }

        public void handleProgress(PutObjectRequest request, final long currentSize, final long totalSize){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Maps upload bytes onto 20–90% of the bar, e.g. 512 of 1024 bytes gives 35 +
                    // 20 = 55.
                    progressNotifier.updateProgress((int)(currentSize * 70 / totalSize) + 20);     // 提示进度每次最多加70%
                }
            });
        }
    };


    /**
     * 文件上传至OSS服务器
     * @param recorder
     */
    protected void uploadFile(PhoneCallRecorder recorder){
        // With no path or a missing file, no upload happens: the record is deleted and the
        // uploaded event is posted as if the flow had finished.
        if(!StringUtil.isEmpty(recorder.getPath()) && new File(recorder.getPath()).exists()){
            // Index 0 because exactly one file is uploaded.
            uploadTask = retryHelper.uploadFileWithProgress(recorder.getPath(),completedCallback,0,progressCallback);
        }else{
            deleteLocalRecord(recorder);
            EventBus.getDefault().postSticky(new PhoneCallUploadedEntity(true));
        }
    }

    /**
     * 保存录音文件路径
     */
    protected void saveRecordUrl(final PhoneCallRecorder recorder){
        // Both the id and the url are required; if either is empty this does nothing, with no
        // event and no retry.
        if(!StringUtil.isEmpty(recorder.getRecordId()) && !StringUtil.isEmpty(recorder.getUrl())) {
            urlSubscription = RequestManager2.getInstance().request(new LoadingSubscriber() {
                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    XBCommonEntityResponse response = (XBCommonEntityResponse) o;
                    if(response != null && response.isSuccess()) {
                        progressNotifier.updateProgress(100);     // 提示进度设为100%
                        ToastUtil.show("\u5f55\u97f3\u4e0a\u4f20\u6210\u529f");
                        Log.d("UploadPhoneCallService", "\u5f55\u97f3\u4e0a\u4f20\u6210\u529f");
                        // The database row and the audio file are removed only after the server
                        // has confirmed the URL.
                        PhoneCallUploadService.this.deleteLocalRecord(recorder);
                        EventBus.getDefault().postSticky(new PhoneCallUploadedEntity(true));

                        // Releases the subscriptions, the retry listener and the OSS task now that
                        // the record is finished.
                        cancel();
                    }else{
                        onError(new IllegalStateException("record url not saved"));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    urlRetries++;
                    if(urlRetries < maxRetries){
                        // The id and url are both set at this point, so dispatchUpload repeats the
                        // URL save.
                        dispatchUpload();
                    }else if(urlRetries == maxRetries){
                        progressNotifier.showError();   // 隐藏进度条
                        EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder,true));
                    }else{
                        progressNotifier.showError();   // 隐藏进度条
                        ToastUtil.show("\u5f55\u97f3\u4e0a\u4f20\u5931\u8d25");
                        Log.d("UploadPhoneCallService", "\u5f55\u97f3\u4e0a\u4f20\u5931\u8d25");
                    }
                }
            }, new RequestProvider() {
                @Override
                public Observable<XBCommonEntityResponse> getObservable() {
                    // The record's time string is converted by RecordUtils before it is sent with
                    // the URL, duration and record id.
                    return WorkService.getInstance().updateCustomerCallsLog(UserSession.getInstance().getToken(),
                            recorder.getUrl(), RecordUtils.parseRecordTime(recorder.getTime()),
                            recorder.getDuration(), recorder.getRecordId());
                }
            });
        }
    }

    /**
     * 删除本地存储的通话记录
     * @param recorder
     */
    private void deleteLocalRecord(PhoneCallRecorder recorder){
        // Removes the database row first, then the audio file if its path is non-empty and the
        // file exists.
        CallRecordDao.getInstance().delete(recorder);
        if(!StringUtil.isEmpty(recorder.getPath())) {
            File file = new File(recorder.getPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void cancel() {
        // Both subscriptions can still be unset here, for example before registration runs or when
        // the URL save never ran.
        TaskUtils.unsubscribe(recordSubscription);
        TaskUtils.unsubscribe(urlSubscription);
        EventBusType.PhoneCallUploadRetry.removeObserverable(recordTime);
        if(uploadTask != null){
            uploadTask.cancel();
        }
    }

}
