/*
 * Stand-in for the unserved com.zbar.lib QR scanner (its decoder is native code no registry
 * serves): closes the scanning activity after five minutes without a scan;
 * onActivity() starts the five minutes again, shutdown() stops the timer.
 */
package com.zbar.lib.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishActivity;

    public InactivityTimer(final Activity activity) {
        finishActivity = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finishActivity);
        handler.postDelayed(finishActivity, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishActivity);
    }
}
