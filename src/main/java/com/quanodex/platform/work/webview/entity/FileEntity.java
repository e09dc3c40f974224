package com.quanodex.platform.work.webview.entity;

/**
 * A file the user picked for the page, sent to nativeFileCallback.
 */
public class FileEntity {
    private String filePath;
    private String callbackName;
    private String fileSize;
    private String fileName;

    public FileEntity(String filePath, String callbackName, String fileSize, String fileName) {
        this.filePath = filePath;
        this.callbackName = callbackName;
        this.fileSize = fileSize;
        this.fileName = fileName;
    }
}
