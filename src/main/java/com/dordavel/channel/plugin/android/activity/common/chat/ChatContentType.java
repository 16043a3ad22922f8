package com.dordavel.channel.plugin.android.activity.common.chat;

import androidx.annotation.Nullable;

/**
 * What a chat screen shows: a new chat (NONE), an existing user chat, or a push bot or support bot
 * conversation. toString and fromString round-trip through intent extras.
 */
public enum ChatContentType {
    /**
     * fromString matches these constant names, so renaming one changes what it accepts.
     */
    NONE, USER_CHAT, PUSH_BOT_CHAT, SUPPORT_BOT_CHAT;

    /**
     * Null or an unknown name gives NONE.
     */
    public static ChatContentType fromString(@Nullable String name) {
        if (name != null) {
            for (ChatContentType type : values()) {
                if (type.toString().equals(name)) {
                    return type;
                }
            }
        }
        return NONE;
    }
}
