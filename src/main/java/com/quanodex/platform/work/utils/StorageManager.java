package com.quanodex.platform.work.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage: a root folder with "cache" and "image" inside it.
 * Voice recordings go to "msc" under the root (VoiceInput, AudioRecorder).
 */
public class StorageManager {

    private static final String ROOT_NAME = "QuanodexWork";

    private static StorageManager instance;

    private final String rootDir;

    private StorageManager(String rootDir) {
        this.rootDir = rootDir;
    }

    /**
     * Creates the folders; run once at start-up, before the image cache is set up on them.
     */
    public static void init() {
        StorageManager manager = getInstance();
        new File(manager.getCacheDir()).mkdirs();
        new File(manager.getImageDirectory()).mkdirs();
    }

    public static synchronized StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager(new File(Environment.getExternalStorageDirectory(), ROOT_NAME).getAbsolutePath());
        }
        return instance;
    }

    public String getRootDir() {
        return rootDir;
    }

    public String getCacheDir() {
        return rootDir + File.separator + "cache";
    }

    public String getImageDirectory() {
        return rootDir + File.separator + "image";
    }
}
