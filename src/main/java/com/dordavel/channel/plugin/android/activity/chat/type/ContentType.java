package com.dordavel.channel.plugin.android.activity.chat.type;

/**
 * What a message being sent carries.
 */
public enum ContentType {
    NONE, TEXT, FILE, ACTION
}
