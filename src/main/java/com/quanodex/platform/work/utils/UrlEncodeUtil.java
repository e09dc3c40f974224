package com.quanodex.platform.work.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL query encoding in UTF-8.
 */
public class UrlEncodeUtil {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
