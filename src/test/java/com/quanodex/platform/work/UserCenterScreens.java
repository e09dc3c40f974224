package com.quanodex.platform.work;

import static com.quanodex.platform.work.AppStart.nextStarted;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** The visible view showing exactly this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this text, or the nearest clickable view holding it (a menu row). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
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
