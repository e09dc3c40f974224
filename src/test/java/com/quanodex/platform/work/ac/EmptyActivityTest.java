package com.quanodex.platform.work.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.ActivityResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyActivityTest {

    public static class HostedFragment extends Fragment implements EmptyActivity.KeyEventHandler {
        int keyCode;
        Intent result;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }

        @Override
        public boolean handleKeyDown(int keyCode, KeyEvent event) {
            this.keyCode = keyCode;
            return true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            result = data;
        }
    }

    private EmptyActivity activity;
    private HostedFragment fragment;

    @Before
    public void setUp() {
        Intent intent = EmptyActivity.createIntent(RuntimeEnvironment.getApplication(), HostedFragment.class);
        activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (HostedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ac_empty_container);
    }

    @Test
    public void showsTheFragmentNamedByCls() {
        assertTrue(fragment.isVisible());
    }

    @Test
    public void backGoesToTheKeyEventHandlerFirst() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(KeyEvent.KEYCODE_BACK, fragment.keyCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resultGoesToTheListenerAndDeclinedOnesToTheFragment() {
        final Intent[] seen = new Intent[1];
        activity.setActivityResultListener(new ActivityResultListener() {
            @Override
            public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                seen[0] = data;
                return requestCode == 7;
            }
        });
        Intent request = new Intent(activity, EmptyActivity.class);
        Intent taken = new Intent("taken");
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, taken);
        assertSame(taken, seen[0]);
        assertNull(fragment.result);

        Intent declined = new Intent("declined");
        activity.startActivityForResult(request, 8);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, declined);
        assertSame(declined, seen[0]);
        assertSame(declined, fragment.result);
    }
}
