/*
 * Holds the single AlbumLoader shared across the process, created lazily with double-checked
 * locking. AlbumConfig2.canAddPhoto reads the selection through it, and getAlbumLoader returns
 * null until setAlbumLoader is called.
 */
package com.mivarel.localalbumlibrary.model;

public class AlbumManager {
    private static AlbumManager instance = null;
    private AlbumLoader loader;

    private AlbumManager() {
    }

    public static AlbumManager getInstance() {
        if (instance == null) {
            synchronized (AlbumManager.class) {
                if (instance == null) {
                    instance = new AlbumManager();
                }
            }
        }
        return instance;
    }

    public AlbumLoader getAlbumLoader() {
        return loader;
    }

    public void setAlbumLoader(AlbumLoader albumLoader) {
        this.loader = albumLoader;
    }
}
