package com.quanodex.platform.work.webview.entity;

/**
 * A video for the page (nativeVideoShotCallback, nativeGetVideoCallback): path, length in seconds,
 * the page's callback id, size in bytes (null for a shot) and the first frame as a data URL.
 */
public class VideoEntity {
    private String videoPath;
    private String duration;
    private String callbackId;
    private String videoSize;
    private String coverImg;

    public VideoEntity(String videoPath, String duration, String callbackId, String videoSize, String coverImg) {
        this.videoPath = videoPath;
        this.duration = duration;
        this.callbackId = callbackId;
        this.videoSize = videoSize;
        this.coverImg = coverImg;
    }
}
