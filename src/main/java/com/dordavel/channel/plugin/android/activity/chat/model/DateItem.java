/*
 * Chat-list item that marks a calendar day, keyed by the start of that day in the local time zone.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.util.TimeUtils;

public class DateItem implements MessageItem {
    private static final Long cutOff = 86400000L;

    private Long timestamp;

    public DateItem(Long timestamp) {
        // The time is shifted into local time, cut down to a whole day (86400000 ms), and shifted
        // back. For example, with an offset of 0, 90000000 becomes 86400000.
        Long time = timestamp + TimeUtils.TIME_ZONE_OFFSET;

        time = (time / cutOff) * cutOff;

        this.timestamp = time - TimeUtils.TIME_ZONE_OFFSET;
    }

    public String getDate() {
        return TimeUtils.get(TimeUtils.FULL_DAY, timestamp);
    }

    @Override
    public Long getPrimaryKey() {
        return timestamp;
    }

    @Override
    public MessageType getType() {
        return MessageType.DATE;
    }

    @Override
    public String getSecondaryKey() {
        return "DateItem";
    }
}
