package com.dordavel.channel.plugin.android.store2.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.util.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of the chat on screen, by id. Listeners get a Change: after set, all messages (a
 * full reload); after add, only the added ones (the tail); after clear, neither. Only messages of
 * the attached chat (or of no chat) are kept.
 */
public class MessagesState extends BaseState<MessagesState.Change> {

    /**
     * One change of the messages: all is non-null for a full reload, tail for messages added.
     */
    public static class Change {
        @Nullable public final Collection<Message> all;
        @Nullable public final Collection<Message> tail;

        Change(@Nullable Collection<Message> all, @Nullable Collection<Message> tail) {
            this.all = all;
            this.tail = tail;
        }
    }

    private final Map<String, Message> messages = new LinkedHashMap<>();
    @Nullable
    private String chatId;
    /**
     * False until the first set, so get() reports no messages yet rather than an empty chat.
     */
    private boolean loaded = false;
    @Nullable
    private Change change;

    /**
     * The current state: all messages once loaded, nothing before.
     */
    @Override
    @NonNull
    public Change get() {
        if (change != null) {
            return change;
        }
        return new Change(loaded ? values() : null, null);
    }

    @NonNull
    public List<Message> values() {
        List<Message> values = new ArrayList<>(messages.values());
        // The sort is stable: equal times keep map order, and missing times come first.
        Collections.sort(values, (a, b) -> CompareUtils.compare(a.getCreatedAt(), b.getCreatedAt()));
        return values;
    }

    @Nullable
    public String getChatId() {
        return chatId;
    }

    /**
     * Neither clears nor notifies. Set it before set or add, since put drops messages of any other
     * chat, and all messages with a chat id while this is null.
     */
    public void attachChatId(@Nullable String chatId) {
        this.chatId = chatId;
    }

    public void set(@Nullable Collection<Message> values) {
        messages.clear();
        put(values);
        loaded = true;
        // Notifies even when empty, so a loaded empty chat is told apart from one not yet loaded.
        emit(new Change(values(), null));
    }

    public void add(@Nullable Collection<Message> values) {
        List<Message> added = put(values);
        // A message already stored counts as added again and appears in the tail.
        if (!added.isEmpty()) {
            emit(new Change(null, added));
        }
    }

    public void add(@Nullable Message message) {
        if (message != null) {
            add(Collections.singletonList(message));
        }
    }

    public void clear() {
        messages.clear();
        loaded = false;
        emit(new Change(null, null));
    }

    @Override
    public void reset() {
        chatId = null;
        clear();
    }

    private List<Message> put(@Nullable Collection<Message> values) {
        List<Message> added = new ArrayList<>();
        if (values != null) {
            for (Message message : values) {
                if (message == null || message.getId() == null) {
                    continue;
                }
                if (message.getChatId() != null && !message.getChatId().equals(chatId)) {
                    continue;
                }
                messages.put(message.getId(), message);
                added.add(message);
            }
        }
        return added;
    }

    private void emit(Change change) {
        // The change is what listeners and get() see while they are told; afterwards get() is the
        // whole state again.
        this.change = change;
        try {
            notifyChange();
        } finally {
            this.change = null;
        }
    }
}
