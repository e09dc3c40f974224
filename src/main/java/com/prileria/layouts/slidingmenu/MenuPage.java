package com.prileria.layouts.slidingmenu;

import android.content.Context;
import android.view.View;

/**
 * A page shown as a menu by MenuManager.
 */
public interface MenuPage {

    View createView(Context ctx, SlidingMenuView menuView);
    void onAttach();
    void onUpdate(Object... args);
    void onDestroy();
    void onCommand(String name, String... args);
    View getView();
    void setCallback(MenuCallback callback);
}
