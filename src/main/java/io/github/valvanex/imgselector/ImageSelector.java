/*
 * Keeps one shared picker configuration and fills it through chained setters. It opens
 * AlbumActivity for a result under request code 4132 and turns the returned intent into
 * SelectCallback calls. Callers configure first, then call start, then forward onActivityResult to
 * handleResult. The config never travels in the intent; AlbumFragment reads it from getInstance
 * and replaces it when restoring state.
 */
package io.github.valvanex.imgselector;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import io.github.valvanex.imgselector.album.AlbumActivity;
import io.github.valvanex.imgselector.util.Preconditions;

import java.util.ArrayList;

public class ImageSelector {

    /**
     * Created eagerly and shared, so settings from one launch carry into the next unless they are
     * overwritten.
     */
    private static ImageSelector instance = new ImageSelector();

    public static ImageSelector getInstance() {
        return instance;
    }

    private AlbumConfig config = new AlbumConfig();

    public AlbumConfig getConfig() {
        return config;
    }

    public void setConfig(AlbumConfig config) {
        this.config = config;
    }

    private ImageSelector() {

    }

    /**
     * Each builder method writes into the shared config and returns this, so calls chain, e.g.
     * getInstance().maxCount(3).spanCount(4).start(activity).
     */
    public ImageSelector maxCount(int maxCount) {
        Preconditions.checkNotNull(maxCount);
        config.setMaxCount(maxCount);
        return this;
    }

    public ImageSelector mode(int mode) {
        Preconditions.checkNotNull(mode);
        config.setMode(mode);
        return this;
    }

    public ImageSelector showCamera(boolean isShow) {
        Preconditions.checkNotNull(isShow);
        config.setShowCamera(isShow);
        return this;
    }

    public ImageSelector spanCount(int count) {
        Preconditions.checkNotNull(count);
        config.setSpanCount(count);
        return this;
    }

    public ImageSelector themeColor(@ColorInt int themeColor) {
        Preconditions.checkNotNull(themeColor);
        config.setThemeColor(themeColor);
        return this;
    }

    /**
     * Stores the caller's list reference itself, and null is accepted here without a check.
     */
    public ImageSelector selectedImages(ArrayList<String> selectedImages) {
        config.setSelectedImages(selectedImages);
        return this;
    }

    /**
     * Request code 4132 is the only code handleResult reacts to.
     */
    public void start(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class), 4132);
    }

    /**
     * The result goes to the fragment's onActivityResult, and the fragment needs a host activity
     * for the Intent's context.
     */
    public void start(@NonNull Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AlbumActivity.class), 4132);
    }

    /**
     * Ignores any other request code or a non-OK result, so a cancelled picker triggers no
     * callback. With 4132 and RESULT_OK, a non-null "selected_result" list goes to onSelected and
     * a missing one to onCancel; result must then be non-null.
     */
    public void handleResult(int requestCode, int resultCode, Intent result, SelectCallback callback) {
        if (requestCode == 4132 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> images = result.getStringArrayListExtra("selected_result");
            if (images != null && callback != null) {
                callback.onSelected(images);
            } else if (callback != null) {
                callback.onCancel();
            }
        }
    }

}
