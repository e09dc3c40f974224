package com.quanodex.platform.work.inter;

import com.prileria.android.util.Destroyable;

/**
 * Loaders a screen keeps as fields and releases through TaskUtils.destroy.
 */
public class ActivityToolbar {

    /**
     * Loads data of type T; the arguments are whatever the screen's request needs.
     */
    public static abstract class LifecycleCallback<T> implements Destroyable {

        public abstract void load(Object... args);

        @Override
        public void onDestroy() {
        }
    }

    /**
     * Loads one page of data of type T.
     */
    public static abstract class PageLoaderCallback<T> implements Destroyable {

        public abstract void load();

        @Override
        public void onDestroy() {
        }
    }
}
