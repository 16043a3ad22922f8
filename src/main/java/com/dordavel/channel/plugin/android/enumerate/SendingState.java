package com.dordavel.channel.plugin.android.enumerate;

/**
 * State of a message that is still being sent.
 */
public enum SendingState {
    WAITING, FAIL
}
