/*
 * Base for pull-to-refresh list pages. Subclasses supply an adapter, a request provider and a
 * paging config, and onActivityCreated wires them into a DataLoader bound to the list view. The
 * loader reports results through onRefresh and onLoadMore, which replace or append the adapter's
 * items. onLazyLoad reloads from the start each time it runs. When createDataProvider returns
 * null, no loader is built and every load method does nothing.
 */
package com.quanodex.platform.work.frg;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.vu.XBCommonListFragmentVu;

import java.util.List;

/**
 * 通用的列表fragment
 * @param <T> 条目数据类型
 * @param <W> 列表的适配器
 */
public abstract class XBCommonListFragment<T,W extends ViewHolderAdapter> extends LazyLoadingFragment<XBCommonListFragmentVu> implements DataLoader.LoadCallback {
    protected PullToRefreshListView pullListView;
    protected LinearLayout emptyTipsLayout;
    /**
     * Null until setupDataLoader builds it, and stays null without a data provider. Every load
     * method checks for this before delegating.
     */
    private DataLoader<List<T>> pager;
    protected DataLoader.DataLoaderConfig pageStrategy;
    protected W adapter;
    protected RequestProvider<List<T>> dataProvider;
    @Override
    public void onRefresh(Object response) {
        // A refresh result replaces the current items, and a load-more result is appended.
        replaceItems((List<T>) response);
    }

    @Override
    public void onLoadMore(Object response) {
        appendItems((List<T>) response);
    }

    @Override
    protected Class<XBCommonListFragmentVu> getVuClass() {
        return XBCommonListFragmentVu.class;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullListView = vu.listview;
        emptyTipsLayout = vu.emptyTipsLinearlayout;
        // Mode.BOTH allows pulling at both the top and the bottom of the list, which drives
        // refresh and load-more.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is set before the loader is built so that the first results have somewhere
        // to go. With a null adapter, replaceItems and appendItems do nothing.
        adapter = createAdapter();
        if (adapter != null) {
            pullListView.setAdapter(adapter);
        }
        setupDataLoader();
    }
    protected abstract W createAdapter();
    /**
     * Overridable. The default reads both subclass hooks and passes this fragment to the loader as
     * its result callback.
     */
    protected void setupDataLoader() {
        pageStrategy = createPageStrategy();
        dataProvider = createDataProvider();
        if(dataProvider != null) {
            pager = new DataLoader.DataLoaderBuilder<List<T>>()
            .setContext(context)
            .setListView(pullListView)
            .setCallback(XBCommonListFragment.this)
            .setConfig(pageStrategy)
            .setRequestProvider(dataProvider)
            .build(XBCommonListFragment.this);
        }
    }

    protected abstract RequestProvider<List<T>> createDataProvider();

    public void reload() {
        if (pager != null) {
            pager.reload();
        }
    }

    public void loadRange(int startId, int endId) {
        if (pager != null) {
            pager.loadRange(startId, endId);
        }
    }

    public void loadPage(int page) {
        if (pager != null) {
            pager.loadPage(page);
        }
    }
    /**
     * Does the same as reload.
     */
    public void refresh() {
        if (pager != null) {
            pager.reload();
        }
    }
    @Override
    protected boolean onLazyLoad() {
        refresh();
        // Returning false leaves the load unrecorded, so the list is loaded again each time the
        // page is shown.
        return false;
    }
    @Override
    public void onDestroyVu() {
        super.onDestroyVu();
        ButterKnife.unbind(this);
    }
    @Override
    public void onDestroy() {
        TaskUtils.destroy(pager);
        super.onDestroy();
    }

    /**
     * Changes the adapter's own item list in place. If getItems returns null, nothing is copied
     * but the adapter is still notified. A null response makes addAll throw.
     */
    public void replaceItems(List<T> response) {
        if (adapter != null) {
            if(adapter.getItems() != null) {
                // Clearing and then adding keeps the same list instance that the adapter holds.
                adapter.getItems().clear();
                adapter.getItems().addAll(response);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the new page after the existing items, so no duplicates are removed.
     */
    public void appendItems(List<T> response) {
        if (adapter != null) {
            if(adapter.getItems() != null) {
                adapter.getItems().addAll(response);
            }
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract DataLoader.DataLoaderConfig createPageStrategy();
}
