package com.dordavel.channel.plugin.android.activity.settings2.view;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.settings2.enumerate.OptionType;

/**
 * A tap on a settings row: the language row, or a profile field with its key and current value.
 */
public interface SettingsOptionInteractionListener {
    /**
     * key is null for LANGUAGE. value is null for PROFILE when the guest has no value set.
     */
    void onOptionClick(OptionType type, @Nullable String key, @Nullable String value);
}
