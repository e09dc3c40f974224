/*
 * Contract for a view that inflates itself under a container and exposes its root.
 */
package com.quanodex.platform.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface InflatableView {

    void inflate(LayoutInflater inflater, ViewGroup container);

    View getRootView();
}
