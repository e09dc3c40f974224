/*
 * Gives menu pages no-op defaults for the MenuPage lifecycle. It stores the context, host menu
 * view and callback for subclasses, and records when the page has been destroyed.
 */
package com.prileria.layouts.slidingmenu;

import android.content.Context;
import android.view.View;

public abstract class BaseMenuPage implements MenuPage {

    protected Context context;
    protected SlidingMenuView menuView;
    protected MenuCallback callback;
    private boolean destroyed;

    @Override
    public View createView(Context ctx, SlidingMenuView menuView) {
        this.context = ctx;
        this.menuView = menuView;
        return null;
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onUpdate(Object... params) {

    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
    }

    @Override
    public void onCommand(String cmd, String... args) {

    }

    @Override
    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }
}
