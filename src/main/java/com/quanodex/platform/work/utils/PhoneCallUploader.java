/*
 * Sends phone-call follow-up data to the server through WorkService and reports the outcome with
 * toasts and bus events. One shared instance, created lazily in getInstance, carries the Activity
 * given to setActivity. uploadCallRecord reads that Activity on a background thread to look up the
 * device's call log entry. uploadFollowRecord creates a server-side outgoing call record under a
 * fresh id and, on success, saves the number locally and broadcasts the result. uploadCallRecord
 * sends a call's time and duration against the recorder's temporary id. release cancels the
 * follow-record request kept in the static subscription and drops the Activity.
 */
package com.quanodex.platform.work.utils;

import android.app.Activity;
import android.util.Log;

import rx.Subscription;

import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.PhoneNumberStore;
import com.quanodex.platform.work.PhonRecorder.RecordUtils;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.ResponseSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CreateFollowRecordSuccessEntity;
import com.quanodex.platform.work.entity.LocalCallRecordEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadedEntity;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.RequestProvider;

public class PhoneCallUploader {
    /**
     * Built once in getInstance, so every caller shares this object and therefore shares its
     * activity field.
     */
    private static PhoneCallUploader instance = null;

    /**
     * Static, so it holds only the latest uploadFollowRecord request; a second call overwrites it,
     * and release can cancel only that one.
     */
    private static Subscription subscription;
    /**
     * Set through setActivity and read by uploadCallRecord's background call-log query; release
     * clears it.
     */
    private Activity activity;

    private PhoneCallUploader() {
    }

    /**
     * Checks instance both before and after taking the class lock, so the lock is taken only while
     * instance is still null and later calls return the existing object.
     */
    public static PhoneCallUploader getInstance() {
        if (instance == null) {
            synchronized (PhoneCallUploader.class) {
                if (instance == null) {
                    instance = new PhoneCallUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so a caller can chain uploadCallRecord; the activity must be set first because
     * the call-log query reads it.
     */
    public PhoneCallUploader setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Runs the query and the request on the io scheduler and delivers the response on the main
     * thread, where the toasts are shown.
     */
    public void uploadCallRecord(final PhoneCallRecorder recorder) {
        // The single null item only starts the chain; queryRecord ignores its value.
        rx.Observable.just((Object) null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Object, LocalCallRecordEntity>() {
                    @Override
                    public LocalCallRecordEntity call(Object o) {
                        return queryRecord(o);
                    }

                    public LocalCallRecordEntity queryRecord(Object o) {
                        // Looks up the device call-log entry for the recorder's number using the
                        // stored activity.
                        return AppUtils.queryCallRecord(activity, recorder.getNum());
                    }
                })
                .flatMap(new rx.functions.Func1<LocalCallRecordEntity, rx.Observable<? extends XBCommonEntityResponse>>() {
                    @Override
                    public rx.Observable<? extends XBCommonEntityResponse> call(LocalCallRecordEntity record) {
                        return buildUploadRequest(record);
                    }

                    // Copies the log entry's duration and date into the recorder as strings before
                    // building the request, so the recorder keeps them. If the query returned
                    // null, the getDuration call throws and RxJava delivers that to onError.
                    public rx.Observable<XBCommonEntityResponse> buildUploadRequest(LocalCallRecordEntity record) {
                        recorder.setDuration(String.valueOf(record.getDuration()));
                        recorder.setTime(String.valueOf(record.getDate()));
                        // The second argument is sent as null, and the time sent is
                        // RecordUtils.parseRecordTime applied to the date string just stored.
                        return WorkService.getInstance()
                                .updateCustomerCallsLog(UserSession.getInstance().getToken(),
                                        null,
                                        RecordUtils.parseRecordTime(recorder.getTime()),
                                        recorder.getDuration(), recorder.getTempRecordId());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<XBCommonEntityResponse>() {
                    @Override
                    public void onNext(XBCommonEntityResponse commonEntityResponse) {
                        handleUploadSuccess(commonEntityResponse);
                    }

                    // Lets ResponseSubscriber handle the response first, then shows the success
                    // toast and posts a sticky PhoneCallUploadedEntity(true), so a subscriber that
                    // registers later still receives it.
                    public void handleUploadSuccess(XBCommonEntityResponse commonEntityResponse) {
                        super.onNext(commonEntityResponse);
                        ToastUtil.show("\u8ddf\u8fdb\u8bb0\u5f55\u66f4\u65b0\u6210\u529f\uff01");
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new PhoneCallUploadedEntity(true));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets ResponseSubscriber handle the error before the failure toast; no
                        // event is posted on failure.
                        super.onError(e);
                        ToastUtil.show("\u8ddf\u8fdb\u8bb0\u5f55\u66f4\u65b0\u5931\u8d25\uff01");
                    }
                });
    }

    /**
     * The activity argument goes only to the request and does not replace the stored field. The
     * request runs through RequestManager2 in mode 2 with a LoadingSubscriber, and its
     * subscription is kept so that release can cancel it.
     */
    public void uploadFollowRecord(Activity activity, final PhoneNumberEntity phoneNumber, final String followInfo) {
        subscription = RequestManager2.getInstance()
                .withMode(2)
                .request(activity, new LoadingSubscriber<XBCommonEntityResponse>() {
                    @Override
                    public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
                        handleSaveResult(xbCommonEntityResponse);
                    }

                    public void handleSaveResult(XBCommonEntityResponse xbCommonEntityResponse) {
                        super.onNext(xbCommonEntityResponse);
                        // super.onNext has already run for every response; nothing is saved or
                        // broadcast when the server reports failure.
                        if (xbCommonEntityResponse.isSuccess()) {
                            // Promotes the id sent with this request to the number's record id
                            // before the number is stored.
                            phoneNumber.setRecordId(phoneNumber.getTempRecordId());
                            PhoneNumberStore.getInstance(ManagerApplication.getContext()).saveCallNumber(phoneNumber);
                            // Posted without sticky, so only subscribers registered at this moment
                            // receive followInfo.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CreateFollowRecordSuccessEntity(followInfo));
                            // the customer form (AddSubSecriberFragment) listens on the app's RxBus
                            com.quanodex.platform.work.EventBusType.createFollowRecordSuccess.send(followInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Shows the failure toast and logs the same text under the
                        // UploadPhoneCallService tag.
                        ToastUtil.show("\u901a\u8bdd\u4fe1\u606f\u8bb0\u5f55\u5931\u8d25");
                        Log.d("UploadPhoneCallService", "\u901a\u8bdd\u4fe1\u606f\u8bb0\u5f55\u5931\u8d25");
                    }
                }, new RequestProvider<XBCommonEntityResponse>() {
                    @Override
                    public rx.Observable<XBCommonEntityResponse> getObservable() {
                        // A new UUID is made each time the observable is built, so each request
                        // carries its own id; handleSaveResult copies it into the record id on
                        // success.
                        phoneNumber.setTempRecordId(RecordUtils.generateUuid());
                        return WorkService.getInstance().saveOutCallingRecord(UserSession.getInstance().getToken(),
                                phoneNumber.getPhoneNumber(),
                                phoneNumber.getAcceptorId(),
                                phoneNumber.getAcceptorType(),
                                phoneNumber.getTempRecordId());

                    }
                });
    }

    public void release() {
        // Cancels the kept follow-record request so its callbacks no longer run, then drops the
        // activity reference.
        TaskUtils.unsubscribe(subscription);
        if(activity != null){
            activity = null;
        }
    }


}
