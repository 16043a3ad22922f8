/*
 * Callback contract for push bot clicks: one call for the bot itself, one for its contents, with
 * an optional target page id.
 */
package com.dordavel.channel.plugin.android.push_bot;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OnPushBotClickListener {
    void onPushBotClick(@NonNull final String pushBotId);
    void onPushBotContentsClick(
        @NonNull final String pushBotId,
        @Nullable final String targetPageId
    );
}
