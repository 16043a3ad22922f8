/*
 * Holds each guest setting as its own state, with a default used before loading and after reset.
 * The locale defaults to English. Translation, closed chats and sound or vibration default to on.
 * The launcher and hiding the default in-app push default to off.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.store2.state.BooleanState;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The guest's settings; ChannelIO loads them from PrefSupervisor at boot.
 */
public class SettingsStore extends Store2 {
    public final EnumState<CHLocale> locale = new EnumState<>(CHLocale.ENGLISH);
    public final BooleanState showTranslation = new BooleanState(true);
    public final BooleanState showClosedChat = new BooleanState(true);
    public final BooleanState raiseSoundVibrate = new BooleanState(true);
    public final BooleanState showLauncher = new BooleanState(false);
    public final BooleanState hideDefaultInAppPush = new BooleanState(false);

    public static SettingsStore get() {
        return Store2.getInstance(SettingsStore.class);
    }

    @Override
    public void reset() {
        locale.reset();
        showTranslation.reset();
        showClosedChat.reset();
        raiseSoundVibrate.reset();
        showLauncher.reset();
        hideDefaultInAppPush.reset();
    }
}
