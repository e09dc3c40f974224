/*
 * Watches the window's visible display height to report the soft keyboard appearing and
 * disappearing, and hides it when a touch lands outside chosen child views. The full height is
 * sampled on the first touch; each global layout compares the current visible height with the last
 * one seen, and a height below the full height counts as shown, with the difference as keyboard
 * height. On ACTION_DOWN outside every view in touchViewIds, the focused EditText's keyboard is
 * dismissed through InputMethodManager.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 检测软键盘收起收起
 */
public class XBKeyBordView extends LinearLayout {
    /**
     * Visible frame height from the most recent layout that changed it; starts at the first
     * measured height.
     */
    private int initialHeight;
    /**
     * Visible height sampled at the first touch; it stays 0 until then, so any height change
     * before a touch is reported as hidden.
     */
    private int fullHeight;
    private boolean keyBordShown;
    private View focusedView;

    private OnKeyBordListener keyBordListener;
    private InputMethodManager inputMethodManager;

    public XBKeyBordView(Context context) {
        super(context);
        initView(context);
    }

    public XBKeyBordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XBKeyBordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyBordHeight();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (fullHeight == 0) {
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            fullHeight = rect.height();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // With touchViewIds unset or empty, every touch-down counts as outside.
            if (!isTouchInside(touchViewIds, ev)) {
                hideKeyBordIfNeeded(getContext());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideKeyBordIfNeeded(Context context) {
        // Acts only when the last detected state is shown, the context is a FragmentActivity and
        // its focused view is an EditText attached to a window.
        if (keyBordShown && inputMethodManager != null) {
            // 隐藏软键盘
            if (context instanceof FragmentActivity) {
                focusedView = ((FragmentActivity) context).getCurrentFocus();
                if (focusedView != null && focusedView instanceof EditText && focusedView.getWindowToken() != null) {
                    IBinder windowToken = focusedView.getWindowToken();
                    inputMethodManager.hideSoftInputFromWindow(windowToken, 0, null);
                }
            }
        }
    }

    private int[] touchViewIds;

    /**
     * 是否在视图区域findViewById
     */
    public boolean isTouchInside(int[] touchViewIds, MotionEvent ev) {
        if (touchViewIds != null && touchViewIds.length > 0) {
            int[] location = new int[2];
            View view;
            for (int id : touchViewIds) {
                // findViewById searches only this view and its descendants, so ids outside this
                // layout never match.
                view = findViewById(id);
                if (view != null) {
                    view.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    // Compares raw event coordinates with screen coordinates, both relative to
                    // the screen origin.
                    if (ev.getRawX() > left && ev.getRawX() < left + view.getWidth() && ev.getRawY() > top && ev.getRawY() < view.getHeight() + top) {
                        // Bounds are exclusive: a view at left 100 with width 50 matches raw x
                        // strictly between 100 and 150, so a touch exactly on an edge counts as
                        // outside.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void checkKeyBordHeight() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        int currentHeight = rect.height();
        // The first layout only records a baseline and reports nothing.
        if (initialHeight == 0) {
            initialHeight = currentHeight;
        }
        // Only a change in visible height fires the listener, so repeated layouts at the same
        // height report once.
        if (initialHeight != currentHeight) {
            initialHeight = currentHeight;
            if (initialHeight < fullHeight) {
                keyBordShown = true;
                if (keyBordListener != null) {
                    // The reported height is the drop from full height, e.g. full 1800 and visible
                    // 1000 give 800.
                    keyBordListener.onKeyBordShown(getKeyBordHeight());
                }
            } else {
                keyBordShown = false;
                if (keyBordListener != null) {
                    keyBordListener.onKeyBordHidden();
                }
            }
        }
    }

    public int getKeyBordHeight() {
        // Returns 0 while the keyboard is considered hidden.
        return keyBordShown ? (fullHeight - initialHeight) : 0;
    }

    public void setOnKeyBordListener(OnKeyBordListener keyBordListener) {
        this.keyBordListener = keyBordListener;
    }

    public void setTouchViewIds(int[] ids) {
        this.touchViewIds = ids;
    }

    public interface OnKeyBordListener {
        void onKeyBordShown(int keyBordHeight);

        void onKeyBordHidden();
    }
}
