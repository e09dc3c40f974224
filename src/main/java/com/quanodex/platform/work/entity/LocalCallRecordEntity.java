package com.quanodex.platform.work.entity;

/**
 * Client-side: the latest call to a number read from the device call log, not a server reply; date
 * in epoch ms, duration in seconds.
 */
public class LocalCallRecordEntity {
    private long date;
    private long duration;

    public LocalCallRecordEntity(long date, long duration) {
        this.date = date;
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }
}
