package com.quanodex.platform.work.utils;

import java.io.File;

/**
 * File sizes in a chosen unit: 1 = bytes, 2 = KB, 3 = MB, 4 = GB (1024 steps).
 */
public class FileSizeUtils {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of the file in the given unit; a missing file has size 0.
     */
    public static double getSize(String filePath, int sizeType) {
        double size = new File(filePath).length();
        for (int unit = SIZETYPE_B; unit < sizeType; unit++) {
            size /= 1024;
        }
        return size;
    }

    /**
     * True when the file is no larger than maxSize in the given unit, e.g. (path, 50, 3) is "at
     * most 50 MB".
     */
    public static boolean isWithinSize(String filePath, int maxSize, int sizeType) {
        return getSize(filePath, sizeType) <= maxSize;
    }
}
