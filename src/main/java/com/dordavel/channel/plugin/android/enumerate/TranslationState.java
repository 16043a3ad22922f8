package com.dordavel.channel.plugin.android.enumerate;

/**
 * Whether a message shows its original or its translated text; PROGRESS while the translation is fetched.
 */
public enum TranslationState {
    PROGRESS, ORIGIN, TRANSLATED
}
