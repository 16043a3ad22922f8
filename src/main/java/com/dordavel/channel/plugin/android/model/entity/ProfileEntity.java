package com.dordavel.channel.plugin.android.model.entity;

import androidx.annotation.Nullable;

/**
 * Someone who can be shown with a name and an avatar: a manager, bot, channel or guest.
 */
public interface ProfileEntity {
    /**
     * Both may be null, so callers need a fallback label and image.
     */
    @Nullable
    String getName();

    @Nullable
    String getAvatarUrl();
}
