package com.quanodex.platform.work;

import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.tap;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.MainActivity;

import org.robolectric.Robolectric;

/**
 * What the usercenter tests do as a finger would: tap a text, open the screen an intent names,
 * reach a tab of the main screen.
 */
public final class UserCenterScreens {
    private UserCenterScreens() {
    }

    public static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Taps the text on the activity's screen and opens (EmptyActivity) the screen it starts. */
    public static EmptyActivity tapAndOpen(Activity activity, String text) throws Exception {
        tap(root(activity), text);
        return open(nextStarted(activity));
    }

    public static EmptyActivity open(Intent intent) {
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    /** Selects the main screen's tab with this label and returns its page. */
    public static <T extends Fragment> T tab(MainActivity main, String label, Class<T> page) throws Exception {
        tap(main.findViewById(R.id.tabLayout), label);
        AppStart.waitUntil(() -> fragment(main, page) != null);
        return fragment(main, page);
    }

    public static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
