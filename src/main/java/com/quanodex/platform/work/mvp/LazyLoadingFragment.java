package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;

/**
 * Banner page fragment with a loading vu that loads its data only when the page is first shown
 * to the user (pager tabs), through onLazyLoad.
 */
public abstract class LazyLoadingFragment<V extends LoadingStubView> extends BaseBannerOnePagePresenterFragment<V>
        implements EmptyActivity.KeyEventHandler {

    protected Context context;

    /**
     * Switches the vu's progress view between loading, content and empty states.
     */
    protected LoadingController loadingController;

    protected final LazyLoadHelper lazyLoadHelper = new LazyLoadHelper();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingController = new LoadingController(vu.getProgressView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the subclass has built its loaders in onActivityCreated.
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            loadIfVisible();
        }
    }

    private void loadIfVisible() {
        if (getUserVisibleHint() && !lazyLoadHelper.isLoaded()) {
            onLazyLoad();
        }
    }

    /**
     * Loads the page's data the first time it is shown. The base records the load, so it runs
     * once; a subclass that returns without calling super is asked again the next time the page is
     * shown.
     *
     * @return true when the load has been recorded
     */
    protected boolean onLazyLoad() {
        lazyLoadHelper.onLoad();
        return true;
    }

    /**
     * A back press the hook does not take leaves the page (pops it off a landscape stack or closes
     * the screen).
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onBackPressed()) {
                return true;
            }
            FragmentStackManager.getInstance().popOrFinish(getActivity());
        }
        return false;
    }

    /**
     * @return true when the back press has been taken and the screen stays
     */
    protected boolean onBackPressed() {
        return false;
    }

    public static class LazyLoadHelper {
        private boolean loaded;

        public void onLoad() {
            loaded = true;
        }

        public boolean isLoaded() {
            return loaded;
        }
    }
}
