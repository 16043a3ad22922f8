package com.dordavel.channel.plugin.android.model;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.rest.Message;

/**
 * A choice offered under a message; the message it belongs to is set when it is shown.
 */
public class ActionButton {
    private String key;
    private String text;
    /**
     * Transient, so it is not serialized with the button; it stays null until setMessage.
     */
    @Nullable
    private transient Message message;

    public ActionButton() {
    }

    public ActionButton(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    @Nullable
    public Message getMessage() {
        return message;
    }

    public void setMessage(@Nullable Message message) {
        this.message = message;
    }
}
