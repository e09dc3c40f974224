/*
 * Base for dialogs whose subclass-built content wraps its height up to a cap, given in dp,
 * converted to pixels once, and 400 dp by default. onCreate installs the view from
 * createContentView and attaches a layout listener that pins the height to the cap when the
 * laid-out view is taller. show first resets the view to wrap content, so each showing measures
 * afresh. The window width is four fifths of the screen.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prileria.android.network.config.AppConfig;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.AppUtils;

abstract public class MaxHeightDialog extends Dialog {

    /**
     * Height cap in pixels, converted from dp at construction.
     */
    private int maxHeight;
    private View contentView;

    public MaxHeightDialog(Context context, int dpMaxHeight) {
        super(context, R.style.dialog);
        this.maxHeight = AppUtils.dpToPx(context, dpMaxHeight);
    }

    public MaxHeightDialog(Context context) {
        this(context, 400);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contentView = createContentView();
        setContentView(contentView);
        attachLayoutListener();
    }

    @Override
    public void show() {
        // contentView is null before the first onCreate, which super.show triggers, so the reset
        // only applies on later shows.
        if (contentView != null) {
            contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        super.show();
    }

    protected abstract View createContentView();

    @Override
    public void onAttachedToWindow() {
        adjustWindow();
        super.onAttachedToWindow();
    }

    private void adjustWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = AppConfig.Instance.getScreenWidth() * 4 / 5;
        window.setAttributes(attributes);
    }

    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only shrinks: a view at or under the cap keeps wrap content, and setting the cap
            // causes one more layout that then passes this check with no change.
            if (v.getHeight() > maxHeight) {
                contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maxHeight));
            }
        }
    };

    /**
     * Removing first keeps a single registration if onCreate runs again for the same view.
     */
    private void attachLayoutListener() {
        contentView.removeOnLayoutChangeListener(layoutListener);
        contentView.addOnLayoutChangeListener(layoutListener);
    }
}
