package com.dordavel.channel.plugin.android.model.rest;

import android.graphics.Color;

/**
 * The plugin installed for this app: its key, its greeting and its colours ("#rrggbb" background and gradient,
 * text "white" or "black").
 */
public class Plugin {
    private String id;
    private String key;
    private String color;
    private String gradientColor;
    private String textColor;
    private I18n welcomeI18n;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    /**
     * The greeting of a new chat in the three languages; may contain ${name}.
     */
    public I18n getWelcomeI18n() {
        return welcomeI18n;
    }

    /**
     * A missing or unparsable colour draws black.
     */
    public int getBackgroundColor() {
        return parse(color, Color.BLACK);
    }

    public int getGradientColor() {
        // This falls back to the background colour, so a plugin without a gradient gets a flat
        // fill instead of a fade to black.
        return parse(gradientColor, getBackgroundColor());
    }

    public int getTextColor() {
        // Any other value, including null or "White", gives white text.
        return "black".equals(textColor) ? Color.BLACK : Color.WHITE;
    }

    /**
     * A null value, or one Color.parseColor rejects with IllegalArgumentException, gives the
     * fallback instead of throwing.
     */
    private static int parse(String value, int fallback) {
        try {
            return value != null ? Color.parseColor(value) : fallback;
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
