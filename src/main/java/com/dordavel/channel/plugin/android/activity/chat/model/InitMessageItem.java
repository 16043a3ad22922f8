/*
 * Abstract base for chat items built from one Message; the primary key is the message's creation
 * time, and subclasses give the type and secondary key.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.model.rest.Message;

public abstract class InitMessageItem implements MessageItem {
    @NonNull
    private Message message;

    public InitMessageItem(@NonNull Message message) {
        this.message = message;
    }

    @NonNull
    public Long getCreatedAt() {
        return message.getCreatedAt();
    }

    @NonNull
    public Message getMessage() {
        return message;
    }

    @Override
    public Long getPrimaryKey() {
        return message.getCreatedAt();
    }
}
