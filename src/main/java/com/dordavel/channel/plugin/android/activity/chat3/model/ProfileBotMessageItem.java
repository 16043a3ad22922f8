/*
 * Wraps a message that carries profile bot fields as a separate list row of type PROFILE_BOT.
 */
package com.dordavel.channel.plugin.android.activity.chat3.model;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.ProfileBot;

import java.util.ArrayList;
import java.util.List;

/**
 * The form under a profile bot message, asking its fields one by one; drawn right after the
 * message.
 */
public class ProfileBotMessageItem implements MessageItem {
    @NonNull
    private final Message message;

    public ProfileBotMessageItem(@NonNull Message message) {
        this.message = message;
    }

    public String getMessageId() {
        return message.getId();
    }

    @NonNull
    public List<ProfileBot> getProfileBots() {
        // Never null: a message without profile bot fields gives a new empty list.
        return message.getProfileBot() != null ? message.getProfileBot() : new ArrayList<>();
    }

    @Override
    public Long getPrimaryKey() {
        // Same primary key as the message it belongs to; the secondary key keeps the two rows
        // apart, e.g. message id abc gives abc~profileBot.
        return message.getCreatedAt();
    }

    @Override
    public MessageType getType() {
        return MessageType.PROFILE_BOT;
    }

    @Override
    public String getSecondaryKey() {
        return message.getId() + "~profileBot";
    }
}
