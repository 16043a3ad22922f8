package com.dordavel.channel.plugin.android;

/**
 * What the app boots the plugin with: the plugin key from the channel's settings.
 */
public class ChannelPluginSettings {
    /**
     * Sent as is with the boot request; nothing here checks it.
     */
    private final String pluginKey;

    public ChannelPluginSettings(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public String getPluginKey() {
        return pluginKey;
    }
}
