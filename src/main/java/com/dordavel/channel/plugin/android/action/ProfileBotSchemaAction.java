/*
 * Loads the plugin's profile field schemas into PluginStore and tracks the result in
 * profileBotSchemasFetchState.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.wrapper.ProfileBotSchemasWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store2.PluginStore;

public class ProfileBotSchemaAction {

    /**
     * Fetches the plugin's profile fields into PluginStore.
     */
    public static void getProfileBotSchemaAction(String pluginId) {
        // LOADING is set on every call, before the request.
        PluginStore.get().profileBotSchemasFetchState.set(FetchState.LOADING);
        // Besides SHUTDOWN, the request is named with SETTINGS_CLOSED in cancelBy, which ties it
        // to the settings screen.
        Api.getProfileBotSchemas(pluginId)
            .cancelBy(ActionType.SETTINGS_CLOSED, ActionType.SHUTDOWN)
            .run(new RestSubscriber<ProfileBotSchemasWrapper>() {
                @Override
                public void onSuccess(ProfileBotSchemasWrapper wrapper) {
                    PluginStore.get().profileBotSchemas.set(wrapper.getProfileBotSchemas());
                    PluginStore.get().profileBotSchemasFetchState.set(FetchState.COMPLETE);
                }

                @Override
                public void onError(RetrofitException error) {
                    // On failure the earlier schemas stay in the store; only the fetch state
                    // changes.
                    PluginStore.get().profileBotSchemasFetchState.set(FetchState.FAILED);
                }
            });
    }
}
