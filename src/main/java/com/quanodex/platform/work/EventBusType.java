/*
 * Each enum constant is its own event channel. toObserverable registers a new serialized publish
 * subject under a tag, and send pushes an event to every subject currently registered on that
 * constant. Registering again with a tag already in use replaces the earlier subject, so its
 * subscribers stop receiving events. removeObserverable and clearObserverable only detach subjects
 * and do not complete them.
 */
package com.quanodex.platform.work;

import rx.Observable;
import rx.subjects.Subject;

import java.util.LinkedHashMap;
import java.util.Map;

public enum EventBusType {

    UpdateSubject,                   //版本更新
    PhoneCallUploaded,               //上报成功
    PhoneCallUploadError,            //上报失败
    PhoneCallUploadRetry,            //上报重试
    ReceiveApprovalPush,             //接收到审批推送信息
    EnterPreferentialApproveView,    //进入优惠审批页面

    //外呼通话状态改变了
    PhoneCallChangeState,

    LocationCustomerFindSuccess,      //customer详情接口成功
    pictureUpLoadError,               //图片上传失败
    getLocalCallDuration,


    loadStudentList,
    PictureUpLoadSuccess,        //图片上传成功
    createFollowRecordSuccess,;  //创建跟进记录


    /**
     * Held per constant, and enum constants are process-wide singletons, so all callers share
     * these registrations; LinkedHashMap makes send deliver in registration order.
     */
    private final Map<String, Subject<Object, Object>> mBuses = new LinkedHashMap<String, Subject<Object, Object>>();

    public static final String DEFAULTTAG = "XBEventBuss";

    public void send(Object event) {
        if (mBuses.size() > 0) {
            for (Subject<Object, Object> subscriber : mBuses.values()) {
                subscriber.onNext(event);
            }
        }
    }

    public Observable<Object> toObserverable() {
        return toObserverable(DEFAULTTAG);
    }

    public Observable<Object> toObserverable(String tag) {
        // The SerializedSubject lets send be called from several threads safely, and the
        // PublishSubject passes on only events sent after a subscriber attaches.
        rx.subjects.SerializedSubject subject = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());
        // put overwrites an existing entry, so two callers using DEFAULTTAG end up sharing the
        // latest subject only.
        mBuses.put(tag, subject);
        // 返回 Observable 供外部使用
        return subject;
    }


    public Observable<Object> removeObserverable(String tag) {

        // Returns the detached subject, or null when no subject was registered under that tag.
        return mBuses.remove(tag);
    }

    public boolean hasObserverable(String tag) {

        return mBuses.containsKey(tag);
    }


    public void clearObserverable() {

        mBuses.clear();
    }
}
