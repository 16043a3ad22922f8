package com.dordavel.channel.plugin.android.model.rest;

/**
 * The guest's read state in one chat: when they last read it and how many messages wait.
 */
public class Session {
    private String id;
    private String chatId;
    /**
     * This is a Long, so it can be null when no time was sent.
     */
    private Long readAt;
    /**
     * Counts stay 0 when not sent.
     */
    private int alert;
    private int unread;

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public Long getReadAt() {
        return readAt;
    }

    public int getAlert() {
        return alert;
    }

    public int getUnread() {
        return unread;
    }
}
