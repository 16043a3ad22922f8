package com.dordavel.channel.plugin.android.activity.settings2.enumerate;

/**
 * The kinds of rows on the settings screen.
 */
public enum OptionType {
    /**
     * LANGUAGE rows carry no key; PROFILE rows carry their schema key.
     */
    LANGUAGE, PROFILE
}
