package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.store2.SettingsStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The plugin's texts by their dotted keys ("ch.chat.delete", "ko", ...), in the plugin's language
 * rather than the device's. A key is the string resource named "ch_" plus the key with dots as
 * underscores ("ch.chat.delete" is ch_chat_delete), translated in values-ko and values-ja. An
 * unknown key gives the key itself.
 */
public class ResUtils {
    /**
     * One context per locale, reused across calls. It is only touched inside the synchronized
     * localize.
     */
    private static final Map<CHLocale, Context> localized = new HashMap<>();

    public static String getString(String key) {
        return getString(ChannelIO.getAppContext(), key);
    }

    public static String getString(@Nullable Context context, String key) {
        // Uses the locale from the plugin settings, not the device's.
        return getString(context, SettingsStore.get().locale.get(), key);
    }

    public static String getString(@Nullable Context context, @Nullable CHLocale locale, @Nullable String key) {
        if (key == null) {
            return "";
        }
        // Without a context, resources can't be looked up, so the key itself is returned.
        if (context == null) {
            return key;
        }
        // "ch.chat.delete" becomes "ch_chat_delete" and already has the prefix, while "ko" becomes
        // "ch_ko". A key that already starts with "ch_" is never prefixed twice.
        String name = key.replace('.', '_');
        if (!name.startsWith("ch_")) {
            name = "ch_" + name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 when there is no such string resource.
        if (id == 0) {
            return key;
        }
        // A null locale falls back to English.
        return localize(context, locale != null ? locale : CHLocale.ENGLISH).getString(id);
    }

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(ChannelIO.getAppContext(), colorId);
    }

    /**
     * The name shown for someone unknown.
     */
    public static String getUnknown() {
        return getString("ch.unknown");
    }

    /**
     * Synchronized because the shared HashMap is read and written here.
     */
    private static synchronized Context localize(Context context, CHLocale locale) {
        // Keyed on the application context, so the cached context never holds an activity. The
        // cache entry is rebuilt when the application context differs.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Context result = localized.get(locale);
        if (result == null || result.getApplicationContext() != appContext) {
            // Copied so that the app's own configuration is not changed. The locale's toString is
            // taken as the language tag.
            Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
            configuration.setLocale(new Locale(locale.toString()));
            result = appContext.createConfigurationContext(configuration);
            localized.put(locale, result);
        }
        return result;
    }
}
