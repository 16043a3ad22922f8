package com.dordavel.channel.plugin.android.model.wrapper;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store2.BotStore;
import com.dordavel.channel.plugin.android.store2.ManagerStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a chat's messages, newest first, with the writers' profiles; next is the cursor of the
 * older page, null at the oldest.
 */
public class MessagesWrapper {
    private List<Message> messages;
    @Nullable private String next;
    @Nullable private List<Manager> managers;
    @Nullable private List<Bot> bots;

    /**
     * Puts the writers into the stores, so the messages can show who wrote them.
     */
    public void update() {
        // Each list is stored only if sent. A page may bring managers, bots, both or neither.
        if (managers != null) {
            ManagerStore.get().managers.add(managers);
        }
        if (bots != null) {
            BotStore.get().bots.add(bots);
        }
    }

    public List<Message> getMessages() {
        // This is never null. An empty page gives a new empty list.
        return messages != null ? messages : new ArrayList<>();
    }

    @Nullable
    public String getNext() {
        return next;
    }
}
