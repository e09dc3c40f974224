/*
 * Reusable subscriber that runs a RequestProvider's observable on a new thread, receives results
 * on the main thread, and dismisses an optional loading dialog when the call ends. request() is
 * the entry point both for the first call and for the retry BaseSubscriber triggers after
 * re-authentication. The loading flag stops calls from overlapping. onDestroy cancels a call in
 * flight and releases the dialog.
 */
package com.quanodex.platform.work.api;

import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.widget.LoadingDialogHelper;

public class LoadingSubscriber<T> extends BaseSubscriber<T> {
    private RequestProvider<T> dataSource;
    private LoadingDialogHelper loadingView;
    /**
     * Set by request() and cleared on completion, error or destroy; while it is true, request()
     * does nothing.
     */
    private boolean loading;
    private rx.Subscription requestSubscription;

    public LoadingSubscriber(boolean showErrorToast){
        this.showErrorToast = showErrorToast;
    }
    public LoadingSubscriber(){

    }

    public void setLoadingView(LoadingDialogHelper loadingView) {
        this.loadingView = loadingView;
    }

    public LoadingDialogHelper getLoadingView() {
        return loadingView;
    }

    public void setDataSource(RequestProvider dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void request() {
        // With no data source, request() is a no-op.
        if (dataSource != null && !loading) {
            loading = true;
            requestSubscription = dataSource.getObservable()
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
        // While re-login is pending, the dialog stays visible until the retried call ends.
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
        // The view is dropped after release, so later hideLoading calls skip it.
        releaseLoadingView();
    }

    private void hideLoading() {
        if (loadingView != null && loadingView.isShowing())
            loadingView.dismiss();
    }

    private void releaseLoadingView() {
        if (loadingView != null) {
            loadingView.release();
            loadingView = null;
        }
    }

}
