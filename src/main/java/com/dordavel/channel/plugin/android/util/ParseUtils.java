/*
 * Turns message text into styled text through the shared MessageParser. While no parser is
 * available, it returns the text unstyled, or an empty builder for null.
 */
package com.dordavel.channel.plugin.android.util;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.util.message_format.MessageParser;

public class ParseUtils {

    /**
     * The message text with its formatting (bold, italic, links, mentions, emoji).
     */
    @NonNull
    public static SpannableStringBuilder parseMessage(@Nullable String message) {
        MessageParser parser = MessageParser.get();
        if (parser == null) {
            return new SpannableStringBuilder(message != null ? message : "");
        }
        return parser.parse(message);
    }
}
