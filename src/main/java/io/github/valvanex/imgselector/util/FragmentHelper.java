/*
 * Adds a fragment into R.id.fragment_container in one committed transaction, optionally recording
 * it on the back stack.
 */
package io.github.valvanex.imgselector.util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import io.github.valvanex.imgselector.R;

/**
 * View 层中 Fragment 的管理类
 */
public class FragmentHelper {
    /**
     * 添加 Fragment
     * @param addToBackStack 是否加入 BackStack
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment,
                                   String TAG, boolean addToBackStack) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // The tag lets callers find it later with findFragmentByTag, as AlbumFragment.openPreview
        // does before deciding to add a preview.
        transaction.add(R.id.fragment_container, fragment, TAG);
        // With a back-stack entry, pressing back reverses this add; the entry name is null.
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }
}
