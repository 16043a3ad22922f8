package com.dordavel.channel.plugin.android.model.wrapper;

/**
 * A message's text translated into the guest's language.
 */
public class TranslationRepo {
    private String text;

    public String getText() {
        // This is null if the answer held no text.
        return text;
    }
}
