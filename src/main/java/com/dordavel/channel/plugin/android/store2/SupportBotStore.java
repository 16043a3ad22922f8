/*
 * Holds the support bot entry and its fetch state in one Store2 instance. The entry is null until
 * set and the state starts as LOADING; reset restores both.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.SupportBotEntry;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The plugin's first support bot, which greets a new chat in place of the welcome message.
 */
public class SupportBotStore extends Store2 {
    public final State<SupportBotEntry> supportBotState = new State<>();
    public final EnumState<FetchState> supportBotFetchState = new EnumState<>(FetchState.LOADING);

    public static SupportBotStore get() {
        return Store2.getInstance(SupportBotStore.class);
    }

    @Override
    public void reset() {
        supportBotState.reset();
        supportBotFetchState.reset();
    }
}
