package com.dordavel.channel.plugin.android.model.wrapper;

import com.dordavel.channel.plugin.android.model.rest.Message;

/**
 * The profile bot message after the guest answered one of its fields.
 */
public class ProfileBotUpdateWrapper {
    private Message message;

    public Message getMessage() {
        // This is the whole message, not only the answered field.
        return message;
    }
}
