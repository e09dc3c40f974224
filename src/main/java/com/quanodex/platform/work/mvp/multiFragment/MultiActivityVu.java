/*
 * Base for the layout configuration a multi-pane activity instantiates. Each show method keeps the
 * fragment manager and records the chosen orientation in layoutMode, while subclasses supply the
 * layouts and the minimum fragment index.
 */
package com.quanodex.platform.work.mvp.multiFragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public abstract class MultiActivityVu implements MultiVuConfig {

    protected int layoutMode;

    protected FragmentManager fragmentManager;

    public void showLandscape(FragmentManager fragmentManager, Bundle savedInstanceState) {
        this.fragmentManager = fragmentManager;
        layoutMode = Configuration.ORIENTATION_LANDSCAPE;
    }

    public void showPortrait(FragmentManager fragmentManager, Bundle savedInstanceState) {
        this.fragmentManager = fragmentManager;
        layoutMode = Configuration.ORIENTATION_PORTRAIT;

    }
}
