package com.dordavel.channel.plugin.android.activity.chat3.manager.chat;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * One ChatManagerImpl per chat id (and one for no chat), kept while the app runs, so messages
 * that failed stay listed when the chat is opened again.
 */
public class ChatManager {
    /**
     * Never cleared, so each manager lives as long as the process does.
     */
    private static final Map<String, ChatManagerImpl> managers = new HashMap<>();

    public static synchronized ChatManagerImpl get(@Nullable String chatId) {
        // A null chat id shares one entry, and that manager is created with a null id.
        String key = chatId != null ? chatId : "";
        ChatManagerImpl manager = managers.get(key);
        if (manager == null) {
            manager = new ChatManagerImpl(chatId);
            managers.put(key, manager);
        }
        return manager;
    }
}
