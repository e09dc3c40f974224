package com.quanodex.platform.work.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose whole layout is inflated by a vu of the class the subclass names.
 */
public abstract class BasePresenterFragment<V extends InflatableView> extends Fragment {

    protected V vu;

    private BroadcastReceiver receiver;

    protected abstract Class<V> getVuClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            vu = getVuClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("vu must have a public no-arg constructor", e);
        }
        vu.inflate(inflater, container);
        return vu.getRootView();
    }

    /**
     * Delivers broadcasts with these actions to onBroadcastReceived until the fragment is
     * destroyed.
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
                    onBroadcastReceived(context, intent);
                }
            };
        }
        getActivity().registerReceiver(receiver, filter);
    }

    protected void onBroadcastReceived(Context context, Intent intent) {
    }

    /**
     * Called when the fragment's view is destroyed.
     */
    public void onDestroyVu() {
    }

    @Override
    public void onDestroyView() {
        onDestroyVu();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }
}
