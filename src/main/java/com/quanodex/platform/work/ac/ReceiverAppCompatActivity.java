package com.quanodex.platform.work.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;

/**
 * AppCompatActivity that receives broadcasts with the actions a subclass registers, in
 * onReceiveAction, until the activity is destroyed.
 */
public class ReceiverAppCompatActivity extends AppCompatActivity {

    private BroadcastReceiver receiver;

    /**
     * Delivers broadcasts with these actions to onReceiveAction until onDestroy.
     */
    protected void registerReceiverActions(String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveAction(context, intent);
                }
            };
        }
        registerReceiver(receiver, filter);
    }

    protected void onReceiveAction(Context context, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }
}
