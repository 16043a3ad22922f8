package com.dordavel.channel.plugin.android.activity.chat.type;

/**
 * Row types of the chat list; toInt is the RecyclerView view type and fromId turns it back.
 */
public enum MessageType {
    /**
     * Order matters: the ordinal is the view type, so reordering changes every view type.
     */
    HOST, GUEST, DATE, LOG, NEW_MESSAGE_DIVIDER, SENDING, TYPING, WELCOME, PROFILE_BOT, SUPPORT_BOT, PUSH_BOT;

    public int toInt() {
        return ordinal();
    }

    public static MessageType fromId(int id) {
        MessageType[] values = values();
        // Ids out of range fall back to HOST instead of throwing.
        return id >= 0 && id < values.length ? values[id] : HOST;
    }
}
