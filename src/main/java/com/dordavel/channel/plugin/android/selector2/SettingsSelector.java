/*
 * Hands the guest's locale from SettingsStore to a callback through a one-state binder. The locale
 * is English until a setting is loaded.
 */
package com.dordavel.channel.plugin.android.selector2;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder1;
import rx.functions.Action1;

public class SettingsSelector {

    public static Binder bindLocale(Action1<CHLocale> callback) {
        return new Binder1<>(SettingsStore.get().locale).bind(callback);
    }
}
