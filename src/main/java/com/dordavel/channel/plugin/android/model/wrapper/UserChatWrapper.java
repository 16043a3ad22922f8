package com.dordavel.channel.plugin.android.model.wrapper;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store2.ManagerStore;
import com.dordavel.channel.plugin.android.store2.UserChatStore;

import java.util.List;

/**
 * One chat as the server answers a create or fetch: the chat, its read session, the message it
 * starts with (if any) and its managers.
 */
public class UserChatWrapper {
    private UserChat userChat;
    @Nullable private Session session;
    @Nullable private Message message;
    @Nullable private List<Manager> managers;

    /**
     * Puts the chat, its session, its latest message and its managers into the stores.
     */
    public void update() {
        // The chat is upserted last, so when it changes in the store, its managers, session and
        // message are already there.
        if (managers != null) {
            ManagerStore.get().managers.add(managers);
        }
        if (session != null) {
            UserChatStore.get().sessions.upsert(session);
        }
        if (message != null) {
            UserChatStore.get().messages.upsert(message);
        }
        // userChat is checked even though it is not marked nullable, so an answer without a chat
        // still stores the rest.
        if (userChat != null) {
            UserChatStore.get().userChats.upsert(userChat);
        }
    }

    /**
     * This may be null; update() allows for that.
     */
    public UserChat getUserChat() {
        return userChat;
    }

    @Nullable
    public Session getSession() {
        return session;
    }

    @Nullable
    public Message getMessage() {
        return message;
    }
}
