package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.layouts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Switches between its content children and loading, empty and error overlays. A child tagged
 * with a TAG_ constant counts as an overlay; every other child counts as content. Each overlay is
 * inflated on first use and reused after that.
 */
public class ProgressActivity extends RelativeLayout {

    public final static String TAG_LOADING = "ProgressActivity.TAG_LOADING";
    public final static String TAG_EMPTY   = "ProgressActivity.TAG_EMPTY";
    public final static String TAG_ERROR   = "ProgressActivity.TAG_ERROR";

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR
    }

    private final List<View> contentViews = new ArrayList<View>();
    private ViewState        state        = ViewState.CONTENT;
    private LayoutInflater   inflater;

    private RelativeLayout   loadingLayout;
    private ProgressBar      loadingProgress;
    private TextView         loadingMessage;
    private int              loadingProgressWidth;
    private int              loadingProgressHeight;
    private int              loadingBackgroundColor;

    private RelativeLayout   emptyLayout;
    private ImageView        emptyImage;
    private TextView         emptyTitle;
    private TextView         emptyContent;
    private int              emptyImageWidth;
    private int              emptyImageHeight;
    private int              emptyTitleTextSize;
    private int              emptyContentTextSize;
    private int              emptyTitleTextColor;
    private int              emptyContentTextColor;
    private int              emptyBackgroundColor;

    private RelativeLayout   errorLayout;
    private ImageView        errorImage;
    private TextView         errorTitle;
    private TextView         errorContent;
    private int              errorImageWidth;
    private int              errorImageHeight;
    private int              errorTitleTextSize;
    private int              errorContentTextSize;
    private int              errorTitleTextColor;
    private int              errorContentTextColor;
    private int              errorBackgroundColor;

    public ProgressActivity(Context context) {
        this(context, null);
    }

    public ProgressActivity(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressActivity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        inflater = LayoutInflater.from(getContext());
        int titleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        int contentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressActivity);

        loadingProgressWidth = a.getDimensionPixelSize(R.styleable.ProgressActivity_loadingProgressBarWidth, 108);
        loadingProgressHeight = a.getDimensionPixelSize(R.styleable.ProgressActivity_loadingProgressBarHeight, 108);
        // A colour of 0 means unset, and the overlay keeps the background of its layout.
        loadingBackgroundColor = a.getColor(R.styleable.ProgressActivity_loadingBackgroundColor, 0);

        emptyImageWidth = a.getDimensionPixelSize(R.styleable.ProgressActivity_emptyImageWidth, 308);
        emptyImageHeight = a.getDimensionPixelSize(R.styleable.ProgressActivity_emptyImageHeight, 308);
        emptyTitleTextSize = a.getDimensionPixelSize(R.styleable.ProgressActivity_emptyTitleTextSize, titleSize);
        emptyContentTextSize = a.getDimensionPixelSize(R.styleable.ProgressActivity_emptyContentTextSize, contentSize);
        emptyTitleTextColor = a.getColor(R.styleable.ProgressActivity_emptyTitleTextColor, 0xFF000000);
        emptyContentTextColor = a.getColor(R.styleable.ProgressActivity_emptyContentTextColor, 0xFF000000);
        emptyBackgroundColor = a.getColor(R.styleable.ProgressActivity_emptyBackgroundColor, 0);

        errorImageWidth = a.getDimensionPixelSize(R.styleable.ProgressActivity_errorImageWidth, 308);
        errorImageHeight = a.getDimensionPixelSize(R.styleable.ProgressActivity_errorImageHeight, 308);
        errorTitleTextSize = a.getDimensionPixelSize(R.styleable.ProgressActivity_errorTitleTextSize, titleSize);
        errorContentTextSize = a.getDimensionPixelSize(R.styleable.ProgressActivity_errorContentTextSize, contentSize);
        errorTitleTextColor = a.getColor(R.styleable.ProgressActivity_errorTitleTextColor, 0xFF000000);
        errorContentTextColor = a.getColor(R.styleable.ProgressActivity_errorContentTextColor, 0xFF000000);
        errorBackgroundColor = a.getColor(R.styleable.ProgressActivity_errorBackgroundColor, 0);

        a.recycle();
    }

    /**
     * The other addView overloads and XML inflation all route through this one, so every child
     * passes through the tag check.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        Object tag = child.getTag();
        if (!TAG_LOADING.equals(tag) && !TAG_EMPTY.equals(tag) && !TAG_ERROR.equals(tag)) {
            contentViews.add(child);
        }
    }

    public ViewState getState() {
        return state;
    }

    public void showContent() {
        applyState(ViewState.CONTENT, null, null, null, null, Collections.<Integer>emptyList());
    }

    /** Hides the overlay and shows the content again. */
    public void dismiss() {
        showContent();
    }

    public void showLoading() {
        showLoading(null);
    }

    /** Shows the loading overlay with a message under the progress bar; null shows none. */
    public void showLoading(String message) {
        applyState(ViewState.LOADING, null, message, null, null, Collections.<Integer>emptyList());
    }

    /**
     * Content views whose id is in skipIds keep their visibility; a click anywhere on the overlay
     * goes to listener.
     */
    public void showEmpty(Drawable icon, String title, String content, OnClickListener listener, List<Integer> skipIds) {
        applyState(ViewState.EMPTY, icon, title, content, listener, skipIds);
    }

    /**
     * Content views whose id is in skipIds keep their visibility; a click anywhere on the overlay
     * goes to listener, which is meant to retry.
     */
    public void showError(Drawable icon, String title, String content, OnClickListener listener, List<Integer> skipIds) {
        applyState(ViewState.ERROR, icon, title, content, listener, skipIds);
    }

    private void applyState(ViewState state, Drawable icon, String title, String content, OnClickListener listener,
            List<Integer> skipIds) {
        this.state = state;
        hide(loadingLayout);
        hide(emptyLayout);
        hide(errorLayout);
        switch (state) {
            case LOADING:
                inflateLoadingView();
                loadingMessage.setText(title);
                loadingMessage.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
                loadingLayout.setVisibility(VISIBLE);
                break;
            case EMPTY:
                inflateEmptyView();
                emptyImage.setImageDrawable(icon);
                emptyTitle.setText(title);
                emptyContent.setText(content);
                emptyLayout.setOnClickListener(listener);
                emptyLayout.setVisibility(VISIBLE);
                break;
            case ERROR:
                inflateErrorView();
                errorImage.setImageDrawable(icon);
                errorTitle.setText(title);
                errorContent.setText(content);
                errorLayout.setOnClickListener(listener);
                errorLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        setContentVisibility(state == ViewState.CONTENT, skipIds);
    }

    private void inflateLoadingView() {
        if (loadingLayout != null) {
            return;
        }
        View view = inflater.inflate(R.layout.progress_loading_view, this, false);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingStateRelativeLayout);
        // The tag is set before addView, so the override does not record the overlay as content.
        loadingLayout.setTag(TAG_LOADING);
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress);
        loadingMessage = (TextView) view.findViewById(R.id.loadingStateContentTextView);

        loadingProgress.getLayoutParams().width = loadingProgressWidth;
        loadingProgress.getLayoutParams().height = loadingProgressHeight;
        if (loadingBackgroundColor != 0) {
            loadingLayout.setBackgroundColor(loadingBackgroundColor);
        }
        addView(loadingLayout, overlayParams());
    }

    private void inflateEmptyView() {
        if (emptyLayout != null) {
            return;
        }
        View view = inflater.inflate(R.layout.progress_empty_view, this, false);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyStateRelativeLayout);
        emptyLayout.setTag(TAG_EMPTY);
        emptyImage = (ImageView) view.findViewById(R.id.emptyStateImageView);
        emptyTitle = (TextView) view.findViewById(R.id.emptyStateTitleTextView);
        emptyContent = (TextView) view.findViewById(R.id.emptyStateContentTextView);

        emptyImage.getLayoutParams().width = emptyImageWidth;
        emptyImage.getLayoutParams().height = emptyImageHeight;
        emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyTitleTextSize);
        emptyContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyContentTextSize);
        emptyTitle.setTextColor(emptyTitleTextColor);
        emptyContent.setTextColor(emptyContentTextColor);
        if (emptyBackgroundColor != 0) {
            emptyLayout.setBackgroundColor(emptyBackgroundColor);
        }
        addView(emptyLayout, overlayParams());
    }

    private void inflateErrorView() {
        if (errorLayout != null) {
            return;
        }
        View view = inflater.inflate(R.layout.progress_error_view, this, false);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorStateRelativeLayout);
        errorLayout.setTag(TAG_ERROR);
        errorImage = (ImageView) view.findViewById(R.id.errorStateImageView);
        errorTitle = (TextView) view.findViewById(R.id.errorStateTitleTextView);
        errorContent = (TextView) view.findViewById(R.id.errorStateContentTextView);

        errorImage.getLayoutParams().width = errorImageWidth;
        errorImage.getLayoutParams().height = errorImageHeight;
        errorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTitleTextSize);
        errorContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorContentTextSize);
        errorTitle.setTextColor(errorTitleTextColor);
        errorContent.setTextColor(errorContentTextColor);
        if (errorBackgroundColor != 0) {
            errorLayout.setBackgroundColor(errorBackgroundColor);
        }
        addView(errorLayout, overlayParams());
    }

    /** MATCH_PARENT makes an overlay cover this whole view. */
    private LayoutParams overlayParams() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden content gives up its space to the overlay.
     */
    private void setContentVisibility(boolean visible, List<Integer> skipIds) {
        for (View v : contentViews) {
            if (!skipIds.contains(v.getId())) {
                v.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    private void hide(View overlay) {
        if (overlay != null) {
            overlay.setVisibility(GONE);
        }
    }
}
