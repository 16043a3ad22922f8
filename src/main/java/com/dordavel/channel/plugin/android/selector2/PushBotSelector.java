package com.dordavel.channel.plugin.android.selector2;

import com.dordavel.channel.plugin.android.model.rest.PushBot;
import com.dordavel.channel.plugin.android.store2.PushBotStore;

public class PushBotSelector {

    /**
     * A push bot is tried once: not when the guest has already reached it.
     */
    public static boolean canTryReach(PushBot pushBot) {
        // A push bot with no id is never tried. An entry in PushBotStore means it was already
        // reached.
        return pushBot != null && pushBot.getId() != null && PushBotStore.get().pushBots.get(pushBot.getId()) == null;
    }
}
