package com.dordavel.channel.plugin.android.model.rest;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.store2.SettingsStore;

/**
 * A text in the plugin's three languages.
 */
public class I18n {
    private String ko;
    private String ja;
    private String en;

    /**
     * The text in the current language.
     */
    @Nullable
    public String get() {
        // The current locale must be set, or this throws.
        return get(SettingsStore.get().locale.get().toString());
    }

    /**
     * The text in the given language ("ko", "ja", "en"), else in English, else in any language.
     */
    @Nullable
    public String get(@Nullable String language) {
        // Any other language, null included, starts from English.
        String text = "ko".equals(language) ? ko : "ja".equals(language) ? ja : en;
        if (text == null) text = en;
        if (text == null) text = ko;
        // After the first choice the order is en, ko, ja; null only if all three are null.
        if (text == null) text = ja;
        return text;
    }
}
