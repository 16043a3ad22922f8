/*
 * Keeps the plugin's lifecycle in static state shared by every call. initialize stores the
 * application context and registers ActivityWatcher; boot sets booting, loads the saved settings
 * and requests the boot data; onBooted fills the stores, starts the ten-second clock and the
 * socket, sets bootState and serves an open() that was waiting. ActivityWatcher keeps topActivity
 * and the list of plugin screens current, and PopupHost and closeMessenger rely on both. An EXIT
 * action finishes every tracked plugin screen, and shutdown undoes boot: it stops the clock and
 * the socket, clears the boot flags and destroys the stores.
 */
package com.dordavel.channel.plugin.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.model.wrapper.BootWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.push_bot.PushBotManager;
import com.dordavel.channel.plugin.android.socket.SocketManager;
import com.dordavel.channel.plugin.android.store2.BotStore;
import com.dordavel.channel.plugin.android.store2.ChannelStore;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.TimerStore;
import com.dordavel.channel.plugin.android.store2.base.Store2;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.channel.plugin.android.view.popup.PopupHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plugin's entry point for the app: initialize once with a context, boot with the plugin key,
 * then open the messenger (the lounge) or one chat. While booted the clock ticks for the working
 * hours, the socket is kept open, and the app's screen on top is followed so popups can show on it.
 */
public class ChannelIO {
    /**
     * Clock period in milliseconds: while booted, TimerStore.now moves forward every 10 seconds,
     * so values computed from it can lag the real time by up to 10 seconds.
     */
    private static final long TICK_MILLIS = 10_000L;

