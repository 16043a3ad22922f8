/*
 * Combines a user chat with its last message, session and host profile into one ChatItem row, and
 * derives the sort time and unread count from them.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.model;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;

/**
 * A user chat in a chat list: its host, last message and unread count.
 */
public class UserChatItem implements ChatItem {
    @NonNull
    private final UserChat userChat;
    @Nullable
    private final Message lastMessage;
    @Nullable
    private final Session session;
    @Nullable
    private final ProfileEntity host;

    /**
     * Everything but the chat may be null; each getter below has its own fallback.
     */
    public UserChatItem(@NonNull UserChat userChat, @Nullable Message lastMessage, @Nullable Session session, @Nullable ProfileEntity host) {
        this.userChat = userChat;
        this.lastMessage = lastMessage;
        this.session = session;
        this.host = host;
    }

    @Override
    public String getId() {
        return userChat.getId();
    }

    @Override
    public String getSubKey() {
        return userChat.getId();
    }

    @Override
    public ChatContentType getType() {
        return ChatContentType.USER_CHAT;
    }

    @Override
    public Long getUpdatedAt() {
        Long updatedAt = userChat.getUpdatedAt();
        // Uses the later of the chat's update time and the last message's creation time: updatedAt
        // 1000 and a message at 1500 give 1500; a message at 900 gives 1000.
        if (lastMessage != null && (updatedAt == null || lastMessage.getCreatedAt() > updatedAt)) {
            return lastMessage.getCreatedAt();
        }
        // With neither an update time nor a message, 0 puts the chat last in the newest-first
        // list.
        return updatedAt != null ? updatedAt : 0L;
    }

    @Override
    @Nullable
    public ProfileEntity getProfile() {
        return host;
    }

    @Override
    @Nullable
    public SpannableStringBuilder getLastMessage() {
        // Null when there is no last message.
        return lastMessage != null ? lastMessage.getFormattedSpanMessage() : null;
    }

    @Override
    public int getAlertCount() {
        // Zero unread when there is no session.
        return session != null ? session.getAlert() : 0;
    }
}
