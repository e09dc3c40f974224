package com.quanodex.platform.work.api;

import com.quanodex.platform.work.entity.XBDataEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.widget.LoadingDialogHelper;

public class PairSubscriber<T extends XBDataEntity<R1, R2>, R1, R2> extends BaseSubscriber<T> {
    private RequestProvider<R1> firstSource;
    private RequestProvider<R2> secondSource;
    private boolean loading;
    private LoadingDialogHelper loadingView;

    public void setSources(RequestProvider firstSource, RequestProvider secondSource) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
    }

    @Override
    public void request() {
        if ( firstSource != null && !loading) {
            loading = true;
            firstSource.getObservable().a(secondSource.getObservable(), new c.c.g<R1, R2, T>() {

                @Override
                public T b(R1 r1, R2 r2) {
                    return combine(r1, r2);
                }

                public T combine(R1 r1, R2 r2) {
                    XBDataEntity<R1, R2> dataEntity = new XBDataEntity<>();
                    dataEntity.setR1(r1);
                    dataEntity.setR2(r2);
                    return (T) dataEntity;
                }
            })
                    .b(c.h.a_2.b())
                    .a(c.a.a.a_2.a())
                    .a(this);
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
        if (!isLoginPending()) {
            hideLoading();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    private void hideLoading() {
        if (loadingView != null && loadingView.isShowing())
            loadingView.dismiss();
    }
}
