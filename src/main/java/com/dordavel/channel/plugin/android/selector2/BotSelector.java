/*
 * Looks up a bot in the bot store by exact name, scanning every stored bot and returning the first
 * match.
 */
package com.dordavel.channel.plugin.android.selector2;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.store2.BotStore;

public class BotSelector {

    @Nullable
    public static Bot getBotByName(@Nullable String botName) {
        // A null name, like a name with no match, yields null.
        if (botName == null) {
            return null;
        }
        for (Bot bot : BotStore.get().bots.get().values()) {
            if (bot == null) {
                continue;
            }
            if (bot.getName().equals(botName)) {
                return bot;
            }
        }
        return null;
    }

}
