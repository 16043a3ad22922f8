package com.dordavel.channel.plugin.android.model.wrapper;

import com.dordavel.channel.plugin.android.model.rest.Message;

/**
 * One message as the server stored it.
 */
public class MessageWrapper {
    private Message message;

    /**
     * This is null if the answer held no message.
     */
    public Message getMessage() {
        return message;
    }
}
