/*
 * Wraps a check-change listener so that the subclass's onChecked runs first on every change. The
 * wrapped listener, if one was given, then gets the same call, after any state the subclass
 * updated.
 */
package com.prileria.layouts;

import android.widget.CompoundButton;

public abstract class CheckChangeHandler implements CompoundButton.OnCheckedChangeListener {

    private CompoundButton.OnCheckedChangeListener listener;

    public CheckChangeHandler(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.onChecked(buttonView, isChecked);
        if (this.listener != null) {
            this.listener.onCheckedChanged(buttonView, isChecked);
        }
    }

    protected abstract void onChecked(CompoundButton buttonView, boolean isChecked);
}
