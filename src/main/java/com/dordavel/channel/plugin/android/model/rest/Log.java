package com.dordavel.channel.plugin.android.model.rest;

/**
 * A log line in a chat, such as the chat being closed.
 */
public class Log {
    private String action;

    public String getAction() {
        return action;
    }

    public boolean isClose() {
        // A null or any other action is not a close.
        return "close".equals(action);
    }
}
