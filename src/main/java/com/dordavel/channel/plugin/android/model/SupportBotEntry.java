package com.dordavel.channel.plugin.android.model;

import java.util.List;

/**
 * The first step of a support bot: its question and the answers to choose from.
 */
public class SupportBotEntry {
    /**
     * Filled only by deserialization and has no setters, so any field may be null.
     */
    private String id;
    private String botId;
    private String message;
    private List<ActionButton> buttons;

    public String getId() {
        return id;
    }

    public String getBotId() {
        return botId;
    }

    public String getMessage() {
        return message;
    }

    public List<ActionButton> getButtons() {
        return buttons;
    }
}
