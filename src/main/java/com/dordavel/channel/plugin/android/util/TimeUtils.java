/*
 * Formats epoch milliseconds as date or time text in the device's default locale, returning ""
 * when the time is absent.
 */
package com.dordavel.channel.plugin.android.util;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    public static final String FULL_DAY = "yyyy.MM.dd (E)";
    private static final String TIME = "HH:mm";
    /** The device's offset from UTC in milliseconds. */
    public static final long TIME_ZONE_OFFSET = TimeZone.getDefault().getRawOffset();

    public static Long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The time formatted with the pattern; "" for none.
     */
    public static String get(String pattern, @Nullable Long time) {
        if (time == null) {
            return "";
        }
        // A new formatter on each call, because SimpleDateFormat keeps internal state and is
        // unsafe to share across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getTime(@Nullable Long time) {
        return get(TIME, time);
    }
}
