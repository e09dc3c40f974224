package com.quanodex.platform.work.api;

import rx.Subscriber;

/**
 * A Subscriber with empty defaults: subclasses override only what they need (no error toast or
 * re-login, unlike BaseSubscriber).
 */
public class ResponseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(T t) {

    }
}
