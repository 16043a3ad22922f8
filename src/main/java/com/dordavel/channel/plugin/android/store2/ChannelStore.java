/*
 * Holds the channel, its messenger list and the messenger fetch state as one Store2 instance.
 * reset returns each to its initial value.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.wrapper.MessengersRepo;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The channel of the booted plugin and the messengers it can be reached through.
 */
public class ChannelStore extends Store2 {
    public final State<Channel> channelState = new State<>();
    public final State<MessengersRepo> messengers = new State<>();
    /**
     * Starts as LOADING, so a fresh or reset store reads as still fetching until the fetch sets
     * another state.
     */
    public final EnumState<FetchState> messengersFetchState = new EnumState<>(FetchState.LOADING);

    public static ChannelStore get() {
        return Store2.getInstance(ChannelStore.class);
    }

    @Override
    public void reset() {
        channelState.reset();
        messengers.reset();
        messengersFetchState.reset();
    }
}
