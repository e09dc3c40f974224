/*
 * Stand-in for the unserved com.handmark.pulltorefresh library: a vertical container that holds
 * one scrollable view (getRefreshableView()) between a header and a footer that stay hidden until
 * the user drags the view past its first or last row. Released far enough, the pull marks the
 * view refreshing and calls the refresh listener (pull down: onPullDownToRefresh, pull up:
 * onPullUpToRefresh); onRefreshComplete() hides the header/footer again. Code starts the same
 * through setRefreshing() and setLoadingMore(). Only the members the app calls are here.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends of the view may be pulled.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * One callback for a refresh from either end.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Separate callbacks for the pull from the start (refresh) and from the end (load more).
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The content moves half as far as the finger. */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION_MS = 200;
    private static final String REFRESHING_LABEL = "正在加载...";

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    /** PULL_FROM_START or PULL_FROM_END while refreshing, null otherwise. */
    private Mode refreshingEnd;
    /** PULL_FROM_START or PULL_FROM_END while the user drags, null otherwise. */
    private Mode dragEnd;
    private float initialX;
    private float initialY;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The layout's attributes (divider, selector, columns ...) are meant for the list itself;
        // it must not take the container's id or visibility.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(View.VISIBLE);

        headerLayout = new LoadingLayout(context, "下拉刷新", "松开刷新");
        footerLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多");
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(0, 0, 0, 0);
        updateLoadingLayouts();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode == null || mode == this.mode) {
            return;
        }
        this.mode = mode;
        // A refresh from an end that may no longer be pulled is dropped with its loading layout.
        if (refreshingEnd != null && !allows(refreshingEnd)) {
            refreshingEnd = null;
            headerLayout.reset();
            footerLayout.reset();
            stopScrollAnimation();
            scrollTo(0, 0);
        }
        updateLoadingLayouts();
    }

    /**
     * Replaces any listener set before, of either kind.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    /**
     * Replaces any listener set before, of either kind.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshingEnd != null;
    }

    /**
     * Shows the header as refreshing and calls onPullDownToRefresh (or onRefresh), as a pull from
     * the start would. Does nothing while refreshing or when the mode does not allow that pull.
     */
    public final void setRefreshing() {
        if (refreshingEnd == null && mode.allowsStart()) {
            startRefreshing(Mode.PULL_FROM_START);
        }
    }

    /**
     * Shows the footer as loading and calls onPullUpToRefresh (or onRefresh), as a pull past the
     * end would. Does nothing while refreshing or when the mode does not allow that pull.
     */
    public final void setLoadingMore() {
        if (refreshingEnd == null && mode.allowsEnd()) {
            startRefreshing(Mode.PULL_FROM_END);
        }
    }

    /**
     * Ends the refresh (or load-more) and slides the header/footer out of sight.
     */
    public final void onRefreshComplete() {
        refreshingEnd = null;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0);
    }

    /**
     * Sets the labels of both the header and the footer.
     */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                headerLayout.setLastUpdatedLabel(label);
                footerLayout.setLastUpdatedLabel(label);
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Negative top/bottom padding puts the header above and the footer below the visible area;
        // scrolling the container brings them in.
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int top = 0;
        int bottom = 0;
        if (headerLayout.getVisibility() != GONE) {
            headerLayout.measure(childWidthSpec, unspecified);
            top = -headerLayout.getMeasuredHeight();
        }
        if (footerLayout.getVisibility() != GONE) {
            footerLayout.measure(childWidthSpec, unspecified);
            bottom = -footerLayout.getMeasuredHeight();
        }
        if (getPaddingTop() != top || getPaddingBottom() != bottom) {
            setPadding(0, top, 0, bottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshingEnd != null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                dragEnd = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragEnd == null) {
                    startDragIfPulled(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragEnd = null;
                break;
            default:
                break;
        }
        return dragEnd != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshingEnd != null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                dragEnd = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnd == null) {
                    startDragIfPulled(event);
                }
                if (dragEnd != null) {
                    int offset = Math.round((initialY - event.getY()) / FRICTION);
                    offset = dragEnd == Mode.PULL_FROM_START ? Math.min(offset, 0) : Math.max(offset, 0);
                    scrollTo(0, offset);
                    LoadingLayout layout = loadingLayoutFor(dragEnd);
                    layout.setPulledFarEnough(Math.abs(offset) >= loadingHeight(layout));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragEnd == null) {
                    return false;
                }
                Mode released = dragEnd;
                dragEnd = null;
                int height = loadingHeight(loadingLayoutFor(released));
                if (event.getActionMasked() == MotionEvent.ACTION_UP && height > 0
                        && Math.abs(getScrollY()) >= height) {
                    startRefreshing(released);
                } else {
                    loadingLayoutFor(released).reset();
                    smoothScrollTo(0);
                }
                return true;
            default:
                return dragEnd != null;
        }
    }

    private void startDragIfPulled(MotionEvent event) {
        float dy = event.getY() - initialY;
        float dx = event.getX() - initialX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
            dragEnd = Mode.PULL_FROM_START;
        } else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
            dragEnd = Mode.PULL_FROM_END;
        }
        if (dragEnd != null) {
            initialY = event.getY();
            stopScrollAnimation();
        }
    }

    private void startRefreshing(final Mode end) {
        refreshingEnd = end;
        final LoadingLayout layout = loadingLayoutFor(end);
        layout.showRefreshing();
        int height = loadingHeight(layout);
        if (height > 0) {
            smoothScrollTo(end == Mode.PULL_FROM_START ? -height : height);
        } else {
            // Not laid out yet: show the loading layout once it has a height.
            post(new Runnable() {
                @Override
                public void run() {
                    if (refreshingEnd == end) {
                        int h = loadingHeight(layout);
                        smoothScrollTo(end == Mode.PULL_FROM_START ? -h : h);
                    }
                }
            });
        }
        if (onRefreshListener2 != null) {
            if (end == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private boolean allows(Mode end) {
        return end == Mode.PULL_FROM_START ? mode.allowsStart() : mode.allowsEnd();
    }

    private LoadingLayout loadingLayoutFor(Mode end) {
        return end == Mode.PULL_FROM_START ? headerLayout : footerLayout;
    }

    private static int loadingHeight(View layout) {
        return layout.getHeight() > 0 ? layout.getHeight() : layout.getMeasuredHeight();
    }

    private void updateLoadingLayouts() {
        headerLayout.setVisibility(mode.allowsStart() ? VISIBLE : GONE);
        footerLayout.setVisibility(mode.allowsEnd() ? VISIBLE : GONE);
        requestLayout();
    }

    /**
     * True when the first row is fully shown (or there is nothing to scroll).
     */
    private boolean isReadyForPullStart() {
        if (!(refreshableView instanceof AbsListView)) {
            return !refreshableView.canScrollVertically(-1);
        }
        AbsListView list = (AbsListView) refreshableView;
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /**
     * True when the last row is fully shown (or there is nothing to scroll).
     */
    private boolean isReadyForPullEnd() {
        if (!(refreshableView instanceof AbsListView)) {
            return !refreshableView.canScrollVertically(1);
        }
        AbsListView list = (AbsListView) refreshableView;
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == adapter.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    private void smoothScrollTo(int y) {
        stopScrollAnimation();
        if (getScrollY() == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION_MS);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    private void stopScrollAnimation() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    /**
     * Header or footer: a spinner (shown while refreshing), the state label and an optional
     * "last updated" line.
     */
    private static class LoadingLayout extends LinearLayout {
        private final CharSequence pullLabel;
        private final CharSequence releaseLabel;
        private final ProgressBar progressBar;
        private final TextView label;
        private final TextView subLabel;

        LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
            super(context);
            this.pullLabel = pullLabel;
            this.releaseLabel = releaseLabel;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = Math.round(12 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(INVISIBLE);
            addView(progressBar);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setText(pullLabel);
            texts.addView(label);
            subLabel = new TextView(context);
            subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subLabel.setVisibility(GONE);
            texts.addView(subLabel);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            addView(texts, params);
        }

        void setPulledFarEnough(boolean farEnough) {
            CharSequence text = farEnough ? releaseLabel : pullLabel;
            if (!TextUtils.equals(label.getText(), text)) {
                label.setText(text);
            }
        }

        void showRefreshing() {
            label.setText(REFRESHING_LABEL);
            progressBar.setVisibility(VISIBLE);
        }

        void reset() {
            label.setText(pullLabel);
            progressBar.setVisibility(INVISIBLE);
        }

        void setLastUpdatedLabel(CharSequence text) {
            subLabel.setText(text);
            subLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }
}
