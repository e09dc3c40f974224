package com.quanodex.platform.work.utils;

/**
 * Where a picked picture came from.
 */
public enum ImageSource {
    CAMERA, GALLARY
}
