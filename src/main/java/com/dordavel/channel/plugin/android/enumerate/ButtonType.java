package com.dordavel.channel.plugin.android.enumerate;

/**
 * The buttons a ChannelDialog can show.
 */
public enum ButtonType {
    OK, CANCEL
}
