package com.quanodex.platform.work.ac;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.quanodex.platform.work.utils.ActionReceiver;

/**
 * AppCompatActivity that receives broadcasts with the actions a subclass registers, in
 * onReceiveAction, until the activity is destroyed.
 */
public class ReceiverAppCompatActivity extends AppCompatActivity {

    private final ActionReceiver receiver = new ActionReceiver(this::onReceiveAction);

    /**
     * Delivers broadcasts with these actions to onReceiveAction until onDestroy.
     */
    protected void registerReceiverActions(String[] actions) {
        receiver.register(this, actions);
    }

    protected void onReceiveAction(Context context, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        receiver.unregister(this);
        super.onDestroy();
    }
}
