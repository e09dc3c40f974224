package com.quanodex.platform.work.PhonRecorder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Helpers for call records sent to the server.
 */
public class RecordUtils {

    /**
     * A new id for a call record (asyncUUid), sent before the server record exists.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * The call start time (epoch milliseconds as text) as the server's callsTime text.
     */
    public static String parseRecordTime(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(time)));
    }
}
