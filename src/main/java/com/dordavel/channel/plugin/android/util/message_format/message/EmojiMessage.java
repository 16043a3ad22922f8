/*
 * Replaces colon-wrapped short codes in a message's text with the emoji strings from a fixed
 * table, editing the builder in place. Every match is collected first, and the replacements run
 * from the last match back to the first.
 */
package com.dordavel.channel.plugin.android.util.message_format.message;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.core.util.Pair;

import com.dordavel.channel.plugin.android.util.RegexUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji short codes such as ":+1:" or ":smile:" into the emoji; unknown codes stay as typed.
 */
public class EmojiMessage implements MessagePattern {
    /**
     * Keys are short codes without their colons; the values are the text put in place of the whole
     * ":code:".
     */
    private static final Map<String, String> EMOJI = new HashMap<>();

    static {
        EMOJI.put("+1", "\uD83D\uDC4D");
        EMOJI.put("thumbsup", "\uD83D\uDC4D");
        EMOJI.put("-1", "\uD83D\uDC4E");
        EMOJI.put("smile", "\uD83D\uDE04");
        EMOJI.put("smiley", "\uD83D\uDE03");
        EMOJI.put("laughing", "\uD83D\uDE06");
        EMOJI.put("wink", "\uD83D\uDE09");
        EMOJI.put("blush", "\uD83D\uDE0A");
        EMOJI.put("heart", "\u2764\uFE0F");
        EMOJI.put("cry", "\uD83D\uDE22");
        EMOJI.put("pray", "\uD83D\uDE4F");
        EMOJI.put("clap", "\uD83D\uDC4F");
        EMOJI.put("ok_hand", "\uD83D\uDC4C");
        EMOJI.put("tada", "\uD83C\uDF89");
        EMOJI.put("wave", "\uD83D\uDC4B");
    }

    /**
     * A code is one or more lowercase letters, digits, underscores, pluses or minuses between two
     * colons, so ":Smile:" or ": smile:" never match.
     */
    private final Pattern codePattern = Pattern.compile(":([a-z0-9_+\\-]+):");

    public EmojiMessage(Context context) {
    }

    @Override
    public SpannableStringBuilder parse(SpannableStringBuilder sb) {
        Matcher m = codePattern.matcher(sb);
        // All ranges are collected before any edit, and applying them from the end means a
        // replacement of a different length never moves a range still to be done.
        List<Pair<Integer, Integer>> matchList = RegexUtils.getReversedRange(m);
        for (Pair<Integer, Integer> element : matchList) {
            // Dropping one character at each end strips the colons: ":wave:" at 0..6 gives "wave"
            // from 1..5.
            String code = sb.subSequence(element.first + 1, element.second - 1).toString();
            String emoji = EMOJI.get(code);
            // Codes missing from the table keep their original text.
            if (emoji != null) {
                sb.replace(element.first, element.second, emoji);
            }
        }
        return sb;
    }
}
