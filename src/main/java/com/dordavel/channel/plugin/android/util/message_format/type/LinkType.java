package com.dordavel.channel.plugin.android.util.message_format.type;

/**
 * What a link in a message points to.
 */
public enum LinkType {
    /**
     * Passed with the link to Executor.executeLinkAction to pick how a tap opens it.
     */
    EMAIL, URL, PHONE, PLAIN_TEXT
}
