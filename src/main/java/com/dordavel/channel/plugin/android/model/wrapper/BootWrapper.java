package com.dordavel.channel.plugin.android.model.wrapper;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.model.rest.PushBot;

import java.util.List;

/**
 * What booting a plugin key gives: the plugin, its channel, the guest, the default bot and the
 * push bots to try.
 */
public class BootWrapper {
    private Plugin plugin;
    private Channel channel;
    private Guest guest;
    /**
     * Only bot and pushBots are marked nullable, so callers check those two before use.
     */
    @Nullable private Bot bot;
    @Nullable private List<PushBot> pushBots;

    public Plugin getPlugin() {
        return plugin;
    }

    public Channel getChannel() {
        return channel;
    }

    public Guest getGuest() {
        return guest;
    }

    @Nullable
    public Bot getBot() {
        return bot;
    }

    @Nullable
    public List<PushBot> getPushBots() {
        return pushBots;
    }
}
