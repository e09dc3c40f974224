package com.quanodex.platform.work.widget;

import android.content.Context;

/**
 * Base of the order dialogs; behaves as BaseDialog.
 */
public class BaseDialog2 extends BaseDialog {

    public BaseDialog2(Context context) {
        super(context);
    }

    public BaseDialog2(Context context, int theme) {
        super(context, theme);
    }
}
