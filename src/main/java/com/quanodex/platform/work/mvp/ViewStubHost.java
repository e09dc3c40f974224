/*
 * Inflatable view base that declares hooks for binding and inflating a view stub and for restoring
 * saved state.
 */
package com.quanodex.platform.work.mvp;

import android.os.Bundle;
import android.view.ViewStub;

public abstract class ViewStubHost implements InflatableView{

    protected abstract void bindStub(ViewStub stub);

    protected abstract void inflateStub(ViewStub stub);

    protected abstract void restoreState(Bundle savedInstanceState);

}
