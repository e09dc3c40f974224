package com.quanodex.platform.work.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/**
 * View part of a presenter fragment: fills the title bar stub and the content stub of the
 * fragment's layout. The host fragment sets the root view before the hooks run, title bar first.
 */
public abstract class BaseVu extends ViewStubHost {

    /**
     * The host fragment's whole layout, so views of either stub can be found from it; contentView
     * and view are the same view under the names subclasses use.
     */
    protected View rootView;
    protected View contentView;
    protected View view;

    private Fragment host;

    void setHost(Fragment host) {
        this.host = host;
    }

    /**
     * Fills the title bar stub.
     */
    protected abstract void inflateTitleBar(ViewStub stub);

    /**
     * Fills the content stub.
     */
    protected abstract void inflateContent(ViewStub stub);

    @Override
    protected void bindStub(ViewStub stub) {
        inflateTitleBar(stub);
    }

    @Override
    protected void inflateStub(ViewStub stub) {
        inflateContent(stub);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
    }

    /**
     * The layout comes from the host fragment, so nothing is inflated here: the fragment's layout
     * is passed as the container and becomes the root view.
     */
    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        rootView = container;
        contentView = container;
        view = container;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public Fragment getHost() {
        return host;
    }
}
