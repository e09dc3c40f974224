/*
 * Uploads local files to Alibaba Cloud OSS in two steps. requestCredentials fetches temporary STS
 * credentials, a bucket and a list of object keys from the work service and keeps them. Each
 * uploadFile or uploadFileWithProgress call then puts one file under the object key at the given
 * index. An upload made before credentials are held, or with an index past the key list, reports
 * failure through the completion callback with null arguments.
 */
package com.quanodex.platform.work.api;

import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prileria.android.util.CollectionUtils;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.AliyunOssEntity;
import com.quanodex.platform.work.config.AppConfig;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

public class OssUploader {

    /**
     * Null until a response arrives. A response with null data sets it back to null, while a null
     * response leaves the earlier value, and the callback then reports success if an earlier
     * entity exists.
     */
    private AliyunOssEntity ossEntity;

    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * aliPrivate is passed to getAliyunOss unchanged and callback may be null. The answer arrives
     * asynchronously, so wait for onSuccess or check hasCredentials before uploading.
     */
    public void requestCredentials(final int aliPrivate,final UploadCallback callback) {

        RequestManager2.getInstance().request(new LoadingSubscriber<XBCommonEntityResponse<AliyunOssEntity>>() {
            @Override
            public void onNext(XBCommonEntityResponse<AliyunOssEntity> response) {
                super.onNext(response);
                if (null != response)
                    ossEntity = response.getData();
                if (callback != null) {
                    if (ossEntity != null) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves any earlier credentials in place.
                super.onError(e);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, new RequestProvider<XBCommonEntityResponse<AliyunOssEntity>>() {
            @Override
            public rx.Observable<XBCommonEntityResponse<AliyunOssEntity>> getObservable() {
                return WorkService.getInstance().getAliyunOss(UserSession.getInstance().getToken(), "APP", aliPrivate);
            }
        });

    }

    public boolean hasCredentials(){
        return ossEntity != null;
    }

    /**
     * Same as uploadFileWithProgress with no progress callback.
     */
    public OSSAsyncTask uploadFile(String filePath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback,int fileIndex) {
        return uploadFileWithProgress(filePath,completedCallback,fileIndex,null);
    }

    /**
     *
     * @param filePath 本地路径
     * @param completedCallback 完成回调函数
     * @param fileIndex 文件位置 从0开始
     * @param progressCallback 进度回掉函数
     */
    public OSSAsyncTask uploadFileWithProgress(String filePath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback,int fileIndex,OSSProgressCallback<PutObjectRequest> progressCallback) {
        OSSAsyncTask task = null;
        // The null check comes first so getObjectKeys is not read on a null entity. With three
        // keys, fileIndex 3 fails here, so completedCallback must be non-null even on this path.
        if (ossEntity == null || CollectionUtils.isEmpty(ossEntity.getObjectKeys())
                || fileIndex >= ossEntity.getObjectKeys().size()) {
            completedCallback.onFailure(null, null, null);
        }else {
            // The extension is taken from the last dot of the file name onward, e.g. "a/b.jpg" gives
            // ".jpg", which is appended to the object key; a file name without a dot adds nothing.
            final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            final int dotIndex = fileName.lastIndexOf(".");
            final String  extendsName = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
            OSSStsTokenCredentialProvider ossCredentialProvider =
                    new OSSStsTokenCredentialProvider(ossEntity.getAccessKeyId(),
                            ossEntity.getAccessKeySecret(), ossEntity.getSecurityToken());
            // A new client is built per upload from the temporary STS credentials, for the logged-in
            // user's upload address (read per upload: another login may change it). The SDK sends the
            // Host header of an address that is not an OSS host (*.aliyuncs.com) only when told it.
            ClientConfiguration configuration = new ClientConfiguration();
            String host = Uri.parse(AppConfig.getUploadUrl()).getHost();
            // A URL without a host gives null, and then nothing is set.
            if (host != null && !host.endsWith(".aliyuncs.com")) {
                configuration.setIpWithHeader(host);
            }
            OSS oss = new OSSClient(ManagerApplication.getContext(),
                    AppConfig.getUploadUrl(),
                    ossCredentialProvider, configuration);

            // The object key is the key at fileIndex plus the extension, so key "k1" with
            // "a/b.jpg" gives "k1.jpg".
            PutObjectRequest uploadPrivateFeature = new PutObjectRequest(ossEntity.getBucketName(),
                    ossEntity.getObjectKeys().get(fileIndex).concat(extendsName),
                    filePath);
            if(progressCallback != null){
                uploadPrivateFeature.setProgressCallback(progressCallback);
            }
            task = oss.asyncPutObject(uploadPrivateFeature, completedCallback);
        }
        // Null when the failure path was taken; otherwise the SDK task, which the caller may keep
        // to follow or cancel the upload.
        return task;
    }

}
