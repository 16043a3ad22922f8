/*
 * Holds a message's action type and its buttons with no copying or checks, so getButtons returns
 * the very list it was given, possibly null.
 */
package com.dordavel.channel.plugin.android.model;

import java.util.List;

/**
 * The choices of a message ("supportBot", "userChat.solve", ...) and their buttons.
 */
public class MessageAction {
    private String type;
    private List<ActionButton> buttons;

    public MessageAction() {
    }

    public MessageAction(String type, List<ActionButton> buttons) {
        this.type = type;
        this.buttons = buttons;
    }

    public String getType() {
        return type;
    }

    public List<ActionButton> getButtons() {
        return buttons;
    }
}
