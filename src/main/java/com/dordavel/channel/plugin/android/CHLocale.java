package com.dordavel.channel.plugin.android;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * The plugin's three languages. toString gives the language code ("ko", "ja", "en") that the
 * string table, the server and the terms URL use.
 */
public enum CHLocale {
    KOREAN("ko"), JAPANESE("ja"), ENGLISH("en");

    private final String code;

    CHLocale(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }

    /**
     * Null or an unknown code gives null.
     */
    @Nullable
    public static CHLocale fromString(@Nullable String code) {
        for (CHLocale locale : values()) {
            // This is called on the constant's code, so null never matches. Case counts: "KO"
            // gives null.
            if (locale.code.equals(code)) {
                return locale;
            }
        }
        return null;
    }

    /**
     * The device language when it is one of the three, English otherwise.
     */
    public static CHLocale fromDevice() {
        // Only the language counts: ko_KR and ja_JP match, and every other language falls to
        // English.
        CHLocale locale = fromString(Locale.getDefault().getLanguage());
        return locale != null ? locale : ENGLISH;
    }
}
