/*
 * Emulates a stack of activities inside one landscape MultiSuperActivity by adding fragments to
 * the R.id.ll_container_right container instead of launching activities. startFragment adds or
 * re-shows a fragment whose class implements IntentResultHandler and records its request code.
 * setResult2 stores a result on the shared instance, and popOrFinish removes the topmost visible
 * non-persistent fragment, after which dispatchResult delivers that result to the other handler
 * fragments. In portrait, or in any other activity, these calls fall through to ordinary activity
 * starts, setResult and finish. The removal methods here skip fragments whose class carries
 * PersistentFragment.
 */
package com.quanodex.platform.work.mvp.multiFragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prileria.android.util.FragmentUtil;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模拟Activity聚合的Fragment栈管理
 */
public class FragmentStackManager {

    private static FragmentStackManager instance;
    private Intent resultIntent;
    /**
     * Request code of each in-activity fragment started for a result; dispatchResult removes the
     * entry once it has delivered the code.
     */
    private Map<Fragment, Integer> requestCodes = new HashMap<>();
    /**
     * Pending result; while it is RESULT_CANCELED, handlers receive null data.
     */
    private int resultCode = Activity.RESULT_CANCELED;

    public static FragmentStackManager getInstance() {
        if (instance == null) {
            // Locks on the application object; the second check makes two racing callers share one
            // manager.
            synchronized (ManagerApplication.getInstance()) {
                if (instance == null) {
                    instance = new FragmentStackManager();
                }
            }
        }

        return instance;
    }

    public void popOrFinish(FragmentActivity activity) {
        if (isLandscape(activity)) {
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            boolean moved = false;
            if (null != fragments && fragments.size() > 0) {
                // Walks from the end of the manager's list, so with fragments [P, A, B] where P is
                // persistent and all are visible, B is popped; with only P left, the activity
                // finishes.
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    if (null != fragments.get(i) && fragments.get(i).getClass().getAnnotation(PersistentFragment.class) == null && !fragments.get(i).isHidden()) {
                        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_not_change, R.anim.slide_right_out).hide(fragments.get(i)).remove(fragments.get(i)).commit();
                        dispatchResult(fragments.get(i));
                        moved = true;
                        break;
                    }
                }
            }
            if (!moved) {
                finishWithReset(activity);
            }
        } else {
            finishWithReset(activity);
        }

    }

    private void finishWithReset(FragmentActivity activity) {
        reset();
        activity.finish();
    }

    private void dispatchResult(Fragment f) {
        // Only fragments started with a request code produce a result, and it goes to every other
        // fragment implementing IntentResultHandler, not just the one that started it. Example:
        // started with code 7, then setResult2(RESULT_OK, data) gives each handler (7, RESULT_OK,
        // data); with no result set they get (7, RESULT_CANCELED, null).
        if (requestCodes.containsKey(f)) {
            FragmentManager fragmentManager = f.getActivity().getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != f && null != fragment && fragment instanceof IntentResultHandler) {
                        ((IntentResultHandler) fragment).handleActivityResult(requestCodes.get(f), resultCode, resultCode == Activity.RESULT_CANCELED ? null : resultIntent);
                    }
                }
                // Clears the result so the next popped fragment does not inherit it, and drops the
                // entry so the code is delivered once.
                resultCode = Activity.RESULT_CANCELED;
                requestCodes.remove(f);
            }

        }
    }

    public void setResult2(Fragment fragment, int resultCode, Intent data) {
        // In landscape the result waits on this instance until popOrFinish pops the fragment; in
        // portrait the fragment has its own activity, so that activity's result is set directly.
        if (isLandscape(fragment.getActivity())) {
            this.resultCode = resultCode;
            resultIntent = data;
        } else {
            fragment.getActivity().setResult(resultCode, data);
        }
    }

    public void startFragment(Fragment fragment, Intent intent, int requestCode, boolean isStartActivityForRusult) {
        if (isLandscape(fragment.getActivity()) && intent.hasExtra("cls")) {
            try {
                Class fragmentClass = Class.forName(intent.getStringExtra("cls"));
                // Any class implementing IntentResultHandler, directly or through a superclass,
                // stays in-activity.
                if (IntentResultHandler.class.isAssignableFrom(fragmentClass)) {

                    // Merges the launch extras into the host activity's intent, where fragments of
                    // that activity can read them.
                    fragment.getActivity().getIntent().putExtras(intent);
                    FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.anim_not_change);

                    if (fragmentClass.getAnnotation(PersistentFragment.class) != null) {
                        // A persistent target first clears all non-persistent fragments but keeps
                        // this manager, so pending request codes survive.
                        clearFragmentsAndReset(fragment.getActivity().getSupportFragmentManager(), false);
                    }
                    Fragment startFragment;
                    // If a fragment of this class is already present, it is shown again and given
                    // the new intent instead of being added a second time.
                    if (!FragmentUtil.hasFragment(fragment.getActivity().getSupportFragmentManager(), fragmentClass)) {
                        startFragment = (Fragment) fragmentClass.newInstance();
                        fragmentTransaction
                                .add(R.id.ll_container_right, startFragment)
                                .commit();
                    } else {
                        startFragment = (Fragment) FragmentUtil.findFragment(fragment.getActivity().getSupportFragmentManager(), fragmentClass);
                        if (startFragment instanceof IntentResultHandler) {
                            ((IntentResultHandler) startFragment).handleNewIntent(intent);
                        }
                        fragmentTransaction
                                .show(startFragment)
                                .commit();
                    }
                    if (requestCode != -1) {
                        requestCodes.put(startFragment, requestCode);
                    }

                    return;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        // Requested code -1 means no result is expected; isStartActivityForRusult false launches
        // from the activity, and true launches from the fragment.
        if (requestCode == -1) {
            if (!isStartActivityForRusult) {
                fragment.getActivity().startActivity(intent);
            } else {
                fragment.startActivity(intent);
            }

        } else {
            if (!isStartActivityForRusult) {
                fragment.getActivity().startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }


    public boolean isLandscape(FragmentActivity activity) {
        return (activity instanceof MultiSuperActivity) && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    public void clearFragments(FragmentManager fragmentManager) {
        clearFragmentsAndReset(fragmentManager, true);
    }

    /**
     * Each non-persistent fragment is removed in its own transaction committed with state loss
     * allowed, so this can run from onSaveInstanceState. isReset false keeps the current manager
     * and its pending results.
     */
    public void clearFragmentsAndReset(FragmentManager fragmentManager, boolean isReset) {
        if (null != fragmentManager.getFragments() && fragmentManager.getFragments().size() > 0) {
            for (Fragment f : fragmentManager.getFragments()) {
                if (null != f && f.getClass().getAnnotation(PersistentFragment.class) == null) {
                    fragmentManager.beginTransaction().remove(f).commitAllowingStateLoss();
                }
            }
        }
        if (isReset) {
            reset();
        }
    }

    public void reset() {
        instance = null;
    }

    private FragmentStackManager() {

    }
}
