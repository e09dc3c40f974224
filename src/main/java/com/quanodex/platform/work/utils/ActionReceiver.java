package com.quanodex.platform.work.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands the broadcasts with the actions it is registered for to its callback, until it is
 * unregistered (the screens that register actions unregister it when they are destroyed).
 */
public class ActionReceiver extends BroadcastReceiver {

    public interface Callback {
        void onReceive(Context context, Intent intent);
    }

    private final Callback callback;
    private boolean registered;

    public ActionReceiver(Callback callback) {
        this.callback = callback;
    }

    public void register(Context context, String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onReceive(context, intent);
    }
}
