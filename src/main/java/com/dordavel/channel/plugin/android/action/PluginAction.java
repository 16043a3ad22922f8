/*
 * Refetches the plugin and its default bot into PluginStore and BotStore, tracking the result in
 * pluginFetchState.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.wrapper.PluginWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store2.BotStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;

import java.util.Collections;

public class PluginAction {

    /**
     * Fetches the plugin and its default bot again. With showLoading the fetch state goes to
     * LOADING first; without it the plugin on hand stays usable until the answer comes.
     */
    public static void fetchPlugin(String pluginId, boolean showLoading) {
        // Without showLoading the state stays COMPLETE during the refetch, so screens keep showing
        // the plugin they already have.
        if (showLoading) {
            PluginStore.get().pluginFetchState.set(FetchState.LOADING);
        }
        Api.getPlugin(pluginId)
            .cancelBy(ActionType.SHUTDOWN)
            .run(new RestSubscriber<PluginWrapper>() {
                @Override
                public void onSuccess(PluginWrapper wrapper) {
                    // The bot is optional. It is added and made the default only when the answer
                    // carries one.
                    if (wrapper.getBot() != null) {
                        BotStore.get().bots.add(Collections.singletonList(wrapper.getBot()));
                        BotStore.get().defaultBotId.set(wrapper.getBot().getId());
                    }
                    PluginStore.get().pluginState.set(wrapper.getPlugin());
                    PluginStore.get().pluginFetchState.set(FetchState.COMPLETE);
                }

                @Override
                public void onError(RetrofitException error) {
                    // On failure the plugin already in the store is kept; only the fetch state
                    // becomes FAILED.
                    PluginStore.get().pluginFetchState.set(FetchState.FAILED);
                }
            });
    }
}
