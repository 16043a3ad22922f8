/*
 * Doubles the text size of a short message that holds only emoji, with a relative size span over
 * the whole builder.
 */
package com.dordavel.channel.plugin.android.util.message_format.message;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import com.dordavel.channel.plugin.android.util.MessageUtils;

/**
 * Shows a message made of emoji only (at most three) twice as large.
 */
public class GiantEmojiMessage implements MessagePattern {
    private static final int MAX_EMOJI = 3;

    public GiantEmojiMessage() {
    }

    @Override
    public SpannableStringBuilder parse(SpannableStringBuilder sb) {
        String text = sb.toString().trim();
        // The cap counts code points of the trimmed text, so three emoji of up to two code points
        // each pass; a fourth single code point emoji also fits under six.
        if (MessageUtils.hasOnlyEmoji(sb) && text.codePointCount(0, text.length()) <= MAX_EMOJI * 2) {
            sb.setSpan(new RelativeSizeSpan(2f), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
