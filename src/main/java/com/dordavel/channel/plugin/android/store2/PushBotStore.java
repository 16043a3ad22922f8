/*
 * Records reached push bots keyed by PushBotItem::getId. PushBotSelector.canTryReach treats any
 * entry under a push bot's id as already reached.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.store2.state.EntityMapState;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The push bots the guest has reached, by push bot id.
 */
public class PushBotStore extends Store2 {
    public final EntityMapState<PushBotItem> pushBots = new EntityMapState<>(PushBotItem::getId);

    public static PushBotStore get() {
        return Store2.getInstance(PushBotStore.class);
    }

    @Override
    public void reset() {
        pushBots.reset();
    }
}
