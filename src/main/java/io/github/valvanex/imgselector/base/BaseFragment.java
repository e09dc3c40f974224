package io.github.valvanex.imgselector.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.github.valvanex.imgselector.album.AlbumActivity;

/**
 * Fragment hosted by the album screen, with its activity at hand.
 */
public class BaseFragment extends Fragment {
    /** The hosting album screen, set when the fragment is attached **/
    protected AlbumActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AlbumActivity) context;
    }
}
