package com.quanodex.platform.work.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.frg.WelcomeLauncherFragment;
import com.quanodex.platform.work.inter.ActivityResultListener;

import java.util.List;

/**
 * Hosts the fragment whose class name is in the "cls" extra (without it, the launcher's splash
 * WelcomeLauncherFragment); the fragment reads the other extras from this activity's intent.
 * Unless "key_issupport_swip" is false, a swipe to the right from the left edge closes the screen.
 */
public class EmptyActivity extends ECFragmentActivity {

    /**
     * A hosted fragment that is asked about Back before the activity.
     */
    public interface KeyEventHandler {
        boolean handleKeyDown(int keyCode, KeyEvent event);
    }

    private ActivityResultListener resultListener;

    private GestureDetector swipeBackDetector;

    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("cls", fragmentClass.getName());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_empty);
        initAfterContentView();
        // After a restart the fragment manager restores the hosted fragment itself.
        if (savedInstanceState == null) {
            // Started from the launcher there is no "cls": the splash is shown.
            String cls = getIntent().hasExtra("cls") ? getIntent().getStringExtra("cls") : WelcomeLauncherFragment.class.getName();
            Fragment fragment = Fragment.instantiate(this, cls);
            getSupportFragmentManager().beginTransaction().add(R.id.ac_empty_container, fragment, "mainfragment").commit();
        }
        if (getIntent().getBooleanExtra("key_issupport_swip", true)) {
            swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // Starts in the left tenth and travels right over a third of the screen.
                    if (e1 != null && e1.getX() < width / 10 && e2.getX() - e1.getX() > width / 3
                            && velocityX > Math.abs(velocityY)) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackDetector != null) {
            swipeBackDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // The topmost visible handler is asked; its answer is returned as is, so a handler
            // that returns false has done what Back means for its screen.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if ((fragments.get(i) instanceof KeyEventHandler) && fragments.get(i).isVisible()) {
                    return ((KeyEventHandler) fragments.get(i)).handleKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener gets first chance; super runs only if none is set or it declines.
        if (resultListener != null && resultListener.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // super reaches a fragment only for requests the fragment started itself; a request
        // started through this activity goes to the hosted fragment.
        if ((requestCode >> 16) == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ac_empty_container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void setActivityResultListener(ActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
