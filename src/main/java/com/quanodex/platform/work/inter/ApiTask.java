package com.quanodex.platform.work.inter;

import com.prileria.android.util.Destroyable;

/**
 * Holder of the api call tasks a screen keeps as fields.
 */
public class ApiTask {

    /**
     * Sends one request whose result is of type T; the parameters are whatever the request needs.
     */
    public static abstract class ApiTaskCallback<T> implements Destroyable {

        public abstract void execute(Object... params);

        @Override
        public void onDestroy() {
        }
    }
}
