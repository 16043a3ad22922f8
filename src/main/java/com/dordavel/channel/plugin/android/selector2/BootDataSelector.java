/*
 * Combines the plugin, channel, current time and locale states into one binding. It hands the
 * callback the plugin, the channel and the minutes left until working hours, computed from the
 * channel and the time.
 */
package com.dordavel.channel.plugin.android.selector2;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.store2.ChannelStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.TimerStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder4;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.util.ChannelUtils;
import rx.functions.Action3;

public class BootDataSelector {

    public static Binder bindBootData(Action3<Plugin, Channel, Integer> callback) {
        State<Plugin> pluginState = PluginStore.get().pluginState;
        State<Channel> channelState = ChannelStore.get().channelState;
        State<Long> nowState = TimerStore.get().now;
        // Locale is bound but never passed on to the callback.
        EnumState<CHLocale> localeState = SettingsStore.get().locale;

        return new Binder4<>(pluginState, channelState, nowState, localeState)
            .bind((pluginValue, channelValue, now, locale) -> {
                // While either plugin or channel is null the callback is not called at all, so
                // callers never receive nulls for them.
                if (pluginValue == null || channelValue == null) return;
                // Minutes left are recomputed from the channel and the time each time the binding
                // runs.
                int minutesLeftToWork = ChannelUtils.getMinutesLeftToWork(channelValue, now);
                callback.call(pluginValue, channelValue, minutesLeftToWork);
            });
    }

}
