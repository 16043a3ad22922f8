package com.dordavel.channel.plugin.android.util;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.model.rest.Plugin;

public class MessageUtils {

    /**
     * The plugin's welcome text in the language, with ${name} replaced by the guest's name; the
     * plugin's standard greeting when it has none.
     */
    public static String createWelcomeMessage(Plugin plugin, @Nullable Guest guest, CHLocale locale) {
        // Looked up by the locale's string form; a missing language falls back to the greeting
        // resource.
        String text = plugin.getWelcomeI18n() != null ? plugin.getWelcomeI18n().get(locale.toString()) : null;
        if (text == null) {
            text = ResUtils.getString(ChannelIO.getAppContext(), locale, "ch.welcome_message");
        }
        String name = guest != null && guest.getName() != null ? guest.getName() : "";
        // Every ${name} is replaced; without a guest name they become empty, so "Hi ${name}" gives
        // "Hi ".
        return text.replace("${name}", name);
    }

    /**
     * True for text made only of emoji (and spaces), such as "👍" or "😀 😀".
     */
    public static boolean hasOnlyEmoji(@Nullable CharSequence text) {
        if (text == null || text.toString().trim().isEmpty()) {
            return false;
        }
        String s = text.toString();
        for (int i = 0; i < s.length(); ) {
            int codePoint = s.codePointAt(i);
            i += Character.charCount(codePoint);
            // Joiners, variation selectors and skin-tone modifiers are skipped, so "👍🏽" counts as
            // emoji; any letter or digit returns false.
            if (Character.isWhitespace(codePoint) || codePoint == 0x200D || codePoint == 0xFE0F
                || (codePoint >= 0x1F3FB && codePoint <= 0x1F3FF)) {
                continue;
            }
            int type = Character.getType(codePoint);
            if (type != Character.OTHER_SYMBOL && type != Character.SURROGATE) {
                return false;
            }
        }
        return true;
    }
}
