package com.dordavel.channel.plugin.android.model.rest;

/**
 * A span of a day in minutes from midnight, e.g. 540 to 1080 for 9:00 to 18:00.
 */
public class TimeRange {
    private int from;
    private int to;

    /**
     * With no values, from and to stay 0, and isValid rejects 0 to 0.
     */
    public TimeRange() {
    }

    public TimeRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    /**
     * Valid when it starts before it ends, inside one day.
     */
    public boolean isValid() {
        // to may equal 1440, so a range can run to midnight, e.g. 1080 to 1440. from equal to to
        // is invalid.
        return 0 <= from && from < to && to <= 24 * 60;
    }
}
