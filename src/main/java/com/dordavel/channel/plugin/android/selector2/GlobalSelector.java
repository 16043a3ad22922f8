/*
 * Builds bindings for app-wide UI: the in-app push to show, launcher style with an alert count and
 * a popup flag, boot state, launcher visibility and messenger visibility. getLauncherVisibility()
 * also gives a one-time read of launcher visibility from the current store values, without any
 * binding.
 */
package com.dordavel.channel.plugin.android.selector2;

import android.content.Context;

import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.model.etc.InAppPushItem;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.store2.ChannelStore;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.InAppPushStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.PushBotStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.TimerStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder1;
import com.dordavel.channel.plugin.android.store2.binder.Binder2;
import com.dordavel.channel.plugin.android.store2.binder.Binder3;
import com.dordavel.channel.plugin.android.store2.state.BooleanState;
import com.dordavel.channel.plugin.android.store2.state.EntityMapState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.util.ChannelUtils;
import rx.functions.Action1;
import rx.functions.Action3;

public class GlobalSelector {

    public static Binder bindInAppPush(Action1<InAppPushItem> callback) {

        State<InAppPushItem> inAppPushItem = InAppPushStore.get().inAppPushItem;
        BooleanState hideDefaultInAppPush = SettingsStore.get().hideDefaultInAppPush;

        return new Binder2<>(inAppPushItem, hideDefaultInAppPush)
            .bind((inAppPushItemValue, hideDefaultInAppPushValue) -> {
                // The callback is called in both cases; null means there is nothing to show,
                // either because no push exists or because the default in-app push is hidden.
                if (inAppPushItemValue != null && !hideDefaultInAppPushValue) {
                    callback.call(inAppPushItemValue);
                } else {
                    callback.call(null);
                }
            });

    }

    public static Binder bindLauncherStyle(final Context context, Action3<Plugin, Integer, Boolean> callback) {
        State<Plugin> pluginState = PluginStore.get().pluginState;
        EntityMapState<PushBotItem> pushBotState = PushBotStore.get().pushBots;
        State<Guest> guestState = GuestStore.get().guest;

        return new Binder3<>(pluginState, pushBotState, guestState)
            .bind((pluginValue, pushBots, guestValue) -> {
                // Nothing is delivered until the plugin is loaded. A missing guest counts as zero
                // alerts.
                if (pluginValue == null) return;
                int alertCount = guestValue != null ? guestValue.getAlert() : 0;
                boolean shouldShowToPopup = false;

                // The alert count adds each active push bot's count to the guest's alerts; for
                // example, guest alerts 2 plus active bots with 1 and 3 gives 6. The popup flag
                // becomes true if any push bot wants a popup and targets the same activity as the
                // given context, and the loop never sets it back to false.
                for (PushBotItem pushBot : pushBots.values()) {
                    if (pushBot.shouldShowToPopup() && ChannelUtils.isSameActivity(context, pushBot.getTargetActivity())) {
                        shouldShowToPopup = true;
                    }
                    if (pushBot.isActive()) {
                        alertCount += pushBot.getAlertCount();
                    }
                }

                callback.call(pluginValue, alertCount, shouldShowToPopup);
            });
    }

    public static Binder bindBootState(Action1<Boolean> callback) {
        return new Binder1<>(GlobalStore.get().bootState).bind(callback::call);
    }

    public static Binder bindLauncherVisibility(Action1<Boolean> callback) {
        BooleanState bootState = GlobalStore.get().bootState;
        BooleanState showLauncher = SettingsStore.get().showLauncher;

        // The launcher shows only after boot and when the setting allows it. Channel hours play no
        // part here, unlike in getLauncherVisibility.
        return new Binder2<>(bootState, showLauncher)
            .bind((bootStateValue, showLauncherValue) -> callback.call(bootStateValue && showLauncherValue));

    }

    /**
     * Visible needs the setting on, a known time and a loaded channel, plus either zero minutes
     * left until working hours or an away option other than "hidden". Example: away option
     * "hidden" with 15 minutes left gives false; with 0 minutes left it gives true.
     */
    private static boolean getLauncherVisibility(boolean showLauncher, Channel channelValue, Long now) {
        return showLauncher && now != null &&
            channelValue != null && (ChannelUtils.getMinutesLeftToWork(channelValue, now) == 0 ||
            !"hidden".equals(channelValue.getAwayOption()));
    }

    public static boolean getLauncherVisibility() {
        return getLauncherVisibility(
            SettingsStore.get().showLauncher.get().booleanValue(),
            ChannelStore.get().channelState.get(),
            TimerStore.get().now.get());
    }

    public static Binder bindMessengerVisibility(Action1<Boolean> callback) {
        return new Binder1<>(GlobalStore.get().messengerState).bind(callback);
    }

}
