/*
 * Turns a support bot entry into a bot message stamped with the current time. The entry's buttons
 * are carried as a supportBot action for the row to show, and the entry is also kept for later
 * reads.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.MessageAction;
import com.dordavel.channel.plugin.android.model.SupportBotEntry;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store2.BotStore;
import com.dordavel.channel.plugin.android.util.TimeUtils;

/**
 * A support bot's first question with its answers, greeting a new chat.
 */
public class SupportBotMessageItem extends InitMessageItem {
    @NonNull
    private final SupportBotEntry supportBotEntry;

    public SupportBotMessageItem(@NonNull SupportBotEntry supportBotEntry) {
        super(createMessage(supportBotEntry));
        this.supportBotEntry = supportBotEntry;
    }

    private static Message createMessage(SupportBotEntry entry) {
        // An entry without its own bot id falls back to the default bot id held in BotStore.
        String botId = entry.getBotId() != null ? entry.getBotId() : BotStore.get().defaultBotId.get();
        Message message = new Message(entry.getMessage(), "Bot", botId, TimeUtils.getCurrentTime());
        // The action type supportBot is what SupportBotMessageHolder later passes back with a
        // tapped answer button.
        message.setAction(new MessageAction("supportBot", entry.getButtons()));
        return message;
    }

    @NonNull
    public SupportBotEntry getSupportBotEntry() {
        return supportBotEntry;
    }

    @Override
    public MessageType getType() {
        return MessageType.SUPPORT_BOT;
    }

    @Override
    public String getSecondaryKey() {
        // A fixed secondary key, so two support bot rows with equal primary keys count as the same
        // row.
        return "SupportBotMessageItem";
    }
}
