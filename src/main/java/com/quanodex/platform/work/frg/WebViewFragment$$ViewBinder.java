/*
 * Finds the progress container and the web view in the fragment's inflated layout, casts them and
 * stores them in its fields; unbind sets both fields back to null.
 */
package com.quanodex.platform.work.frg;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

public class WebViewFragment$$ViewBinder<T extends com.quanodex.platform.work.frg.WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: a layout without this id stops binding with an error that names
    // the field.
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.webView1, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView1, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.progressActivity = null;
    target.mWebView = null;
  }
}
