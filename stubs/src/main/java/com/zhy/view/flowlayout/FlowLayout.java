/*
 * Stand-in for the unserved com.zhy.view.flowlayout library: a ViewGroup that places its
 * children left to right and starts a new line when the next child (with its margins) does not
 * fit the width; the app's bundled com.prileria.layouts.FlowLayout does that layout.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.prileria.layouts.FlowLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
