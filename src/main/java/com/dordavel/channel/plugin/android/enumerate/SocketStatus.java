package com.dordavel.channel.plugin.android.enumerate;

/**
 * Connection state of the plugin's socket; READY once it is connected and joined chats get their events.
 */
public enum SocketStatus {
    NOT_CONNECTED, CONNECTING, READY, DISCONNECTED
}
