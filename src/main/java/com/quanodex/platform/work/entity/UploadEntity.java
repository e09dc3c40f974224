package com.quanodex.platform.work.entity;

/**
 * Reply of upload.do: the stored file name.
 */
public class UploadEntity {
    private String newName;

    public String getNewName() {
        return newName;
    }
}
