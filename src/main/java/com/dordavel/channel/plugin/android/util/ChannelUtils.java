/*
 * Computes how many minutes remain until a channel's next working period. The timestamp is shifted
 * into the channel's local time, then the code walks forward one day at a time through the weekly
 * working ranges, with lunch time cut out. getMinutesLeftToWork drives the loop and hands each day
 * to getRemainingMinuteForWeekday. That helper returns -1 when a day has nothing left, so the
 * caller adds the rest of that day and moves on. Two small Context checks sit alongside.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.TimeRange;
import com.dordavel.channel.plugin.android.model.rest.WorkingTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.SimpleTimeZone;

public class ChannelUtils {
    private static final long MINUTES_TO_MILLISECONDS = 60 * 1000L;
    private static final int DAY_IN_MINUTES = 24 * 60;


    /**
     * return minutes left to the channel work. If conditions wrong or the channel never works will return -1;
     * If always working or no valid working time will return 0.
     */
    public static int getMinutesLeftToWork(@Nullable Channel channel, @Nullable Long comparisonTimeMillis) {
        // A missing or zero timestamp counts as bad input and returns -1, the same value as a
        // channel that never works.
        if (channel == null || comparisonTimeMillis == null || comparisonTimeMillis == 0) {
            return -1;
        }

        if ("always".equals(channel.getWorkingType())) {
            return 0;
        }

        if ("never".equals(channel.getWorkingType())) {
            return -1;
        }

        WorkingTime workingTime = channel.getWorkingTime();
        // A missing or invalid working time is treated like "always" and returns 0.
        if (workingTime == null || !workingTime.isValid()) {
            return 0;
        }

        // The offset is added to the UTC instant and the calendar is pinned to a zero-offset zone,
        // so its fields read as the channel's wall-clock time whatever the device zone is. For
        // example, 12:00 UTC with an offset of 540 minutes reads as 21:00.
        long utcOffsetMillis = channel.getUtcOffsetMinutes() * MINUTES_TO_MILLISECONDS;
        long channelTime = comparisonTimeMillis + utcOffsetMillis;
        Calendar channelCalendar = Calendar.getInstance(new SimpleTimeZone(0, "UTC"));
        channelCalendar.setTimeInMillis(channelTime);

        int weekday = channelCalendar.get(Calendar.DAY_OF_WEEK);
        int hour = channelCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = channelCalendar.get(Calendar.MINUTE);

        int totalMinuteLeft = 0;
        // Eight passes (days 0 to 7) let the loop check the rest of today, the next six days and
        // the same weekday a week later.
        for (int days = 0; days <= 7; days++) {
            int startMinute = 0;
            if (days == 0) {
                // Only the first day starts from the current minute of the day; later days start
                // at midnight.
                startMinute = hour * 60 + minute;
            }

            // wrap around to a Calendar weekday in 1..7
            TimeRange weekdayWorkingRange = workingTime
                    .getWeekdayTimeRange((weekday - 1 + days) % 7 + 1);

            int remainingMinute = getRemainingMinuteForWeekday(weekdayWorkingRange, channel.getLunchTime(), startMinute);
            // Any value other than -1 means a range was found on this day, so it closes the total.
            if (remainingMinute != -1) {
                totalMinuteLeft += remainingMinute;
                break;
            }
            // This tops the count up to midnight before the next day. For example, at 22:30 with
            // no range left today it adds 1440-1350=90; if the next day opens at 540, the result
            // is 90+540=630.
            totalMinuteLeft += (DAY_IN_MINUTES - startMinute);
        }

        return totalMinuteLeft;
    }


    /**
     * @return minutes from 'subtractMinute' until the next working range (lunch time excluded) starts, 0 if already working.
     * Return -1 if no working range of 'workingRange' is left after 'subtractMinute'
     */
    private static int getRemainingMinuteForWeekday(@Nullable TimeRange workingRange, @Nullable TimeRange lunchRange, int subtractMinute) {
        // A missing or invalid day range means that day offers no working time.
        if (workingRange == null || !workingRange.isValid()) {
            return -1;
        }
        ArrayList<TimeRange> workingRanges = new ArrayList<>();
        if (lunchRange != null && lunchRange.isValid()) {
            // This clips lunch to the working range. For example, work 540-1080 with lunch 720-780
            // gives two pieces, 540-720 and 780-1080.
            int maxStart = Math.max(workingRange.getFrom(), lunchRange.getFrom());
            int minEnd = Math.min(workingRange.getTo(), lunchRange.getTo());
            TimeRange lunchRangeBoundedByWorkRange = new TimeRange(maxStart, minEnd);
            // A clipped lunch that fails isValid leaves the whole working range in place.
            if (lunchRangeBoundedByWorkRange.isValid()) {
                // Each piece is added only when it is non-empty, so a lunch covering the whole
                // range leaves the list empty and the method returns -1.
                if (workingRange.getFrom() < lunchRangeBoundedByWorkRange.getFrom()) workingRanges.add(new TimeRange(workingRange.getFrom(), lunchRangeBoundedByWorkRange.getFrom()));
                if (lunchRangeBoundedByWorkRange.getTo() < workingRange.getTo()) workingRanges.add(new TimeRange(lunchRangeBoundedByWorkRange.getTo(), workingRange.getTo()));
            }
            else {
                workingRanges.add(workingRange);
            }
        }
        else {
            workingRanges.add(workingRange);
        }

        // Pieces are in time order, so the earliest upcoming one wins. For example, at minute 750
        // with the pieces above, the first is already past and the second gives 780-750=30.
        for (TimeRange range : workingRanges) {
            if (subtractMinute < range.getFrom()) {
                return range.getFrom() - subtractMinute;
            }
            // The end is inclusive, so a minute equal to getTo still counts as working.
            if (subtractMinute <= range.getTo()) {
                return 0;
            }
        }

        return -1;
    }

    public static boolean isSameActivity(@Nullable Context context1, @Nullable Context context2) {
        // Only the hashCode values are compared.
        return context1 != null && context2 != null && context1.hashCode() == context2.hashCode();
    }

    public static boolean isChannelPluginActivity(Context context) {
        return context instanceof BaseActivity2;
    }
}
