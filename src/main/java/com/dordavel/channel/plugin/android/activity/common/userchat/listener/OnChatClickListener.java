package com.dordavel.channel.plugin.android.activity.common.userchat.listener;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;

/**
 * Taps on a chat in a chat list: a tap opens it, a long tap offers to delete it.
 */
public interface OnChatClickListener {
    /**
     * Both callbacks get a non-null item; its type tells a user chat from a push bot.
     */
    void onChatItemClick(@NonNull ChatItem item);

    void onChatItemLongClick(@NonNull ChatItem item);
}
