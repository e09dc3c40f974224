package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quanodex.platform.work.utils.ActionReceiver;
import com.quanodex.platform.work.frg.BannerOnePageFragment;

/**
 * Banner page fragment whose two stubs are filled by a vu of the class the subclass names: the vu
 * is created when the title bar is bound and then fills the content stub.
 */
public abstract class BaseBannerOnePagePresenterFragment<V extends BaseVu> extends BannerOnePageFragment {

    protected V vu;

    private final ActionReceiver receiver = new ActionReceiver(this::onBroadcastReceived);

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
        receiver.register(getActivity(), actions);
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
        receiver.unregister(getActivity());
        super.onDestroy();
    }
}
