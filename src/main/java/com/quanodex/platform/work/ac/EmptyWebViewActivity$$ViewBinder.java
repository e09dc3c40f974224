/*
 * Binds the activity's two view fields from the inflated layout. bind finds each required view by
 * id, casts it to the field's type and stores it on the target, and unbind sets both fields back
 * to null.
 */
package com.quanodex.platform.work.ac;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

public class EmptyWebViewActivity$$ViewBinder<T extends EmptyWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView1, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webView1, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
        target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.progressActivity = null;
    }
}
