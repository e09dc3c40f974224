package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanodex.platform.work.utils.ActionReceiver;

/**
 * Fragment whose whole layout is inflated by a vu of the class the subclass names.
 */
public abstract class BasePresenterFragment<V extends InflatableView> extends Fragment {

    protected V vu;

    private final ActionReceiver receiver = new ActionReceiver(this::onBroadcastReceived);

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
        receiver.register(getActivity(), actions);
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
        receiver.unregister(getActivity());
        super.onDestroy();
    }
}
