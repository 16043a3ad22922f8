/*
 * Turns raw message text into a SpannableStringBuilder. The text is split on triple backticks, and
 * the pieces outside them pass through an ordered chain of MessagePattern transforms built in the
 * constructor. Pieces between a pair of backticks are appended unformatted and without the
 * backticks. get() returns one shared instance built from the app context by a lazily initialized
 * holder class, while get(Context) builds a new parser on each call.
 */
package com.dordavel.channel.plugin.android.util.message_format;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.util.message_format.message.BoldMessage;
import com.dordavel.channel.plugin.android.util.message_format.message.EmojiMessage;
import com.dordavel.channel.plugin.android.util.message_format.message.EscapeMessage;
import com.dordavel.channel.plugin.android.util.message_format.message.GiantEmojiMessage;
import com.dordavel.channel.plugin.android.util.message_format.message.ItalicMessage;
import com.dordavel.channel.plugin.android.util.message_format.message.LinkMessage;
import com.dordavel.channel.plugin.android.util.message_format.message.MentionMessage;
import com.dordavel.channel.plugin.android.util.message_format.message.MessagePattern;
import com.dordavel.channel.plugin.android.util.message_format.message.UnescapeMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageParser {
    private final String ESCAPE_SEQUENCE = "```";

    private int linkColor;
    private List<MessagePattern> patterns = new ArrayList<>();

    @Nullable
    public static MessageParser get() {
        // Returning null here keeps the holder class from being initialized before an app context
        // exists.
        if (ChannelIO.getAppContext() == null) {
            return null;
        }
        return LazyMessageParser.INSTANCE;
    }

    @NonNull
    public SpannableStringBuilder parse(
        @Nullable String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (str == null) {
            return builder;
        }

        // A limit of -1 keeps trailing empty strings, so the piece count follows the delimiter
        // count. For example, "a```b```c" gives a (formatted), b (raw) and c (formatted). "a```b"
        // gives two pieces, and the last, odd one gets its backticks back and is formatted.
        String[] result = str.split(ESCAPE_SEQUENCE, -1);
        for (int idx = 0; idx < result.length; idx++) {
            SpannableStringBuilder subBuilder = parseString(result[idx]);
            if (idx % 2 == 0) {
                builder.append(subBuilder);
            } else if (idx == result.length - 1) {
                builder.append(ESCAPE_SEQUENCE);
                builder.append(subBuilder);
            } else {
                // Text inside a closed pair is appended as plain text, dropping both delimiters.
                builder.append(result[idx]);
            }
        }

        return builder;
    }

    public SpannableStringBuilder parseString(String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Each pattern receives the previous pattern's output, so the order set in the constructor
        // decides how markup interacts.
        for (MessagePattern pattern : this.patterns) {
            builder = pattern.parse(builder);
        }
        return builder;
    }

    private MessageParser(@Nullable Context context) {
        // Without a context, a fixed colour literal replaces the resource colour.
        this.linkColor = context != null
            ? ContextCompat.getColor(context, R.color.ch_cobalt)
            : Color.parseColor("#00a6ff");
        this.patterns.add(new EscapeMessage());
        this.patterns.add(new BoldMessage());
        this.patterns.add(new ItalicMessage());
        this.patterns.add(new MentionMessage());
        // The emoji pattern needs a context, so it is left out when none is given.
        if (context != null) {
            this.patterns.add(new EmojiMessage(context));
        }
        this.patterns.add(new LinkMessage(this.linkColor));
        this.patterns.add(new UnescapeMessage());
        this.patterns.add(new GiantEmojiMessage());
    }

    public static MessageParser get(Context context) {
        return new MessageParser(context);
    }

    public static class LazyMessageParser {
        /**
         * The JVM initializes this holder once, on first access to INSTANCE, and the app context
         * at that moment is the one used.
         */
        private static final MessageParser INSTANCE = new MessageParser(ChannelIO.getAppContext());

        private LazyMessageParser() {}
    }
}
