package com.quanodex.platform.work.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.inter.RequestProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLoaderTest {

    /**
     * Rows per page number (pages start at 1); a page not listed is empty.
     */
    private final List<List<String>> pages = new ArrayList<>();
    private final List<Integer> requestedPages = new ArrayList<>();
    /**
     * What the screen shows, kept the way the screens do: refresh replaces, load-more appends.
     */
    private final List<String> shown = new ArrayList<>();

    private PullToRefreshListView listView;
    private DataLoader.DataLoaderConfig config;
    private DataLoader<List<String>> loader;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        listView = new PullToRefreshListView(activity);
        config = new DataLoader.DataLoaderConfig(1);
        loader = new DataLoader.DataLoaderBuilder<List<String>>()
                .setListView(listView)
                .setConfig(config)
                .setCallback(new DataLoader.LoadCallback<List<String>>() {
                    @Override
                    public void onRefresh(List<String> result) {
                        shown.clear();
                        shown.addAll(result);
                    }

                    @Override
                    public void onLoadMore(List<String> result) {
                        shown.addAll(result);
                    }
                })
                .setRequestProvider(new RequestProvider<List<String>>() {
                    @Override
                    public Observable<List<String>> getObservable() {
                        requestedPages.add(config.page);
                        return Observable.just(page(config.page));
                    }
                })
                .build(host);
    }

    @Test
    public void refreshReplacesTheListAndLoadMoreAppends() {
        pages.add(rows("a", DataLoader.DataLoaderConfig.PAGE_SIZE));
        pages.add(rows("b", DataLoader.DataLoaderConfig.PAGE_SIZE));

        loader.load();
        waitForResult(1);
        assertEquals(rows("a", 20), shown);

        listView.setLoadingMore();
        waitForResult(2);
        assertEquals(2, config.page);
        List<String> both = new ArrayList<>(rows("a", 20));
        both.addAll(rows("b", 20));
        assertEquals(both, shown);

        listView.setRefreshing();
        waitForResult(3);
        assertEquals(Arrays.asList(1, 2, 1), requestedPages);
        assertEquals(rows("a", 20), shown);
        assertEquals(PullToRefreshBase.Mode.BOTH, listView.getMode());
    }

    @Test
    public void aShortPageIsTheLast() {
        pages.add(rows("a", DataLoader.DataLoaderConfig.PAGE_SIZE));
        pages.add(rows("b", 5));

        loader.load();
        waitForResult(1);
        listView.setLoadingMore();
        waitForResult(2);
        assertEquals(25, shown.size());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, listView.getMode());

        listView.setLoadingMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2), requestedPages);

        // a refresh starts over, with the next page on offer again
        loader.refresh();
        waitForResult(3);
        assertEquals(PullToRefreshBase.Mode.BOTH, listView.getMode());
    }

    @Test
    public void anEmptyPageIsTheLast() {
        pages.add(rows("a", DataLoader.DataLoaderConfig.PAGE_SIZE));

        loader.load();
        waitForResult(1);
        listView.setLoadingMore();
        waitForResult(2);
        assertEquals(20, shown.size());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, listView.getMode());
    }

    private List<String> page(int number) {
        return number <= pages.size() ? pages.get(number - 1) : new ArrayList<String>();
    }

    private static List<String> rows(String prefix, int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(prefix + i);
        }
        return rows;
    }

    /**
     * The request runs on the io thread; its result reaches the main looper shortly after.
     */
    private void waitForResult(int requests) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (requestedPages.size() >= requests && loader.isUnsubscribed()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no result in time", false);
    }
}
