/*
 * Holds the plugin and its profile schemas, each with its own fetch state, in one Store2 instance.
 * reset clears both values and returns both fetch states to LOADING.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.model.rest.ProfileBotSchema;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.state.State;

import java.util.List;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The booted plugin, and its profile fields (shown on the settings screen).
 */
public class PluginStore extends Store2 {
    /**
     * While this is null, StyleSelector falls back to default colours and PluginSelector sends
     * nothing.
     */
    public final State<Plugin> pluginState = new State<>();
    public final EnumState<FetchState> pluginFetchState = new EnumState<>(FetchState.LOADING);
    /**
     * Null until fetched. ProfileBotSelector turns null into an empty list for the binder and into
     * a null result for the lookup.
     */
    public final State<List<ProfileBotSchema>> profileBotSchemas = new State<>();
    public final EnumState<FetchState> profileBotSchemasFetchState = new EnumState<>(FetchState.LOADING);

    public static PluginStore get() {
        return Store2.getInstance(PluginStore.class);
    }

    @Override
    public void reset() {
        pluginState.reset();
        pluginFetchState.reset();
        profileBotSchemas.reset();
        profileBotSchemasFetchState.reset();
    }
}
