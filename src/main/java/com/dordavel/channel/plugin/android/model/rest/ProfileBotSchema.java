package com.dordavel.channel.plugin.android.model.rest;

/**
 * A profile field of the plugin, shown and edited on the settings screen.
 */
public class ProfileBotSchema {
    /**
     * It has the same key, type and name as a ProfileBot field, but never an answer.
     */
    private String key;
    private String type;
    private I18n nameI18n;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public I18n getNameI18n() {
        return nameI18n;
    }
}
