/*
 * Holds the channel's bots in a map keyed by Bot::getId, plus the id of the plugin's default bot,
 * as one instance from Store2.getInstance. reset clears both.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.store2.state.EntityMapState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The channel's bots by id, and the plugin's default bot.
 */
public class BotStore extends Store2 {
    public final EntityMapState<Bot> bots = new EntityMapState<>(Bot::getId);
    public final State<String> defaultBotId = new State<>();

    public static BotStore get() {
        return Store2.getInstance(BotStore.class);
    }

    @Override
    public void reset() {
        bots.reset();
        defaultBotId.reset();
    }
}
