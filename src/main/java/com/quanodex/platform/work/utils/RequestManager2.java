package com.quanodex.platform.work.utils;

import android.content.Context;

import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.PairSubscriber;
import com.quanodex.platform.work.entity.XBDataEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.widget.LoadingDialogHelper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.Subscribers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Runs a provider's request on the io thread and hands the result to the subscriber on the main
 * thread. The returned Subscription cancels that one request; unsubscribing the subscriber cancels
 * all of its requests. The subscriber stays usable for further requests.
 */
@SuppressWarnings("unchecked")
public class RequestManager2 {
    /**
     * A request made with a Context shows the loading dialog until it ends (default).
     */
    public static final int MODE_LOADING = 1;
    /**
     * No loading dialog, even when a Context is given.
     */
    public static final int MODE_SILENT = 2;

    private static RequestManager2 instance;

    private final int mode;

    private RequestManager2(int mode) {
        this.mode = mode;
    }

    public static RequestManager2 getInstance() {
        if (instance == null) {
            synchronized (RequestManager2.class) {
                if (instance == null) {
                    instance = new RequestManager2(MODE_LOADING);
                }
            }
        }
        return instance;
    }

    /**
     * A manager for the requests made through it with the given mode; the shared instance keeps
     * its own.
     */
    public RequestManager2 withMode(int mode) {
        return new RequestManager2(mode);
    }

    public Subscription request(LoadingSubscriber<?> subscriber, RequestProvider<?> provider) {
        return request(null, subscriber, provider);
    }

    /**
     * With a Context (and not MODE_SILENT) the subscriber's loading dialog is shown.
     */
    public Subscription request(Context context, LoadingSubscriber<?> subscriber, RequestProvider<?> provider) {
        subscriber.setDataSource(provider);
        return subscribe(context, subscriber, provider.getObservable());
    }

    /**
     * Two requests in a row: the second is built and sent once the first has succeeded; the
     * subscriber gets the second's result.
     */
    public Subscription request(Context context, LoadingSubscriber<?> subscriber, final RequestProvider<?> first, final RequestProvider<?> second) {
        RequestProvider<Object> chain = new RequestProvider<Object>() {
            @Override
            public Observable<Object> getObservable() {
                return ((Observable<Object>) first.getObservable()).flatMap(new Func1<Object, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Object o) {
                        return (Observable<Object>) second.getObservable();
                    }
                });
            }
        };
        return request(context, subscriber, chain);
    }

    /**
     * Both requests at once; the subscriber gets the two results together in one XBDataEntity.
     */
    public Subscription request(PairSubscriber<?, ?, ?> subscriber, RequestProvider<?> first, RequestProvider<?> second) {
        subscriber.setSources(first, second);
        Observable<XBDataEntity<Object, Object>> pair = ((Observable<Object>) first.getObservable()).zipWith(second.getObservable(),
                new Func2<Object, Object, XBDataEntity<Object, Object>>() {
                    @Override
                    public XBDataEntity<Object, Object> call(Object r1, Object r2) {
                        XBDataEntity<Object, Object> dataEntity = new XBDataEntity<>();
                        dataEntity.setR1(r1);
                        dataEntity.setR2(r2);
                        return dataEntity;
                    }
                });
        return subscribe(null, subscriber, pair);
    }

    private Subscription subscribe(Context context, final Subscriber<?> subscriber, Observable<?> observable) {
        final Subscriber<Object> target = Subscribers.from((Subscriber<Object>) subscriber);
        if (context != null && mode != MODE_SILENT && subscriber instanceof LoadingSubscriber) {
            final LoadingSubscriber<?> loadingSubscriber = (LoadingSubscriber<?>) subscriber;
            if (loadingSubscriber.getLoadingView() == null) {
                loadingSubscriber.setLoadingView(new LoadingDialogHelper(context));
            }
            final LoadingDialogHelper loadingView = loadingSubscriber.getLoadingView();
            loadingView.show();
            // a cancelled request ends without onCompleted/onError, so the dialog goes with it;
            // it stays while a re-login started by the error is pending
            target.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    if (!loadingSubscriber.isLoginPending()) {
                        loadingView.dismiss();
                    }
                }
            }));
        }
        subscriber.add(target);
        return ((Observable<Object>) observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(target);
    }
}
