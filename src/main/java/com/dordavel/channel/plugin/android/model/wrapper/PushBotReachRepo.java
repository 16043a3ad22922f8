package com.dordavel.channel.plugin.android.model.wrapper;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.PushBot;
import com.dordavel.channel.plugin.android.model.rest.PushBotVariant;
import com.dordavel.channel.plugin.android.store2.BotStore;

import java.util.Collections;

/**
 * The server's answer to reaching a push bot: whether the guest reached it and, if so, the variant
 * to show and the bot who sends it.
 */
public class PushBotReachRepo {
    private boolean reach;
    @Nullable private PushBot pushBot;
    @Nullable private PushBotVariant pushBotVariant;
    @Nullable private Bot bot;

    /**
     * This is false when not sent.
     */
    public boolean isReach() {
        return reach;
    }

    /**
     * Validity needs both the push bot and its variant; reach says nothing about them.
     */
    public boolean isValid() {
        return pushBot != null && pushBotVariant != null;
    }

    /**
     * True when the answer brings nothing to store besides the push bot itself.
     */
    public boolean isOriginState() {
        return bot == null;
    }

    /**
     * Stores the sending bot, so the popup and chat show its name and avatar.
     */
    public void set() {
        // The bot is wrapped in a one-item list because bots.add takes a list.
        if (bot != null) {
            BotStore.get().bots.add(Collections.singletonList(bot));
        }
    }

    @Nullable
    public PushBot getPushBot() {
        return pushBot;
    }

    @Nullable
    public PushBotVariant getPushBotVariant() {
        return pushBotVariant;
    }
}
