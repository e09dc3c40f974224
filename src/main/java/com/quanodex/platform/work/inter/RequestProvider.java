package com.quanodex.platform.work.inter;

import rx.Observable;

/**
 * Supplies the observable of one request; LoadingSubscriber/PairSubscriber call it on every (re)request.
 */
public interface RequestProvider<T> {

    Observable<T> getObservable();
}
