/*
 * Adapts one received Message to PopupItem, so the popup reads its author, time and text from that
 * message, and getChatId gives the chat it belongs to.
 */
package com.dordavel.channel.plugin.android.model.etc;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.selector2.ProfileSelector;

/**
 * A new message of a chat that is not on screen, shown as an in-app popup.
 */
public class InAppPushItem implements PopupItem {
    @NonNull
    private final Message message;

    public InAppPushItem(@NonNull Message message) {
        this.message = message;
    }

    public String getChatId() {
        return message.getChatId();
    }

    @Override
    @Nullable
    public ProfileEntity getProfile() {
        // Resolved through ProfileSelector from the message's person type and id on each call.
        return ProfileSelector.getProfile(message.getPersonType(), message.getPersonId());
    }

    @Override
    public Long getCreatedAt() {
        // Message returns 0 when its time is missing, so this never returns null.
        return message.getCreatedAt();
    }

    @Override
    public SpannableStringBuilder getFormattedSpanMessage() {
        // Shows the translation instead whenever Message would.
        return message.getFormattedSpanMessage();
    }
}
