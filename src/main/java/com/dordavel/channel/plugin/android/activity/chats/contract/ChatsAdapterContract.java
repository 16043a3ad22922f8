package com.dordavel.channel.plugin.android.activity.chats.contract;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;

import java.util.List;

/**
 * The chat list as the presenter sees it.
 */
public interface ChatsAdapterContract {
    interface View {
    }

    interface Model {
        /**
         * Takes the whole list each time, not single changes.
         */
        void updateChatItems(List<ChatItem> items);
    }
}
