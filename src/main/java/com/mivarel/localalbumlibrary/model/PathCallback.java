/*
 * Receives one selected file path as a string.
 */
package com.mivarel.localalbumlibrary.model;

public interface PathCallback {

    void onPathSelected(String path);
}
