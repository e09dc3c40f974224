package com.quanodex.platform.work.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prileria.android.util.Destroyable;
import com.prileria.android.util.LifecycleUtil;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.inter.ListProvider;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.inter.RequestProvider;

import java.util.Collection;

import rx.Subscription;

/**
 * Loads a list page by page into a pull-to-refresh view. The first page (load, refresh, a pull
 * down) goes to LoadCallback.onRefresh, which replaces what the screen shows; the next page (a
 * pull up) goes to onLoadMore, which appends it. A page with fewer rows than
 * DataLoaderConfig.PAGE_SIZE (or none) is the last one: load-more stops until the next refresh.
 * Without a config there is a single page and no load-more. The provider reads config.page when
 * it builds the request. Results reach the callback on the main thread, and only while the host
 * fragment is active.
 */
public class DataLoader<T> implements Subscription, Destroyable {

    public interface LoadCallback<T> {
        void onRefresh(T result);

        void onLoadMore(T result);
    }

    public static class DataLoaderConfig {
        /**
         * Rows per page the paged screens ask for.
         */
        public static final int PAGE_SIZE = 20;
        public final int firstPage;
        /**
         * The page of the request in flight, or of the last page loaded.
         */
        public int page;

        public DataLoaderConfig(int firstPage) {
            this.firstPage = firstPage;
            this.page = firstPage;
        }
    }

    public static class DataLoaderBuilder<T> {
        private Context context;
        private View view;
        private PullToRefreshBase listView;
        private LoadingController loadingController;
        private DataLoaderConfig config;
        private RequestProvider<T> provider;
        private LoadCallback<T> callback;
        private boolean loadMoreEnabled = true;

        /**
         * load() shows a loading dialog in this context while the first page loads.
         */
        public DataLoaderBuilder<T> setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * The view the loading dialog of load() belongs to, when no context is set.
         */
        public DataLoaderBuilder<T> setView(View view) {
            this.view = view;
            return this;
        }

        public DataLoaderBuilder<T> setListView(PullToRefreshBase<?> listView) {
            this.listView = listView;
            return this;
        }

        /**
         * Shows loading while load() runs and the content when it ends.
         */
        public DataLoaderBuilder<T> setLoadingController(LoadingController loadingController) {
            this.loadingController = loadingController;
            return this;
        }

        public DataLoaderBuilder<T> setConfig(DataLoaderConfig config) {
            this.config = config;
            return this;
        }

        public DataLoaderBuilder<T> setRequestProvider(RequestProvider<T> provider) {
            this.provider = provider;
            return this;
        }

        public DataLoaderBuilder<T> setCallback(LoadCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public DataLoaderBuilder<T> setLoadMoreEnabled(boolean loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
            return this;
        }

        public DataLoader<T> build(Fragment host) {
            return new DataLoader<>(this, host);
        }
    }

    private final Context context;
    private final View view;
    private final PullToRefreshBase listView;
    private final LoadingController loadingController;
    private final DataLoaderConfig config;
    private final RequestProvider<T> provider;
    private final LoadCallback<T> callback;
    private final boolean loadMoreEnabled;
    private final Fragment host;

    private Subscription current;
    private LoadingSubscriber<T> currentSubscriber;
    /**
     * config.page before the request in flight, restored when that request fails or is cancelled.
     */
    private int previousPage;
    private boolean hasMore = true;
    /**
     * Last page of a loadRange still to be fetched, -1 when none.
     */
    private int rangeEnd = -1;

