package com.dordavel.channel.plugin.android.model.etc;

import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

/**
 * What a popup shows: who wrote, when, and the formatted message.
 */
public interface PopupItem {
    @Nullable
    ProfileEntity getProfile();

    /**
     * Time the popup shows next to the message.
     */
    Long getCreatedAt();

    SpannableStringBuilder getFormattedSpanMessage();
}
