package com.dordavel.channel.plugin.android.enumerate;

/**
 * Progress of a request whose result a screen waits for.
 */
public enum FetchState {
    /**
     * The lounge shows the chats or the welcome message only when COMPLETE.
     */
    LOADING, COMPLETE, FAILED
}
