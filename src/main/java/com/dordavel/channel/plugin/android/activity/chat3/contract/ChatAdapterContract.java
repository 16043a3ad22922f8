/*
 * Declares what the chat presenter may do to the message list: the Model side sets the opening
 * item, replaces or adds messages and items, swaps one item for another, sets typing indicators
 * and reads the newest message and row key; the View side declares nothing.
 */
package com.dordavel.channel.plugin.android.activity.chat3.contract;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.chat.model.InitMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendingMessageItem;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;

import java.util.Collection;
import java.util.List;

/**
 * The chat list as the presenter sees it: the adapter's rows (Model) and the adapter itself (View).
 */
public interface ChatAdapterContract {
    interface View {
    }

    interface Model {
        void setInitMessage(InitMessageItem item);

        void replaceInitMessageItem(Message message);

        /**
         * Takes the items still being sent and an optional session in the same call as the
         * messages.
         */
        void setMessages(Collection<Message> messages, Collection<SendingMessageItem> sendingItems, @Nullable Session session);

        void addMessages(Collection<Message> messages, @Nullable Session session);

        void addMessage(Message message);

        void addMessageItem(MessageItem item);

        void addMessageItems(Collection<? extends MessageItem> items);

        void removeMessageItem(MessageItem item);

        void replaceMessageItem(MessageItem newItem, MessageItem oldItem);

        void setTypings(List<Typing> typings);

        @Nullable
        Message getLastMessage();

        /**
         * Nullable, like the last message above.
         */
        @Nullable
        Long getLastMessageItemKey();
    }
}
