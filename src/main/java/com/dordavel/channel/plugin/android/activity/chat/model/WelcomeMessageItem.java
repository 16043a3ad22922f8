/*
 * Chat item for the welcome text, shown as a message from the default bot stamped with the current
 * time.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store2.BotStore;
import com.dordavel.channel.plugin.android.util.TimeUtils;

public class WelcomeMessageItem extends InitMessageItem {
    public WelcomeMessageItem(String text) {
        // The default bot id is read from BotStore when the item is built, so later changes to it
        // do not reach this item.
        super(new Message(text, "Bot", BotStore.get().defaultBotId.get(), TimeUtils.getCurrentTime()));
    }

    @Override
    public MessageType getType() {
        return MessageType.WELCOME;
    }

    @Override
    public String getSecondaryKey() {
        return "WelcomeMessageItem";
    }
}
