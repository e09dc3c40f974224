package com.quanodex.platform.work.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quanodex.platform.work.frg.BannerOnePageFragment;

/**
 * Banner page fragment whose two stubs are filled by a vu of the class the subclass names: the vu
 * is created when the title bar is bound and then fills the content stub.
 */
public abstract class BaseBannerOnePagePresenterFragment<V extends BaseVu> extends BannerOnePageFragment {

    protected V vu;

    private BroadcastReceiver receiver;

    protected abstract Class<V> getVuClass();

    @Override
    protected void bindTitleBar(ViewStub titlebar) {
        try {
            vu = getVuClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("vu must have a public no-arg constructor", e);
        }
        vu.setHost(this);
        // The vu works on this fragment's whole layout, so both stubs are reachable from its root.
        vu.inflate(LayoutInflater.from(getActivity()), (ViewGroup) getView());
        vu.bindStub(titlebar);
    }

    @Override
    protected void bindContent(ViewStub content) {
        vu.inflateStub(content);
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
     * Called when the page is left (paused).
     */
    protected void onLeavePage() {
    }

    /**
     * Called when the fragment's view is destroyed.
     */
    public void onDestroyVu() {
    }

    @Override
    public void onPause() {
        onLeavePage();
        super.onPause();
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
