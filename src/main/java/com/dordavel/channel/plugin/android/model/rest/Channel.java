/*
 * Parsed channel profile that can also render its working hours as text. getWorkingTimeText walks
 * the days from Monday to Sunday and asks WorkingTime for each day's range. It appends the valid
 * ones with a localized day label, then the lunch time. format turns each range's minutes since
 * midnight into clock times.
 */
package com.dordavel.channel.plugin.android.model.rest;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.util.ResUtils;

import java.util.Locale;

/**
 * The company's channel: its name, how fast it answers and when it works.
 */
public class Channel implements ProfileEntity {
    private String id;
    private String name;
    private String avatarUrl;
    private String domain;
    private String phoneNumber;
    private String defaultPluginId;
    /** "active", "away" or "hidden". */
    private String awayOption;
    /** "instant", "normal" or "delayed". */
    private String expectedResponseDelay;
    /** "always", "never" or "custom". */
    private String workingType;
    private WorkingTime workingTime;
    private TimeRange lunchTime;
    private long utcOffsetMinutes;

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDomain() {
        return domain;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDefaultPluginId() {
        return defaultPluginId;
    }

    public String getAwayOption() {
        return awayOption;
    }

    public String getExpectedResponseDelay() {
        return expectedResponseDelay;
    }

    public String getWorkingType() {
        return workingType;
    }

    @Nullable
    public WorkingTime getWorkingTime() {
        return workingTime;
    }

    @Nullable
    public TimeRange getLunchTime() {
        return lunchTime;
    }

    public long getUtcOffsetMinutes() {
        return utcOffsetMinutes;
    }

    /**
     * One line per working day ("Mon 09:00 - 18:00"), then the lunch time; empty without valid
     * working hours.
     */
    public String getWorkingTimeText(Context context) {
        // Without valid working hours, even a valid lunch time is not shown.
        if (workingTime == null || !workingTime.isValid()) {
            return "";
        }
        String[] days = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
        StringBuilder text = new StringBuilder();
        // weekday 2..8 maps through (weekday - 1) % 7 + 1 to day 2..7 and then 1, so Monday comes
        // first and Sunday (8 → 1) comes last; day - 1 indexes days.
        for (int weekday = 2; weekday <= 8; weekday++) {
            int day = (weekday - 1) % 7 + 1;
            TimeRange range = workingTime.getWeekdayTimeRange(day);
            // Days without a valid range are left out rather than shown as closed.
            if (range != null && range.isValid()) {
                text.append(ResUtils.getString(context, "ch.out_of_work." + days[day - 1]))
                    .append(' ').append(format(range)).append('\n');
            }
        }
        if (lunchTime != null && lunchTime.isValid()) {
            text.append(ResUtils.getString(context, "ch.out_of_work.lunch_time"))
                .append(' ').append(format(lunchTime));
        }
        // Trimming drops the trailing newline when there is no lunch line; with no valid day and
        // no lunch time the result is empty.
        return text.toString().trim();
    }

    private static String format(TimeRange range) {
        // Locale.US keeps the digits ASCII; for example, from 540 and to 1080 give "09:00 -
        // 18:00".
        return String.format(Locale.US, "%02d:%02d - %02d:%02d",
            range.getFrom() / 60, range.getFrom() % 60, range.getTo() / 60, range.getTo() % 60);
    }
}
