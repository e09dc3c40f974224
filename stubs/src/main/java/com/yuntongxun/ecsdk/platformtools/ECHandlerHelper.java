/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): the SDK's thread helper. Work posted with postRunnOnThead runs on the helper's own
 * background thread (one task after another); postDelayedRunnOnUI runs on the main thread.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ECHandlerHelper {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ECHandlerHelper");
            thread.setDaemon(true);
            return thread;
        }
    });

    public ECHandlerHelper() {
    }

    public void postRunnOnThead(Runnable runnable) {
        WORKER.execute(runnable);
    }

    public static void postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
