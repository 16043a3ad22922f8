package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;

/**
 * The divider above the messages the guest has not read yet, placed at the time they last read.
 */
public class NewMessageItem implements MessageItem {
    private final Long readAt;

    public NewMessageItem(Long readAt) {
        this.readAt = readAt;
    }

    @Override
    public Long getPrimaryKey() {
        // Sorted at the last-read time, so it comes before messages created after it.
        return readAt;
    }

    @Override
    public MessageType getType() {
        return MessageType.NEW_MESSAGE_DIVIDER;
    }

    @Override
    public String getSecondaryKey() {
        // A fixed key: the divider is told apart from messages by class.
        return "NewMessageItem";
    }
}
