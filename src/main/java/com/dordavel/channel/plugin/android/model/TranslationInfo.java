/*
 * Per-message translation record keyed by message id, made through one of two factories: a
 * PROGRESS one without text and a TRANSLATED one with it. Only the state can change after
 * creation.
 */
package com.dordavel.channel.plugin.android.model;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.enumerate.TranslationState;

/**
 * The translation of one message (by its id) and whether it is shown.
 */
public class TranslationInfo {
    private final String id;
    private TranslationState state;
    @Nullable
    private String translatedMessage;

    private TranslationInfo(String id, TranslationState state, @Nullable String translatedMessage) {
        this.id = id;
        this.state = state;
        this.translatedMessage = translatedMessage;
    }

    public static TranslationInfo createProgressStateInfo(String messageId) {
        return new TranslationInfo(messageId, TranslationState.PROGRESS, null);
    }

    public static TranslationInfo createTranslatedInfo(String messageId, String text) {
        return new TranslationInfo(messageId, TranslationState.TRANSLATED, text);
    }

    public String getId() {
        return id;
    }

    public TranslationState getState() {
        return state;
    }

    /**
     * Returns this for chaining. The text is kept, so switching away from TRANSLATED and back
     * makes Message.getFormattedSpanMessage show it again.
     */
    public TranslationInfo setState(TranslationState state) {
        this.state = state;
        return this;
    }

    @Nullable
    public String getTranslatedMessage() {
        return translatedMessage;
    }
}
