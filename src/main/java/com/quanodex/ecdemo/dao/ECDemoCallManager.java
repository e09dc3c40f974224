package com.quanodex.ecdemo.dao;

import com.quanodex.ecdemo.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice follow-up recordings of the customer being followed up: a recording whose follow-up
 * record was saved with it is kept as pending until the follow-up screen closes and deletes the
 * local files.
 */
public class ECDemoCallManager {

    private static final ECDemoCallManager INSTANCE = new ECDemoCallManager();

    private final List<String> pendingFiles = new ArrayList<>();

    public static ECDemoCallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Notes the recording (file name) of a follow-up record just saved for the customer.
     */
    public synchronized void uploadVoiceFollow(String customerId, String duration, String fileName, String createTime) {
        LogUtil.log("ECDemoCallManager", "voice follow-up of customer " + customerId + " at " + createTime
                + ": " + fileName + " (" + duration + ")");
        pendingFiles.add(fileName);
    }

    /**
     * The file names of the recordings noted so far.
     */
    public synchronized List<String> getPendingFiles() {
        return new ArrayList<>(pendingFiles);
    }

    public synchronized void clearPendingFiles() {
        pendingFiles.clear();
    }
}
