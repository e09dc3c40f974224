/*
 * Builds image addresses by appending a name to the base path taken from UserSession. Each thread
 * keeps one StringBuffer that starts as the base path. A builder appends its parts, returns the
 * resulting string, and in finally cuts the buffer back to the base length so the next call starts
 * from the base alone. Header paths end in "MOBILE_HEADER_<size>_<userId>.jpg" and attendance
 * pictures in "<type prefix><attendId>.jpg".
 */
package com.quanodex.platform.work.api;

import com.quanodex.platform.work.utils.UserSession;

public class ImagePathBuilder {

    /**
     * Read once when the class loads, so a base path changed later in the session is not picked
     * up; the length on the next line must come from the same value.
     */
    private static final String basePath = UserSession.getInstance().getAliPath();
    private static final int basePathLength = UserSession.getInstance().getAliPath().length();

    private static ThreadLocal<StringBuffer> headerBuffer = new ThreadLocal<>();
    /**
     * One buffer per thread, so concurrent calls on different threads never share a buffer.
     */
    private static ThreadLocal<StringBuffer> pathBuffer = new ThreadLocal<>();

    public static final String buildPath(String path) {
        if (pathBuffer.get() == null) {
            pathBuffer.set(new StringBuffer(basePath));
        }
        try {
            return pathBuffer.get().append(path).toString();
        } finally {
            // With a base of 20 characters and "x.jpg" appended, the buffer grows to 25 and
            // deleting from 20 to 25 restores the base; the returned string was made before this
            // runs, so it keeps the suffix.
            pathBuffer.get().delete(basePathLength, pathBuffer.get().length());
        }
    }


    public static final String buildSmallHeaderPath(String userId) {
        if (pathBuffer.get() == null) {
            pathBuffer.set(new StringBuffer(basePath));
        }
        try {
            return pathBuffer.get().append("MOBILE_HEADER_SMALL_").append(userId).append(".jpg").toString();
        } finally {
            pathBuffer.get().delete(basePathLength, pathBuffer.get().length());
        }
    }

    public static final String buildMidHeaderPath(String userId) {
        if (pathBuffer.get() == null) {
            pathBuffer.set(new StringBuffer(basePath));
        }
        try {
            return pathBuffer.get().append("MOBILE_HEADER_MID_").append(userId).append(".jpg").toString();
        } finally {
            pathBuffer.get().delete(basePathLength, pathBuffer.get().length());
        }
    }

    public static final String buildBigHeaderPath(String userId) {
        if (pathBuffer.get() == null) {
            pathBuffer.set(new StringBuffer(basePath));
        }
        try {
            return pathBuffer.get().append("MOBILE_HEADER_BIG_").append(userId).append(".jpg").toString();
        } finally {
            pathBuffer.get().delete(basePathLength, pathBuffer.get().length());
        }
    }

    /**
     * Each constant holds the file name prefix used by buildAttendPicPath.
     */
    public enum AttendPicType {
        OneToOne("ONE_ON_ONE_ATTEND_PIC_")
        , MiniClass("MINI_CLASS_ATTEND_PIC_")
        ;

        private String value;
        AttendPicType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
    /**
     * type must be non-null, since its prefix is read with getValue.
     */
    public static final String buildAttendPicPath(AttendPicType type,String attendId) {

        if (pathBuffer.get() == null) {
            pathBuffer.set(new StringBuffer(basePath));
        }
        try {
            return pathBuffer.get().append(type.getValue()).append(attendId).append(".jpg").toString();
        } finally {
            pathBuffer.get().delete(basePathLength, pathBuffer.get().length());
        }

    }

}
