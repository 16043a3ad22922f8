/*
 * Adapts a push bot to the ChatItem row shape, reading every value from the wrapped PushBotItem.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.model;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

/**
 * A push bot in a chat list, until it is removed or turned into a chat.
 */
public class PushBotChatItem implements ChatItem {
    @NonNull
    private final PushBotItem pushBotItem;

    public PushBotChatItem(@NonNull PushBotItem pushBotItem) {
        this.pushBotItem = pushBotItem;
    }

    @Override
    public String getId() {
        return pushBotItem.getId();
    }

    @Override
    public String getSubKey() {
        // The id also serves as the key the chat screen opens it by.
        return pushBotItem.getId();
    }

    @Override
    public ChatContentType getType() {
        return ChatContentType.PUSH_BOT_CHAT;
    }

    @Override
    public Long getUpdatedAt() {
        // Ordered by the push bot's creation time, so it sits among chats by when it was created.
        return pushBotItem.getCreatedAt();
    }

    @Override
    @Nullable
    public ProfileEntity getProfile() {
        return pushBotItem.getProfile();
    }

    @Override
    public SpannableStringBuilder getLastMessage() {
        return pushBotItem.getFormattedSpanMessage();
    }

    @Override
    public int getAlertCount() {
        // The unread count comes straight from the push bot item.
        return pushBotItem.getAlertCount();
    }
}
