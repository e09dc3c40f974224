/*
 * Declares a single callback that performs an action on a view.
 */
package com.prileria.layouts;

import android.view.View;

public interface ViewAction {

    void accept(View t);
}
