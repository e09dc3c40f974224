/*
 * Subscriber that runs two requests together and emits their results as one XBDataEntity pair.
 * zipWith matches the nth item of the first source with the nth item of the second, so the stream
 * emits as many pairs as the shorter source has items. Threading, the loading flag, re-login
 * handling and destroy follow the same rules as LoadingSubscriber.
 */
package com.quanodex.platform.work.api;

import com.quanodex.platform.work.entity.XBDataEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.widget.LoadingDialogHelper;

public class PairSubscriber<T extends XBDataEntity<R1, R2>, R1, R2> extends BaseSubscriber<T> {
    private RequestProvider<R1> firstSource;
    private RequestProvider<R2> secondSource;
    /**
     * Guards request() so a second zip cannot start before the first ends.
     */
    private boolean loading;
    private LoadingDialogHelper loadingView;
    private rx.Subscription requestSubscription;

    public void setSources(RequestProvider firstSource, RequestProvider secondSource) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
    }

    @Override
    public void request() {
        // setSources is expected to have supplied both sources before request() runs.
        if ( firstSource != null && !loading) {
            loading = true;
            requestSubscription = firstSource.getObservable().zipWith(secondSource.getObservable(), new rx.functions.Func2<R1, R2, T>() {

                @Override
                public T call(R1 r1, R2 r2) {
                    return combine(r1, r2);
                }

                public T combine(R1 r1, R2 r2) {
                    XBDataEntity<R1, R2> dataEntity = new XBDataEntity<>();
                    dataEntity.setR1(r1);
                    dataEntity.setR2(r2);
                    // The object built is exactly XBDataEntity and the cast is unchecked, so T is
                    // meant to be XBDataEntity<R1, R2> itself.
                    return (T) dataEntity;
                }
            })
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    // through a forwarder: a finished request must not end this reusable subscriber
                    .subscribe(rx.observers.Subscribers.from(this));
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        loading = false;
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        loading = false;
        // Keeps any dialog up while re-login is pending.
        if (!isLoginPending()) {
            hideLoading();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
            requestSubscription = null;
        }
        loading = false;
        hideLoading();
    }

    private void hideLoading() {
        if (loadingView != null && loadingView.isShowing())
            loadingView.dismiss();
    }
}
