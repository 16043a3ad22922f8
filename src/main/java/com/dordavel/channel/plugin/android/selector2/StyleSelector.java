package com.dordavel.channel.plugin.android.selector2;

import android.graphics.Color;

import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.store2.PluginStore;

/**
 * The plugin's colours for the guest's own messages; black on white text before a plugin is
 * loaded.
 */
public class StyleSelector {

    /**
     * Read once with no subscription, so a later plugin change needs a new call.
     */
    public static int getBackColor() {
        Plugin plugin = PluginStore.get().pluginState.get();
        return plugin != null ? plugin.getBackgroundColor() : Color.BLACK;
    }

    public static int getTextColor() {
        Plugin plugin = PluginStore.get().pluginState.get();
        return plugin != null ? plugin.getTextColor() : Color.WHITE;
    }
}
