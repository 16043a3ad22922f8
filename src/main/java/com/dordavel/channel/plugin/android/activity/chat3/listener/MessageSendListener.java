package com.dordavel.channel.plugin.android.activity.chat3.listener;

import com.dordavel.channel.plugin.android.activity.chat.model.SendingMessageItem;

/**
 * How sending went, for the screen showing the messages.
 */
public interface MessageSendListener {
    /**
     * The item could not be sent; its state is FAIL.
     */
    void onFail(SendingMessageItem item);

    /**
     * A failed item is sent again as a new item: the first argument replaces the second.
     */
    void onResend(SendingMessageItem resentItem, SendingMessageItem failedItem);
}
