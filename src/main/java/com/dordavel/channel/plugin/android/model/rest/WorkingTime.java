package com.dordavel.channel.plugin.android.model.rest;

import androidx.annotation.Nullable;

/**
 * A channel's working hours for each day of the week.
 */
public class WorkingTime {
    private TimeRange sun;
    private TimeRange mon;
    private TimeRange tue;
    private TimeRange wed;
    private TimeRange thu;
    private TimeRange fri;
    private TimeRange sat;

    /**
     * The range of a Calendar weekday, 1 (Sunday) to 7 (Saturday); null for a day off.
     */
    @Nullable
    public TimeRange getWeekdayTimeRange(int weekday) {
        // The numbers match Calendar.SUNDAY to SATURDAY, so Calendar.DAY_OF_WEEK can be passed
        // directly. A number outside 1 to 7 also gives null.
        switch (weekday) {
            case 1: return sun;
            case 2: return mon;
            case 3: return tue;
            case 4: return wed;
            case 5: return thu;
            case 6: return fri;
            case 7: return sat;
            default: return null;
        }
    }

    /**
     * Valid when at least one day has a valid range.
     */
    public boolean isValid() {
        // A week where every day is null or invalid, e.g. all 0 to 0, is invalid as a whole.
        for (int weekday = 1; weekday <= 7; weekday++) {
            TimeRange range = getWeekdayTimeRange(weekday);
            if (range != null && range.isValid()) {
                return true;
            }
        }
        return false;
    }
}
