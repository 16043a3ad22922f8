/*
 * Replaces each **text** run in the builder with bold text by deleting both star pairs and
 * spanning what remains; the same builder is edited in place and returned.
 */
package com.dordavel.channel.plugin.android.util.message_format.message;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import androidx.core.util.Pair;

import com.dordavel.channel.plugin.android.util.RegexUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoldMessage implements MessagePattern {
  private Pattern boldPattern;

  public BoldMessage() {
    boldPattern = Pattern.compile("(\\*\\*)(.+?)\\1");
  }

  @Override public SpannableStringBuilder parse(SpannableStringBuilder sb) {
    Matcher m = boldPattern.matcher(sb);
    List<Pair<Integer, Integer>> matchList = RegexUtils.getReversedRange(m);
    for (Pair<Integer, Integer> element : matchList) {
      int start = element.first;
      int end = element.second;
      // The closing pair is deleted first so start stays valid; "a**bc**" (start 1, end 7) becomes
      // "abc" with bold on 1 to 3.
      sb.delete(end - 2, end);
      sb.delete(start, start + 2);

      sb.setSpan(new StyleSpan(Typeface.BOLD), start, end - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return sb;
  }
}
