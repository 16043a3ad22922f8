package com.dordavel.channel.plugin.android.selector2;

import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder1;
import rx.functions.Action1;

public class PluginSelector {

    /**
     * The plugin now and on each change; nothing is sent while there is none.
     */
    public static Binder bindPlugin(Action1<Plugin> callback) {
        return new Binder1<>(PluginStore.get().pluginState).bind(plugin -> {
            // A cleared plugin is not forwarded, so subscribers keep showing the last one they
            // got.
            if (plugin != null) {
                callback.call(plugin);
            }
        });
    }
}