    @Nullable
    private static Context appContext;
    @Nullable
    private static ChannelPluginSettings settings;
    /**
     * True from the boot request until its answer or a shutdown; open() reads it so a screen
     * waiting for boot does not start a second request.
     */
    private static boolean booting = false;
    /**
     * The screen that called open() before boot ended. It is held weakly, so a screen the user
     * closes during boot is not kept alive.
     */
    @Nullable
    private static WeakReference<Activity> pendingOpen;
    /**
     * BaseActivity2 screens that have been created and not yet destroyed, filled by
     * ActivityWatcher; closeMessenger finishes them on EXIT.
     */
    private static final List<Activity> pluginActivities = new ArrayList<>();
    /**
     * Main-looper handler for the clock chain, so each TimerStore update is posted to the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Writes the current time and then re-posts itself, so the chain keeps running until
            // removeCallbacks stops it in onBooted or shutdown.
            TimerStore.get().now.set(System.currentTimeMillis());
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    static {
        // Subscribed once, when the class is first loaded, and kept for the rest of the process:
        // an EXIT action from anywhere closes the messenger.
        Action.observable().subscribe(actionType -> {
            if (actionType == ActionType.EXIT) {
                closeMessenger();
            }
        });
    }

    /**
     * Keeps the application context and follows the app's screens; called before boot (again only
     * with another application).
     */
    public static void initialize(@NonNull Context context) {
        // Falls back to the given context when it has no application context, so appContext is
        // non-null once this method returns.
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The same application a second time returns here, so ActivityWatcher is not registered
        // twice. Registering it twice would add each plugin screen to pluginActivities twice.
        if (appContext == application) {
            return;
        }
        appContext = application;
        // Only an Application can register lifecycle callbacks. With any other context,
        // topActivity and pluginActivities are never filled.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new ActivityWatcher());
        }
    }

    @Nullable
    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isBooted() {
        // bootState turns true only at the end of onBooted, after the stores have been filled.
        return GlobalStore.get().bootState.get();
    }

    /**
     * Loads the plugin, its channel and the guest for the key into the stores, then starts the
     * clock and the socket. Booting again replaces the earlier plugin session.
     */
    public static void boot(ChannelPluginSettings pluginSettings) {
        // Without initialize there is no context for reading the saved preferences, so boot only
        // logs and returns.
        if (appContext == null) {
            L.e("ChannelIO.initialize must be called before boot");
            return;
        }
        // A second boot, or a boot while another is still in flight, first tears everything down.
        // shutdown also drops any open() that was waiting.
        if (isBooted() || booting) {
            shutdown();
        }
        settings = pluginSettings;
        // Set before the request goes out, so an open() that arrives in the meantime only queues
        // its screen.
        booting = true;
        // Must run before the request, because the locale it loads is sent with the boot call.
        loadSettings();

        Api.boot(pluginSettings.getPluginKey(), SettingsStore.get().locale.get().toString())
            .runBy(ActionType.BOOT)
            .cancelBy(ActionType.SHUTDOWN)
            .run(new RestSubscriber<BootWrapper>() {
                @Override
                public void onSuccess(BootWrapper wrapper) {
                    // booting is cleared before onBooted runs, so the open() that onBooted may
                    // call sees a finished boot.
                    booting = false;
                    onBooted(wrapper);
                }

                @Override
                public void onError(RetrofitException error) {
                    // settings stays set, so the next open() calls boot again. The waiting screen
                    // is dropped rather than opened later.
                    booting = false;
                    pendingOpen = null;
                    L.e("Boot failed: " + error.getMessage());
                }
            });
    }

    private static void loadSettings() {
        // A language saved in the preferences wins; without one, the device locale is used.
        CHLocale locale = PrefSupervisor.getPluginLanguage(appContext);
        SettingsStore.get().locale.set(locale != null ? locale : CHLocale.fromDevice());
        SettingsStore.get().showTranslation.set(PrefSupervisor.isEnabledTranslate(appContext));
        SettingsStore.get().showClosedChat.set(PrefSupervisor.isShownClosedChat(appContext));
        SettingsStore.get().raiseSoundVibrate.set(PrefSupervisor.isEnabledPushAlarm(appContext));
    }

    private static void onBooted(BootWrapper wrapper) {
        // The boot answer may carry no bot. In that case defaultBotId keeps its current value.
        if (wrapper.getBot() != null) {
            BotStore.get().bots.add(Collections.singletonList(wrapper.getBot()));
            BotStore.get().defaultBotId.set(wrapper.getBot().getId());
        }
        ChannelStore.get().channelState.set(wrapper.getChannel());
        GuestStore.get().guest.set(wrapper.getGuest());
        // The guest's language is applied only when the user has saved none. A language that
        // CHLocale.fromString cannot map (null) leaves the current locale in place.
        if (wrapper.getGuest() != null && PrefSupervisor.getPluginLanguage(appContext) == null) {
            CHLocale guestLocale = CHLocale.fromString(wrapper.getGuest().getLanguage());
            if (guestLocale != null) {
                SettingsStore.get().locale.set(guestLocale);
            }
        }
        PluginStore.get().pluginState.set(wrapper.getPlugin());
        PluginStore.get().pluginFetchState.set(FetchState.COMPLETE);

        // Removing the callbacks first leaves a single tick chain even if onBooted runs again
        // after an earlier boot. Calling tick.run() writes the time at once instead of 10 seconds
        // later.
        handler.removeCallbacks(tick);
        tick.run();
        SocketManager.connect();
        // Set after the stores are filled, so anything reacting to bootState already finds the
        // plugin, channel and guest in place.
        GlobalStore.get().bootState.set(true);
        // The screen on top was resumed before boot ended: its popups come now.
        if (GlobalStore.get().topActivity.get() != null) {
            PopupHost.attach(GlobalStore.get().topActivity.get());
        }

        // A null or empty push bot list skips PushBotManager entirely.
        if (wrapper.getPushBots() != null && !wrapper.getPushBots().isEmpty()) {
            PushBotManager.reachPushBots(wrapper.getPushBots());
        }

        // The waiting screen may have been collected or may be finishing, so it is opened only
        // while it is still alive. pendingOpen is cleared either way. Because bootState is now
        // true, open() goes straight to LoungeActivity.
        Activity activity = pendingOpen != null ? pendingOpen.get() : null;
        pendingOpen = null;
        if (activity != null && !activity.isFinishing()) {
            open(activity);
        }
    }

    /**
     * Closes the plugin's screens, the socket and the clock, and empties the stores.
     */
    public static void shutdown() {
        // The SHUTDOWN action goes out before the stores are destroyed. It is the action that
        // every request in the action classes names in cancelBy.
        Action.invoke(ActionType.SHUTDOWN);
        handler.removeCallbacks(tick);
        SocketManager.disconnect();
        booting = false;
        pendingOpen = null;
        Store2.destroy();
    }

    /**
     * Opens the messenger. Before boot has finished it opens once boot does.
     */
    public static void open(Activity activity) {
        // open() also works as the first call: the activity's context is used to initialize the
        // plugin.
        if (appContext == null) {
            initialize(activity);
        }
        // Before boot, the screen is remembered and boot starts only when settings came from an
        // earlier boot() and no boot is running. If the app has never called boot, settings is
        // null and the screen waits for that call.
        if (!isBooted()) {
            pendingOpen = new WeakReference<>(activity);
            if (!booting && settings != null) {
                boot(settings);
            }
            return;
        }
        IntentUtils.setNextActivity(activity, LoungeActivity.class)
            .setTransition(Transition.SLIDE_FROM_BOTTOM)
            .startActivity();
    }

    /**
     * Opens the messenger on the chat; an open messenger is reused.
     */
    public static void openChat(Context context, @Nullable String chatId) {
        if (!isBooted() || chatId == null) {
            return;
        }
        // The chat type and id travel as extras. CLEAR_TOP together with SINGLE_TOP makes Android
        // bring an existing LoungeActivity forward with the new intent instead of stacking another
        // one.
        IntentUtils.setNextActivity(context, LoungeActivity.class)
            .putExtra("chatContentType", ChatContentType.USER_CHAT.toString())
            .putExtra("chatContentId", chatId)
            .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .setTransition(Transition.SLIDE_FROM_BOTTOM)
            .startActivity();
    }

    private static void closeMessenger() {
        // Iterates over a copy, because finishing a screen leads to onActivityDestroyed, which
        // removes it from pluginActivities.
        for (Activity activity : new ArrayList<>(pluginActivities)) {
            // Plugin screens close with the slide-from-bottom transition that open() uses. Any
            // other activity is finished plainly.
            if (activity instanceof BaseActivity2) {
                ((BaseActivity2) activity).finish(Transition.SLIDE_FROM_BOTTOM);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Follows the app's screens: the one on top (for popups) and the plugin's own (to close them
     * all on exit).
     */
    private static class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            // Only plugin screens are tracked; the app's own activities are never finished on
            // EXIT.
            if (activity instanceof BaseActivity2) {
                pluginActivities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Every resumed screen, the plugin's own included, becomes topActivity. Popups are
            // attached even before boot, and onBooted attaches them again once boot ends.
            GlobalStore.get().topActivity.set(activity);
            PopupHost.attach(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            // Popups come off a screen as soon as it leaves the foreground; the next resumed
            // screen takes them.
            PopupHost.detach(activity);
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            pluginActivities.remove(activity);
            // Compared by identity, because the next screen may already have resumed and taken
            // topActivity. In that case it must not be cleared.
            if (GlobalStore.get().topActivity.get() == activity) {
                GlobalStore.get().topActivity.set(null);
            }
        }
    }
}
