/*
 * Supplies a view with neither body nor title bar: both stubs stay un-inflated.
 */
package com.quanodex.platform.work.ui.usercenter;

import android.view.ViewStub;

import com.quanodex.platform.work.mvp.BaseVu;

public class EmptyVu extends BaseVu {
    @Override
    protected void inflateContent(ViewStub paramViewStub) {
    }

    @Override
    protected void inflateTitleBar(ViewStub paramViewStub) {
    }
}
