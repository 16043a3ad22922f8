/*
 * Chat item that shows a push bot's message as if the bot had sent it, keeping the original push
 * bot item for later use.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.util.TimeUtils;

public class PushBotMessageItem extends InitMessageItem {
    @NonNull
    private PushBotItem pushBotItem;

    public PushBotMessageItem(@NonNull PushBotItem pushBotItem) {
        // The wrapped message has sender type "Bot", the push bot's id and the current time, so it
        // sorts at the moment the item is created.
        super(new Message(pushBotItem.getMessage(), "Bot", pushBotItem.getBotId(), TimeUtils.getCurrentTime()));
        this.pushBotItem = pushBotItem;
    }

    @NonNull
    public PushBotItem getPushBotItem() {
        return pushBotItem;
    }

    @Override
    public MessageType getType() {
        return MessageType.PUSH_BOT;
    }

    @Override
    public String getSecondaryKey() {
        return "PushBotMessageItem";
    }
}
