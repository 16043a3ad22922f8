/*
 * Builds store bindings about the channel: the channel itself, whether the user may act in chat,
 * and messenger integration data. shouldAcceptAction is the shared rule, and ChatSelector also
 * calls it.
 */
package com.dordavel.channel.plugin.android.selector2;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.model.wrapper.MessengersRepo;
import com.dordavel.channel.plugin.android.store2.ChannelStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.TimerStore;
import com.dordavel.channel.plugin.android.store2.TypingStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder1;
import com.dordavel.channel.plugin.android.store2.binder.Binder3;
import com.dordavel.channel.plugin.android.store2.binder.Binder4;
import com.dordavel.channel.plugin.android.store2.state.BooleanState;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.util.ChannelUtils;
import rx.functions.Action1;
import rx.functions.Action4;

public class ChannelSelector {

    public static Binder1 bindChannel(Action1<Channel> callback) {
        State<Channel> channelState = ChannelStore.get().channelState;

        // Null channel values are dropped, so the callback only ever sees a loaded channel.
        return new Binder1<>(channelState).bind(channelValue -> {
            if (channelValue != null) {
                callback.call(channelValue);
            }
        });
    }

    public static Binder bindAcceptAction(Action1<Boolean> callback) {
        State<Channel> channelState = ChannelStore.get().channelState;
        State<Long> nowState = TimerStore.get().now;
        BooleanState typingState = TypingStore.get().typingState;

        // Unlike bindChannel, this delivers a result for every combination of values, including
        // false when the channel or the time is missing.
        return new Binder3<>(channelState, nowState, typingState)
            .bind((channelValue, now, typing) -> {
                callback.call(ChannelSelector.shouldAcceptAction(channelValue, now, typing));
            });
    }

    public static Binder bindIntegrations(Action4<FetchState, Channel, Plugin, MessengersRepo> callback) {
        EnumState<FetchState> fetchState = ChannelStore.get().messengersFetchState;
        State<Channel> channelState = ChannelStore.get().channelState;
        State<Plugin> pluginState = PluginStore.get().pluginState;
        State<MessengersRepo> messengers = ChannelStore.get().messengers;

        // The callback gets the four raw values with no filtering, so it must handle nulls and
        // unfinished fetch states itself.
        return new Binder4<>(fetchState, channelState, pluginState, messengers)
            .bind(callback);
    }

    /**
     * Typing by the user always allows action, even with no channel loaded. Otherwise action needs
     * a channel and a time, plus either the away option "active" or zero minutes left until
     * working hours. Example: away option "away" with 30 minutes left gives false; the same
     * channel with 0 minutes left gives true.
     */
    public static boolean shouldAcceptAction(@Nullable Channel channelValue, @Nullable Long now, Boolean typing) {
        if (typing != null && typing == true) {
            return true;
        }
        if (channelValue == null || now == null) {
            return false;
        }
        return "active".equals(channelValue.getAwayOption()) || ChannelUtils.getMinutesLeftToWork(channelValue, now) == 0;
    }

}
