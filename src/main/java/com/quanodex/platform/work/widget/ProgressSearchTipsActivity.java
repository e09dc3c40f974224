/*
 * A RelativeLayout that switches between its ordinary children and overlay screens for loading,
 * empty, error and search tips. Each child it receives is recorded in contentViews unless its tag
 * is one of the TAG_ constants, which the overlays carry. applyState stores the new state, hides
 * the overlays of the other states, inflates a fresh overlay for the new one, and hides or shows
 * the recorded content views, skipping excluded ids. Sizes and colours are read once from
 * attributes in the constructors and applied each time an overlay is inflated. The search
 * overlay's layout depends on searchTheme, which must be set before showSearch.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.layouts.BorderRelativeLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgressSearchTipsActivity extends RelativeLayout {

    /**
     * The overlay inflated last and its layout params; each inflate method overwrites both.
     */
    View                                                currentView;
    RelativeLayout.LayoutParams                         currentParams;

    RelativeLayout                                      loadingLayout;
    ProgressBar                                         loadingProgress;
    int                                                 loadingProgressWidth;
    int                                                 loadingProgressHeight;
    /**
     * A background colour of 0 means the overlay keeps the background its layout already has; each
     * inflate method checks for 0 before applying it.
     */
    int                                                 loadingBackgroundColor;

    RelativeLayout                                      emptyLayout;
    ImageView                                           emptyImage;
    TextView                                            emptyTitle;
    TextView                                            emptyContent;
    int                                                 emptyImageWidth;
    int                                                 emptyImageHeight;
    int                                                 emptyTitleTextSize;
    int                                                 emptyContentTextSize;
    int                                                 emptyTitleTextColor;
    int                                                 emptyContentTextColor;
    int                                                 emptyBackgroundColor;

    RelativeLayout                                      errorLayout;
    ImageView                                           errorImage;
    TextView                                            errorTitle;
    TextView                                            errorContent;
    int                                                 errorImageWidth;
    int                                                 errorImageHeight;
    int                                                 errorTitleTextSize;
    int                                                 errorContentTextSize;
    int                                                 errorTitleTextColor;
    int                                                 errorContentTextColor;
    int                                                 errorExtraColor;
    int                                                 errorBackgroundColor;

    RelativeLayout                                      searchLayout;

    /**
     * Overlay roots get these tags before they are added, so the addView override does not record
     * them as content.
     */
    public final static String TAG_LOADING  = "ProgressActivity.TAG_LOADING";
    public final static String TAG_EMPTY    = "ProgressActivity.TAG_EMPTY";
    public final static String TAG_ERROR    = "ProgressActivity.TAG_ERROR";
    public final static String TAG_SEARCH   = "ProgressActivity.TAG_SEARCH";

    /**
     * Filled by addView with each child that carries none of the TAG_ tags, in the order they were
     * added.
     */
    public List<View>                                   contentViews = new ArrayList<View>();
    /**
     * Starts as CONTENT and changes only in applyState.
     */
    private ViewState                                   state        = ViewState.CONTENT;

    private Context                                     context;                         // 上下文
    // 搜索提示主题：224 课程，517 用户，1024 学生
    private int                                         searchTheme  = 224;

    LayoutInflater                                      inflater;

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR, SEARCH
    };

    /**
     * With no attributes, every size and colour takes its default.
     */
    public ProgressSearchTipsActivity(final Context context) {
        super(context);
        // Kept for the resource lookups and dp conversions in inflateSearchView.
        this.context = context;
        readAttributes(null);
    }

    public ProgressSearchTipsActivity(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public ProgressSearchTipsActivity(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Read only when the search overlay is inflated, so a new value takes effect on the next
     * showSearch.
     */
    public void setSearchTheme(int searchTheme) {
        this.searchTheme = searchTheme;
    }

    private void readAttributes(AttributeSet attrs) {
        // The inflate methods use this inflater, so they rely on a constructor having run
        // readAttributes.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The integer indices read below are positions in the R.styleable.ProgressActivity array,
        // so they must follow the order of its attributes.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressActivity);

        // Loading
        loadingProgressWidth = a.getDimensionPixelSize(0, 108);
        // Dimension defaults are raw pixels, so without attributes the progress bar is 108 by 108
        // pixels at any density.
        loadingProgressHeight = a.getDimensionPixelSize(1, 108);

        loadingBackgroundColor = a.getColor(2, 0);

        // Empty
        emptyImageWidth = a.getDimensionPixelSize(3, 308);
        emptyImageHeight = a.getDimensionPixelSize(4, 308);

        emptyTitleTextSize = a.getDimensionPixelSize(5, 15);
        emptyContentTextSize = a.getDimensionPixelSize(6, 14);

        emptyTitleTextColor = a.getColor(7, 0xFF000000);
        emptyContentTextColor = a.getColor(8, 0xFF000000);

        emptyBackgroundColor = a.getColor(9, 0);

        // Error
        errorImageWidth = a.getDimensionPixelSize(10, 308);
        errorImageHeight = a.getDimensionPixelSize(11, 308);

        errorTitleTextSize = a.getDimensionPixelSize(12, 15);
        errorContentTextSize = a.getDimensionPixelSize(13, 14);

        errorTitleTextColor = a.getColor(14, 0xFF000000);
        errorContentTextColor = a.getColor(15, 0xFF000000);
        errorExtraColor = a.getColor(16, 0xFF000000);

        errorBackgroundColor = a.getColor(17, 0);

        // Returns the TypedArray to the system; it must not be read after this.
        a.recycle();
    }

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The other ViewGroup addView overloads end in this one, so children from XML and from
        // code both pass here. An untagged child, or one with any other tag, goes into
        // contentViews; an overlay root tagged TAG_LOADING is added as a child but not recorded.
        if (child.getTag() != null
            && (child.getTag().equals(ProgressSearchTipsActivity.TAG_LOADING) || child.getTag().equals(ProgressSearchTipsActivity.TAG_EMPTY)
                    || child.getTag().equals(ProgressSearchTipsActivity.TAG_ERROR) || child.getTag().equals(ProgressSearchTipsActivity.TAG_SEARCH))) {

        } else {
            contentViews.add(child);
        }
    }

    /** Show the search tips view, hiding content views except the excluded ids. */
    public void showSearch(List<Integer> excludedIds) {
        // excludedIds must not be null, because setContentVisibility calls contains on it. Passing
        // the id of a search box, for example, leaves that view as it is while the other content
        // goes GONE.
        applyState(ViewState.SEARCH, null, null, null, null, null, excludedIds);
    }

    public ViewState getState() {
        // Reports the state last passed to applyState; isSearching is true only for SEARCH.
        return state;
    }

    public boolean isSearching() {
        return state == ViewState.SEARCH;
    }

    /**
     * Each state except CONTENT inflates a new overlay. An earlier loading, empty or error overlay
     * stays as a hidden child, while inflateSearchView removes the earlier search overlay before
     * adding a new one.
     */
    private void applyState(ViewState state, Drawable icon, String title, String content, String buttonText, OnClickListener onClickListener,
            List<Integer> excludedIds) {
        this.state = state;
        switch (state) {
            case CONTENT:
                // Only CONTENT makes the content views visible again; it hides every overlay and
                // inflates none.
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                hideSearchView();
                setContentVisibility(true, excludedIds);
                break;
            case LOADING:
                hideEmptyView();
                hideErrorView();
                hideSearchView();
                // The other overlays are hidden first, so the freshly added loading overlay is the
                // only one showing.
                inflateLoadingView();
                setContentVisibility(false, excludedIds);
                break;
            case EMPTY:
                hideLoadingView();
                hideErrorView();
                hideSearchView();
                inflateEmptyView();
                // The fields point at the overlay just inflated, so the icon and texts are set
                // after inflating; a null title or content leaves that TextView empty.
                emptyImage.setImageDrawable(icon);
                emptyTitle.setText(title);
                emptyContent.setText(content);
                setContentVisibility(false, excludedIds);
                break;
            case ERROR:
                hideLoadingView();
                hideEmptyView();
                hideSearchView();
                inflateErrorView();
                errorImage.setImageDrawable(icon);
                errorTitle.setText(title);
                errorContent.setText(content);
                setContentVisibility(false, excludedIds);
                break;
            case SEARCH:
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                inflateSearchView();
                setContentVisibility(false, excludedIds);
                break;
        }
    }

    /** Inflate the loading view and add it to the layout */
    private void inflateLoadingView() {
        // Inflated with no parent, so the root's XML layout params are dropped and replaced below
        // by MATCH_PARENT params.
        currentView = inflater.inflate(R.layout.progress_loading_view, null);

        // loadingStateRelativeLayout must be the layout's root, because addView below throws
        // IllegalStateException for a view that already has a parent.
        loadingLayout = (RelativeLayout) currentView.findViewById(R.id.loadingStateRelativeLayout);
        loadingLayout.setTag(TAG_LOADING);

        loadingProgress = (ProgressBar) currentView.findViewById(R.id.loading_progress);
        // Resizes the bar through its existing layout params and requests a new layout so the size
        // takes effect.
        loadingProgress.getLayoutParams().width = loadingProgressWidth;
        loadingProgress.getLayoutParams().height = loadingProgressHeight;
        loadingProgress.requestLayout();

        if (loadingBackgroundColor != 0) {
            loadingLayout.setBackgroundColor(loadingBackgroundColor);
        }

        currentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        currentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Tagged above, so the addView override does not count it as content.
        addView(loadingLayout, currentParams);
    }

    /** Inflate the empty view and add it to the layout */
    private void inflateEmptyView() {
        currentView = inflater.inflate(R.layout.progress_empty_view, null);

        // As with loading, emptyStateRelativeLayout must be the inflated root for addView to
        // accept it.
        emptyLayout = (RelativeLayout) currentView.findViewById(R.id.emptyStateRelativeLayout);
        emptyLayout.setTag(TAG_EMPTY);

        emptyImage = (ImageView) currentView.findViewById(R.id.emptyStateImageView);
        emptyTitle = (TextView) currentView.findViewById(R.id.emptyStateTitleTextView);
        emptyContent = (TextView) currentView.findViewById(R.id.emptyStateContentTextView);

        // The image keeps its inflated layout params and only its width and height are replaced.
        emptyImage.getLayoutParams().width = emptyImageWidth;
        emptyImage.getLayoutParams().height = emptyImageHeight;
        emptyImage.requestLayout();

        emptyTitle.setTextSize(emptyTitleTextSize);
        emptyContent.setTextSize(emptyContentTextSize);
        emptyTitle.setTextColor(emptyTitleTextColor);
        emptyContent.setTextColor(emptyContentTextColor);

        if (emptyBackgroundColor != 0) {
            emptyLayout.setBackgroundColor(emptyBackgroundColor);
        }

        currentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        currentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(emptyLayout, currentParams);
    }

    /** Inflate the error view and add it to the layout */
    private void inflateErrorView() {
        currentView = inflater.inflate(R.layout.progress_error_view, null);

        // errorStateRelativeLayout must likewise be the inflated root, since it is added directly
        // below.
        errorLayout = (RelativeLayout) currentView.findViewById(R.id.errorStateRelativeLayout);
        errorLayout.setTag(TAG_ERROR);

        errorImage = (ImageView) currentView.findViewById(R.id.errorStateImageView);
        errorTitle = (TextView) currentView.findViewById(R.id.errorStateTitleTextView);
        errorContent = (TextView) currentView.findViewById(R.id.errorStateContentTextView);

        errorImage.getLayoutParams().width = errorImageWidth;
        errorImage.getLayoutParams().height = errorImageHeight;
        errorImage.requestLayout();

        errorTitle.setTextSize(errorTitleTextSize);
        errorContent.setTextSize(errorContentTextSize);
        errorTitle.setTextColor(errorTitleTextColor);
        errorContent.setTextColor(errorContentTextColor);

        if (errorBackgroundColor != 0) {
            errorLayout.setBackgroundColor(errorBackgroundColor);
        }

        currentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        currentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(errorLayout, currentParams);

    }

    /** Inflate the search tips view matching the search theme and add it to the layout */
    private void inflateSearchView() {
        // The three branches differ only in the layout. In each layout the root must be a
        // RelativeLayout and tips_text_layout must be a BorderRelativeLayout, or the casts throw
        // ClassCastException. The overlay shown before is removed, so overlays do not pile up.
        if (searchLayout != null) {
            removeView(searchLayout);
        }
        // A searchTheme other than 224, 517 or 1024 inflates nothing, so after the removal above
        // the SEARCH state shows no overlay while applyState still hides the content.
        if (searchTheme == 224) {
            currentView = inflater.inflate(R.layout.search_course_tips_layout, null);
            searchLayout = (RelativeLayout) currentView;
            // Tagged before addView so the override does not record it as content.
            searchLayout.setTag(TAG_SEARCH);
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout))
                    .setBorderColor(context.getResources().getColor((R.color.border_base)));
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout)).setBorders(8);
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout)).setBorderWidth(2);
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout))
                    .setBorderBottomPaddingLeft(AppUtils.dpToPx(context, 20.0f));
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout))
                    .setBorderBottomPaddingRight(AppUtils.dpToPx(context, 20.0f));
            currentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            currentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(searchLayout, currentParams);
        } else if (searchTheme == 517) {
            currentView = inflater.inflate(R.layout.search_user_tips_layout, null);
            searchLayout = (RelativeLayout) currentView;
            searchLayout.setTag(TAG_SEARCH);
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout))
                    .setBorderColor(context.getResources().getColor((R.color.border_base)));
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout)).setBorders(8);
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout)).setBorderWidth(2);
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout))
                    .setBorderBottomPaddingLeft(AppUtils.dpToPx(context, 20.0f));
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout))
                    .setBorderBottomPaddingRight(AppUtils.dpToPx(context, 20.0f));
            currentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            currentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(searchLayout, currentParams);
        } else if (searchTheme == 1024) {
            currentView = inflater.inflate(R.layout.search_student_tips_layout, null);
            searchLayout = (RelativeLayout) currentView;
            searchLayout.setTag(TAG_SEARCH);
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout))
                    .setBorderColor(context.getResources().getColor((R.color.border_base)));
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout)).setBorders(8);
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout)).setBorderWidth(2);
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout))
                    .setBorderBottomPaddingLeft(AppUtils.dpToPx(context, 20.0f));
            ((BorderRelativeLayout) searchLayout.findViewById(R.id.tips_text_layout))
                    .setBorderBottomPaddingRight(AppUtils.dpToPx(context, 20.0f));
            currentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            currentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(searchLayout, currentParams);
        }
    }

    private void setContentVisibility(boolean visible, List<Integer> excludedIds) {
        // Example: content views with ids 5 and 7, excludedIds [7], visible false: view 5 becomes
        // GONE and view 7 keeps whatever visibility it had. A view without an id has View.NO_ID
        // and is skipped only if excludedIds contains that value.
        for (View v : contentViews) {
            if (!excludedIds.contains(v.getId())) {
                v.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

    }

    private void hideSearchView() {
        // Overlays are hidden, not removed; each field is null until the first overlay of that
        // kind is inflated.
        if (searchLayout != null) {
            searchLayout.setVisibility(GONE);
        }
    }

    private void hideLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
        }
    }

    private void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(GONE);
        }
    }

    private void hideErrorView() {
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
        }
    }

}
