/*
 * Receives chosen image paths, or a cancel, from ImageSelector.handleResult.
 */
package io.github.valvanex.imgselector;

import java.util.ArrayList;

public interface SelectCallback {
    void onSelected(ArrayList<String> images);
    void onCancel();
}
