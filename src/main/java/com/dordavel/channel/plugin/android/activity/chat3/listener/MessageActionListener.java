package com.dordavel.channel.plugin.android.activity.chat3.listener;

/**
 * What the chat input asks the screen to do.
 */
public interface MessageActionListener {
    /**
     * ChatInputView calls this only with text that is not blank.
     */
    void onSendClick(String text);

    void onAttachmentButtonClick();
}
