package com.quanodex.platform.work.inter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

import java.util.Collections;
import java.util.List;

/**
 * Switches a ProgressActivity between its content and the loading, empty and error overlays.
 */
public class LoadingController {

    private ProgressActivity progressActivity;

    public LoadingController(ProgressActivity progressActivity) {
        this.progressActivity = progressActivity;
    }

    public void showLoading() {
        progressActivity.showLoading();
    }

    public void hideLoading() {
        progressActivity.showContent();
    }

    public void showContent() {
        progressActivity.showContent();
    }

    public void show() {
        showLoading();
    }

    public void hide() {
        hideLoading();
    }

    /**
     * Empty overlay with the default "no data" text; a click on it goes to retryListener.
     */
    public void showEmpty(View.OnClickListener retryListener) {
        showEmpty(progressActivity.getResources().getDrawable(R.drawable.global_loading_null),
                progressActivity.getContext().getString(R.string.loading_empty),
                progressActivity.getContext().getString(R.string.load_retry),
                retryListener, Collections.<Integer>emptyList());
    }

    public void showEmpty(Drawable icon, String title, String content, View.OnClickListener listener, List<Integer> skipIds) {
        progressActivity.showEmpty(icon, title, content, listener, skipIds);
    }

    public void showError(Drawable icon, String title, String content, View.OnClickListener listener, List<Integer> skipIds) {
        progressActivity.showError(icon, title, content, listener, skipIds);
    }

    /**
     * Drops the view; the controller must not be used afterwards.
     */
    public void release() {
        progressActivity = null;
    }
}
