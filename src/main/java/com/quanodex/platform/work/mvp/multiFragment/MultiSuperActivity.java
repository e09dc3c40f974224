/*
 * Hosts a layout configuration object named by the "extra_vu_classname" intent extra and picks its
 * landscape or portrait layout from the current orientation. Before state is saved it clears
 * non-persistent fragments and resets the shared FragmentStackManager, and it routes the back key
 * to the topmost visible key-handling fragment.
 */
package com.quanodex.platform.work.mvp.multiFragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.ecdemo.ui.ScreenOrientation;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.inter.ActivityResultListener;

import java.util.List;

@ScreenOrientation(screenOrientation = 2)
public class MultiSuperActivity extends ECFragmentActivity {

    private MultiActivityVu activityVu;

    private ActivityResultListener resultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = (getIntent().getStringExtra("extra_vu_classname"));
        try {
            // Any caught reflection failure leaves activityVu null, so the check below throws.
            activityVu = (MultiActivityVu) Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (activityVu == null) {
            throw new NullPointerException("MultiActivityVu must be decleared!");
        }
        // Any other orientation value sets no content view and calls neither show method.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(activityVu.getLandscapeLayout());
            activityVu.showLandscape(getSupportFragmentManager(), savedInstanceState);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(activityVu.getPortraitLayout());
            activityVu.showPortrait(getSupportFragmentManager(), savedInstanceState);
        }
        initAfterContentView();
    }

    @Override
    protected void onDestroy() {
        activityVu = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("tag", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Non-persistent fragments are removed before saving so they are not restored, and the
        // manager's pending request codes are discarded.
        FragmentStackManager.getInstance().clearFragments(getSupportFragmentManager());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener gets first chance; the activity's default handling runs only when no
        // listener is set or it returns false.
        if (resultListener == null || !resultListener.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setActivityResultListener(ActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // Scans from the last fragment down to the configured minimum index; with four
            // fragments and a minimum of 1 it checks 3, 2, then 1. The first visible
            // KeyEventHandler's answer is returned, even if it is false.
            for (int i = fragments.size() - 1; i >= activityVu.getMinFragmentIndex(); i--) {
                if ((fragments.get(i) instanceof EmptyActivity.KeyEventHandler) && fragments.get(i).isVisible()) {
                    return ((EmptyActivity.KeyEventHandler) fragments.get(i)).handleKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
