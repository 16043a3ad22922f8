/*
 * Static getters and setters over one private SharedPreferences file, each value under its own key
 * constant. Setters write with apply, so the call returns before the value reaches disk, while
 * later reads in the same process see it at once. A null context is tolerated everywhere: setters
 * do nothing and getters return null or a fixed boolean.
 */
package com.dordavel.channel.plugin.android.global;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.CHLocale;

/**
 * The plugin's saved settings and session: the guest token and veil id the server hands out, the
 * language and the switches of the settings screen.
 */
public class PrefSupervisor {
    /**
     * All keys live in this one file; renaming the file or any key below loses the values saved
     * under the old name.
     */
    private static final String PREF_NAME = "CHANNEL_IO";
    private static final String JWT = "jwt";
    private static final String VEIL_ID = "veil_id";
    private static final String LANGUAGE = "plugin_language";
    private static final String TRANSLATE = "translate_option";
    private static final String SHOW_CLOSED_CHAT = "show_closed_chat";
    private static final String PUSH_ALARM = "push_alarm";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setJwtToken(Context context, @Nullable String jwt) {
        // Passing null removes the stored token, since SharedPreferences treats a null string as a
        // removal.
        if (context != null) pref(context).edit().putString(JWT, jwt).apply();
    }

    @Nullable
    public static String getJwtToken(Context context) {
        return context != null ? pref(context).getString(JWT, null) : null;
    }

    public static void setVeilId(Context context, @Nullable String veilId) {
        if (context != null) pref(context).edit().putString(VEIL_ID, veilId).apply();
    }

    @Nullable
    public static String getVeilId(Context context) {
        return context != null ? pref(context).getString(VEIL_ID, null) : null;
    }

    public static void setPluginLanguage(Context context, CHLocale locale) {
        // A null locale is ignored and keeps the earlier choice; the stored text is read back
        // through CHLocale.fromString.
        if (context != null && locale != null) pref(context).edit().putString(LANGUAGE, locale.toString()).apply();
    }

    /**
     * The language chosen on the language screen; null before one was chosen.
     */
    @Nullable
    public static CHLocale getPluginLanguage(Context context) {
        return context != null ? CHLocale.fromString(pref(context).getString(LANGUAGE, null)) : null;
    }

    public static void setTranslateOption(Context context, boolean enabled) {
        if (context != null) pref(context).edit().putBoolean(TRANSLATE, enabled).apply();
    }

    public static boolean isEnabledTranslate(Context context) {
        // Reads as on both when nothing was saved and when context is null.
        return context == null || pref(context).getBoolean(TRANSLATE, true);
    }

    public static void setShowClosedChat(Context context, boolean show) {
        if (context != null) pref(context).edit().putBoolean(SHOW_CLOSED_CHAT, show).apply();
    }

    public static boolean isShownClosedChat(Context context) {
        return context == null || pref(context).getBoolean(SHOW_CLOSED_CHAT, true);
    }

    public static void setPushAlarm(Context context, boolean enabled) {
        if (context != null) pref(context).edit().putBoolean(PUSH_ALARM, enabled).apply();
    }

    public static boolean isEnabledPushAlarm(Context context) {
        // Reads as on when nothing was saved, but as off when context is null, unlike the two
        // switches above.
        return context != null && pref(context).getBoolean(PUSH_ALARM, true);
    }
}
