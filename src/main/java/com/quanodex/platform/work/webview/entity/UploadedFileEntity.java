package com.quanodex.platform.work.webview.entity;

/**
 * Reply to the page's nativeUploadFiles, sent to nativeFilesAliPathCallback: which item, whether
 * the file reached the server, and its name there.
 */
public class UploadedFileEntity {
    private String itemId;
    private boolean success;
    private String newName;

    public UploadedFileEntity(String itemId, boolean success, String newName) {
        this.itemId = itemId;
        this.success = success;
        this.newName = newName;
    }
}
