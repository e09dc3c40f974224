/*
 * Uploads a caller-supplied list of local files to OSS one at a time. When every file is done it
 * sends a success event with each file's name and object key; when one fails it sends an error
 * event with that file's 1-based position. start asks for credentials sized to the list,
 * uploadNext checks the file at uploadIndex, and uploadImage starts the async put.
 * completedCallback re-posts each outcome through the Handler after 200 ms, then records the
 * result and advances uploadIndex, or ends the chain. uploadIndex is the only link between a
 * finished put and its file, so only one put may be outstanding; cancel stops that put.
 */
package com.quanodex.platform.work.uploadHandler;

import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.StringUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.api.OssUploader;
import com.quanodex.platform.work.entity.attachmentEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序将附件上传至OSS
 */
public class AttachmentUploader implements UploadTask{

    /**
     * The list is kept as given. Its order is the upload order and the basis of the positions
     * reported in error events.
     */
    private List<String> imagePaths;
    private OssUploader retryHelper;
    private Handler handler;
    /**
     * Both callbacks read this when a put finishes to find out which file it belonged to, so it
     * must not move while a put is in flight.
     */
    private int uploadIndex;        // 当前上传文件索引
    /**
     * Holds the latest started put, the only one cancel can stop.
     */
    private OSSAsyncTask uploadTask;

    private List<attachmentEntity> uploadedAttachments = new ArrayList<>(); // 成功上传oss的附件Name和url都在这里

    /**
     * Nothing runs until start is called.
     */
    public AttachmentUploader(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    /**
     * 通过uri解析文件名称
     * @param uri uri路径
     * @return 文件名称
     */
    private String fileNameOf(String uri) {
        // Trims the path and keeps only its last segment, e.g. " /sdcard/pics/a.jpg " gives
        // "a.jpg"; the file need not exist for this.
        String filePath;
        String filePathTrim = uri.trim();
        File file = new File(filePathTrim);
        filePath = file.getName();
        return filePath;
    }

    /**
     * 上传开始
     */
    @Override
    public void start() {
        // A null or empty list does nothing at all: no credential request and no event.
        if(!CollectionUtils.isEmpty(imagePaths)) {
            uploadIndex = 0;
            // A Handler created with no arguments binds to the calling thread's Looper, so start
            // must run on a Looper thread, and all later callback work runs there.
            handler = new Handler();
            retryHelper = new OssUploader();
            // Credentials are requested for the number of files in the list; if the request fails,
            // nothing is uploaded and the first file is reported as failed.
            retryHelper.requestCredentials(imagePaths.size(), new OssUploader.UploadCallback() {
                @Override
                public void onSuccess() {
                    uploadNext();
                }

                @Override
                public void onFailure() {
                    // uploadIndex is still 0 here, so a credential failure reports position 1.
                    EventBusType.pictureUpLoadError.send(uploadIndex + 1);
                }
            });
        }
    }

    private void uploadNext(){
        // An empty path, or a file that does not exist, cannot be uploaded: it is reported as
        // failed (1-based position) and the chain stops there.
        if(imagePaths!=null&&retryHelper!=null&&uploadIndex<imagePaths.size()) {
            String path = imagePaths.get(uploadIndex);
            // Because existence is checked here, the same checks inside uploadImage pass on this
            // path.
            if (!StringUtil.isEmpty(path) && new File(path).exists()) {
                uploadImage(path);
            } else {
                EventBusType.pictureUpLoadError.send(uploadIndex + 1);
            }
        }
    }

    /**
     * 上传文件至OSS服务器
     * @param path
     */
    protected void uploadImage(String path){
        if(!StringUtil.isEmpty(path)){
            File file = new File(path);
            if(file.exists()){
                uploadTask = retryHelper.uploadFile(path,completedCallback,uploadIndex);
            }
        }
    }

    @Override
    public void cancel() {
        // Before any put has started there is nothing to cancel and this does nothing.
        if(uploadTask != null){
            uploadTask.cancel();
        }
    }

    /**
     * One callback serves every put in the sequence; both outcomes are delayed 200 ms and moved
     * onto the handler's thread before shared state is touched.
     */
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

        @Override
        public void onFailure(final PutObjectRequest request, ClientException clientException, ServiceException e) {
            handleFailure(request,clientException,e);
        }

        @Override
        public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
            handleSuccess(request,result);
        }

        public void handleSuccess(final PutObjectRequest putRequest, final PutObjectResult result){
            // If start never created the handler or uploader, a success is dropped without any
            // event.
            if(handler!=null&&imagePaths!=null&&retryHelper!=null&&uploadIndex<imagePaths.size()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pairs the local file name with the object key of the finished put; the
                        // entry is appended in file order.
                        attachmentEntity element = new attachmentEntity(fileNameOf(imagePaths.get(uploadIndex)), putRequest.getObjectKey());
                        uploadedAttachments.add(element);
                        // With three paths, the success for index 2 matches size 3 and ends the
                        // chain; successes for index 0 or 1 move on to the next file.
                        if(imagePaths.size()==uploadIndex+1){
                            //全部文件都上传成功了,
                            //列表赋值,
                            EventBusType.PictureUpLoadSuccess.send(uploadedAttachments);
                            ToastUtil.show("\u56fe\u7247\u4e0a\u4f20\u6210\u529f");
                        }else{
                            uploadIndex++;
                            uploadNext();
                        }
                    }
                }, 200);
            }
        }

        public void handleFailure(final PutObjectRequest request, ClientException clientException, final ServiceException e){
            // There is no retry here: one failed put ends the sequence at that file, and with no
            // handler the failure is dropped.
            if(handler!=null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusType.pictureUpLoadError.send(uploadIndex + 1);   // 图片上传失败
                    }
                }, 200);
            }
        }
    };
}
