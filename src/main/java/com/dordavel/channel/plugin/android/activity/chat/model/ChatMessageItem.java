/*
 * Wraps one server message as a chat row. It sorts by creation time and then by message id, and it
 * joins the row before it when isSamePerson holds. Its type, GUEST or HOST, comes from the
 * writer's person type and picks the right-hand or left-hand layout.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.util.CompareUtils;

/**
 * A message from the server: the guest's own (GUEST) or the channel's (HOST).
 */
public class ChatMessageItem extends ConnectableMessageItem {
    @NonNull
    private final Message message;

    public ChatMessageItem(@NonNull Message message) {
        this.message = message;
    }

    @NonNull
    public Message getMessage() {
        return message;
    }

    @Override
    public MessageType getType() {
        // Person types User and Veil count as the guest's own messages; any other person type
        // gives HOST.
        return CompareUtils.exists(message.getPersonType(), "User", "Veil") ? MessageType.GUEST : MessageType.HOST;
    }

    @Override
    public Long getCreatedAt() {
        return message.getCreatedAt();
    }

    @Override
    public Long getPrimaryKey() {
        // Creation time and id together identify the row in SortedListCallback, so a message added
        // again with the same time and id replaces its row instead of adding a second one.
        return message.getCreatedAt();
    }

    @Override
    public String getSecondaryKey() {
        return message.getId();
    }

    @Override
    public boolean isSamePerson(@NonNull ConnectableMessageItem item) {
        if (item instanceof SendingMessageItem) {
            // A message still being sent belongs to the guest, so it joins only a GUEST row.
            return getType() == MessageType.GUEST;
        }
        if (item instanceof ChatMessageItem) {
            // Both person type and person id must match, so two writers of different types with
            // equal ids stay apart.
            Message other = ((ChatMessageItem) item).getMessage();
            return CompareUtils.isSame(message.getPersonType(), other.getPersonType())
                && CompareUtils.isSame(message.getPersonId(), other.getPersonId());
        }
        return false;
    }
}
