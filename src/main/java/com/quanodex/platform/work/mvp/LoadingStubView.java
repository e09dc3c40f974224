/*
 * Fills a view stub with a fixed loading layout, keeps its progress widget, and hands the layout's
 * nested stub to the subclass. The progress widget is stored before that hand-off, so the subclass
 * can already call getProgressView inside onLoadingViewReady.
 */
package com.quanodex.platform.work.mvp;

import android.view.View;
import android.view.ViewStub;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

public abstract class LoadingStubView extends BaseVu {

    private ProgressActivity progressView;

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_base_loading_fragments);
        View rootView = stub.inflate();
        progressView = (ProgressActivity) rootView.findViewById(R.id.progressView);
        ViewStub loadingStub = (ViewStub) rootView.findViewById(R.id.vs_loading);
        onLoadingViewReady(loadingStub);
    }

    protected abstract void onLoadingViewReady(ViewStub loadingStub);

    public ProgressActivity getProgressView() {
        return progressView;
    }
}
