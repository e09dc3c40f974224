package com.quanodex.platform.work.utils;

import android.webkit.MimeTypeMap;

/**
 * File type helpers.
 */
public class MimeUtils {

    /**
     * The lower-case extension read from the path the way URLs are read, or "" when none can be
     * read (MimeTypeMap refuses names with characters such as spaces or Chinese text).
     */
    public static String getExtension(String path) {
        return MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase();
    }
}
