/*
 * Holds the current typing list for the chat's last row. Its primary key of Long.MAX_VALUE sorts
 * it past every message row, which are keyed by time.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.etc.Typing;

import java.util.ArrayList;
import java.util.List;

/**
 * The last row of the chat: who of the channel is typing (empty when nobody is).
 */
public class TypingItem implements MessageItem {
    private List<Typing> typings = new ArrayList<>();

    public TypingItem setTypings(List<Typing> typings) {
        // A null list becomes an empty one, so getTypings never returns null.
        this.typings = typings != null ? typings : new ArrayList<>();
        return this;
    }

    public List<Typing> getTypings() {
        return typings;
    }

    @Override
    public Long getPrimaryKey() {
        return Long.MAX_VALUE;
    }

    @Override
    public MessageType getType() {
        return MessageType.TYPING;
    }

    @Override
    public String getSecondaryKey() {
        return "TypingItem";
    }
}
