package com.dordavel.channel.plugin.android.model.rest;

/**
 * One field a profile bot asks for in a chat (name, email, mobileNumber, ...); value stays null
 * until the guest answers.
 */
public class ProfileBot {
    private String key;
    private String type;
    private I18n nameI18n;
    private Object value;

    public String getKey() {
        return key;
    }

    /**
     * "String" or "Number".
     */
    public String getType() {
        return type;
    }

    public I18n getNameI18n() {
        return nameI18n;
    }

    /**
     * This is an Object because the answer is text or a number, as getType() says.
     */
    public Object getValue() {
        return value;
    }
}
