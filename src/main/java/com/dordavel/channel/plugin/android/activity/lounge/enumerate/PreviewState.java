package com.dordavel.channel.plugin.android.activity.lounge.enumerate;

/**
 * What the lounge shows in its chat preview area.
 */
public enum PreviewState {
    /**
     * WELCOME when the fetch is done and no chat is open; CHATS when at least one is.
     */
    LOADING, FAILED, WELCOME, CHATS
}
