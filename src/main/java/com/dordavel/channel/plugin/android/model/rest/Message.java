package com.dordavel.channel.plugin.android.model.rest;

import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.enumerate.TranslationState;
import com.dordavel.channel.plugin.android.model.MessageAction;
import com.dordavel.channel.plugin.android.model.MessageButton;
import com.dordavel.channel.plugin.android.model.TranslationInfo;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.TranslationStore;
import com.dordavel.channel.plugin.android.util.ParseUtils;

import java.util.List;

/**
 * A message in a chat. personType is "User" or "Veil" for the guest, "Manager" or "Bot" for the
 * channel; requestId is the id the guest's device gave it when sending.
 */
public class Message {
    private String id;
    private String chatId;
    private String personType;
    private String personId;
    private String requestId;
    private String message;
    private String language;
    private boolean deleted;
    private Long createdAt;
    @Nullable private Log log;
    @Nullable private File file;
    @Nullable private WebPage webPage;
    @Nullable private MessageAction action;
    @Nullable private List<MessageButton> buttons;
    @Nullable private List<ProfileBot> profileBot;

    public Message() {
    }

    /**
     * A message made on the device (welcome, push bot); its id is derived from its time.
     */
    public Message(String text, String personType, String personId, Long createdAt) {
        // The id is unique only per millisecond: createdAt 1000 gives "local-1000". chatId stays
        // null.
        this.id = "local-" + createdAt;
        this.message = text;
        this.personType = personType;
        this.personId = personId;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public String getPersonType() {
        return personType;
    }

    public String getPersonId() {
        return personId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getMessage() {
        return message;
    }

    public Long getCreatedAt() {
        // A missing time reads as 0, so callers never unbox null.
        return createdAt != null ? createdAt : 0L;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Nullable
    public Log getLog() {
        return log;
    }

    @Nullable
    public File getFile() {
        return file;
    }

    @Nullable
    public WebPage getWebPage() {
        return webPage;
    }

    @Nullable
    public MessageAction getAction() {
        return action;
    }

    public void setAction(@Nullable MessageAction action) {
        this.action = action;
    }

    public void clearAction() {
        // Same as setAction(null).
        this.action = null;
    }

    @Nullable
    public List<MessageButton> getButtons() {
        return buttons;
    }

    public boolean hasButtons() {
        // An empty list counts as having no buttons.
        return buttons != null && !buttons.isEmpty();
    }

    /**
     * The fields a profile bot asks for in this message; null for other messages.
     */
    @Nullable
    public List<ProfileBot> getProfileBot() {
        return profileBot;
    }

    /**
     * The text with its formatting; the translation instead when the guest chose to see it.
     */
    public SpannableStringBuilder getFormattedSpanMessage() {
        // Messages without an id skip the translation lookup.
        TranslationInfo info = id != null ? TranslationStore.get().translation.get(id) : null;
        // Only a finished translation that has text is used; any other state shows the original
        // text.
        if (info != null && info.getState() == TranslationState.TRANSLATED && info.getTranslatedMessage() != null) {
            return ParseUtils.parseMessage(info.getTranslatedMessage());
        }
        return ParseUtils.parseMessage(message);
    }

    /**
     * A channel message with text in another language than the guest's, while translation is on.
     */
    public boolean shouldTranslate() {
        // The language code is compared with the locale string, e.g. "ja" against "en". An empty,
        // deleted or language-less message is never translated.
        return SettingsStore.get().showTranslation.get()
            && message != null && !message.isEmpty() && !deleted
            && language != null && !language.equals(SettingsStore.get().locale.get().toString());
    }
}
