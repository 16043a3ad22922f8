package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.activity.base.SortableItem;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;

/**
 * A row of the chat list: its type, and a secondary key that orders and tells apart rows with the
 * same primary key.
 */
public interface MessageItem extends SortableItem {
    MessageType getType();

    /**
     * Also part of row identity in areItemsTheSame. Single-instance rows return a fixed string.
     */
    String getSecondaryKey();
}
