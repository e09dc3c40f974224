/*
 * Process-wide registry of live FragmentActivity instances, so code outside them can finish a
 * given activity or the one hosting a given fragment type. push ignores duplicates, and finishing
 * goes through remove, so only tracked activities are finished.
 */
package com.quanodex.platform.work.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * Created on the first push; until then remove and finishActivityWithFragment treat it as
     * empty.
     */
    private Stack<FragmentActivity> activities;

    private ActivityStack() {

    }

    public void push(FragmentActivity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public boolean remove(FragmentActivity activity) {
        if (activities != null && activities.contains(activity)) {
            activities.remove(activity);
            return true;
        }
        return false;
    }

    public void finishActivity(FragmentActivity activity) {
        boolean result = remove(activity);
        // An untracked activity is left running.
        if (result) {
            activity.finish();
        }
    }

    public void finishActivityWithFragment(Class fragmentClass) {
        if (activities != null && fragmentClass != null) {
            // Scans from the oldest pushed activity and matches the fragment class exactly, so
            // subclasses do not match.
            for (FragmentActivity activity : activities) {
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment.getClass().equals(fragmentClass)) {
                        // Returning right away matters: finishActivity removes from the stack
                        // being iterated, and continuing would make the iterator fail. Only the
                        // first matching activity is finished.
                        finishActivity(activity);
                        return;
                    }
                }

            }
        }
    }
}
