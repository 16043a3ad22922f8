package com.dordavel.channel.plugin.android.util.message_format.message;

import android.text.SpannableStringBuilder;

/**
 * One step of message formatting: finds its markup in the text and turns it into spans.
 */
public interface MessagePattern {
    /**
     * The shown patterns edit sb in place and return it.
     */
    SpannableStringBuilder parse(SpannableStringBuilder sb);
}
