package com.dordavel.channel.plugin.android.model.wrapper;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Plugin;

/**
 * A plugin with its default bot.
 */
public class PluginWrapper {
    private Plugin plugin;
    /**
     * The bot may be absent, so callers check for null.
     */
    @Nullable private Bot bot;

    public Plugin getPlugin() {
        return plugin;
    }

    @Nullable
    public Bot getBot() {
        return bot;
    }
}
