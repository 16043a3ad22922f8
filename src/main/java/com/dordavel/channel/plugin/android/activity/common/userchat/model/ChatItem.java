package com.dordavel.channel.plugin.android.activity.common.userchat.model;

import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

/**
 * A row of a chat list: a user chat or a push bot, newest first.
 */
public interface ChatItem {
    /**
     * The id of the chat or push bot.
     */
    String getId();

    /**
     * The content id the chat screen opens it by.
     */
    String getSubKey();

    /**
     * Together with getId, identifies the row in ChatListCallback.
     */
    ChatContentType getType();

    /**
     * When it last changed, for ordering.
     */
    Long getUpdatedAt();

    /**
     * May be null.
     */
    @Nullable
    ProfileEntity getProfile();

    @Nullable
    SpannableStringBuilder getLastMessage();

    /**
     * The number of unread alerts. UserChatItem gives 0 when it has no session.
     */
    int getAlertCount();
}
