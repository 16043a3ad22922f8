/*
 * Chat item for a log-type message. It exposes the log, the formatted creation time and whether
 * the log is a close log. It is keyed by the message creation time, with a fixed secondary key.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.rest.Log;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.util.TimeUtils;

public class LogMessageItem implements MessageItem {
    private Message message;
    private Log log;

    public LogMessageItem(Message message) {
        this.message = message;
        // The log is read once here; later changes to the message's log are not seen.
        this.log = message.getLog();
    }

    @Nullable
    public String getCreatedTime() {
        // Returns null instead of formatting when there is no message.
        return message != null ?
                TimeUtils.getTime(message.getCreatedAt()) :
                null;
    }

    public Log getLog() {
        return this.log;
    }

    @Override
    public Long getPrimaryKey() {
        return message.getCreatedAt();
    }

    @Override
    public MessageType getType() {
        return MessageType.LOG;
    }

    public boolean isCloseLog() {
        // False when the message carried no log.
        return this.log != null && this.log.isClose();
    }

    @Override
    public String getSecondaryKey() {
        return "LogMessageItem";
    }
}