    private DataLoader(DataLoaderBuilder<T> builder, Fragment host) {
        this.context = builder.context;
        this.view = builder.view;
        this.listView = builder.listView;
        this.loadingController = builder.loadingController;
        this.config = builder.config;
        this.provider = builder.provider;
        this.callback = builder.callback;
        this.loadMoreEnabled = builder.loadMoreEnabled;
        this.host = host;
        if (listView != null) {
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    refresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    loadMore();
                }
            });
            updateMode();
        }
    }

    /**
     * The first page, showing the loading controller or dialog meanwhile.
     */
    public void load() {
        rangeEnd = -1;
        send(firstPage(), false, true);
    }

    public void reload() {
        load();
    }

    /**
     * The first page, without a loading indicator (as a pull down).
     */
    public void refresh() {
        rangeEnd = -1;
        send(firstPage(), false, false);
    }

    public void request() {
        refresh();
    }

    /**
     * One page: the first page replaces the list, any other is appended.
     */
    public void loadPage(int page) {
        rangeEnd = -1;
        if (config == null) {
            refresh();
            return;
        }
        send(page, page != config.firstPage, false);
    }

    /**
     * The pages between the two numbers (either order), one after the other, as loadPage would.
     */
    public void loadRange(int fromPage, int toPage) {
        if (config == null) {
            refresh();
            return;
        }
        send(Math.min(fromPage, toPage), Math.min(fromPage, toPage) != config.firstPage, false);
        rangeEnd = Math.max(fromPage, toPage);
    }

    /**
     * Drops the request in flight; its result is not delivered.
     */
    public void cancel() {
        rangeEnd = -1;
        drop();
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void unsubscribe() {
        cancel();
    }

    @Override
    public boolean isUnsubscribed() {
        return current == null || current.isUnsubscribed();
    }

    @Override
    public void onDestroy() {
        cancel();
    }

    private void loadMore() {
        if (!isUnsubscribed() || !canLoadMore()) {
            listView.onRefreshComplete();
            return;
        }
        send(config.page + 1, true, false);
    }

    private int firstPage() {
        return config != null ? config.firstPage : 0;
    }

    private boolean canLoadMore() {
        return config != null && loadMoreEnabled && hasMore;
    }

    private void send(int page, final boolean more, boolean showLoading) {
        drop();
        if (config != null) {
            previousPage = config.page;
            config.page = page;
        }
        if (showLoading && loadingController != null) {
            loadingController.showLoading();
        }
        LoadingSubscriber<T> subscriber = new LoadingSubscriber<T>() {
            @Override
            public void onNext(T result) {
                super.onNext(result);
                finished(this);
                onPageLoaded(result, more);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finished(this);
                // a re-login retries the same page, so the page number stays until then
                if (!isLoginPending()) {
                    restorePage();
                    rangeEnd = -1;
                }
                onLoadEnded();
            }
        };
        Context dialogContext = null;
        if (showLoading && loadingController == null) {
            dialogContext = context != null ? context : view != null ? view.getContext() : null;
        }
        currentSubscriber = subscriber;
        current = RequestManager2.getInstance().request(dialogContext, subscriber, provider);
    }

    private void finished(LoadingSubscriber<T> subscriber) {
        if (currentSubscriber == subscriber) {
            currentSubscriber = null;
            current = null;
        }
    }

    private void onPageLoaded(T result, boolean more) {
        if (host != null && LifecycleUtil.isFragmentInactive(host)) {
            restorePage();
            rangeEnd = -1;
            onLoadEnded();
            return;
        }
        onLoadEnded();
        if (more) {
            callback.onLoadMore(result);
        } else {
            callback.onRefresh(result);
        }
        if (config != null) {
            int rows = countRows(result);
            // an unknown row count keeps the next page on offer
            hasMore = rows < 0 || rows >= DataLoaderConfig.PAGE_SIZE;
        }
        if (listView != null) {
            updateMode();
        }
        if (config != null && rangeEnd > config.page && canLoadMore()) {
            send(config.page + 1, true, false);
        } else {
            rangeEnd = -1;
        }
    }

    private void onLoadEnded() {
        if (loadingController != null) {
            loadingController.showContent();
        }
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    private void drop() {
        if (current != null) {
            if (!current.isUnsubscribed()) {
                current.unsubscribe();
                restorePage();
            }
            current = null;
            currentSubscriber = null;
        }
    }

    private void restorePage() {
        if (config != null) {
            config.page = previousPage;
        }
    }

    /**
     * Pull up is offered while there is a next page; pulling the other end is left as it is.
     */
    private void updateMode() {
        PullToRefreshBase.Mode mode = listView.getMode();
        if (canLoadMore()) {
            if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else if (mode == PullToRefreshBase.Mode.BOTH) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Rows of a page: a list, or the list of a ListProvider; -1 when the result has neither.
     */
    private static int countRows(Object result) {
        if (result instanceof ListProvider) {
            result = ((ListProvider<?>) result).getList();
        }
        if (result == null) {
            return 0;
        }
        if (result instanceof Collection) {
            return ((Collection<?>) result).size();
        }
        return -1;
    }
}
