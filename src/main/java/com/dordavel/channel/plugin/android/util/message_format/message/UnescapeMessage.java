/*
 * Reverses EscapeMessage: each run of ESCAPE_PREFIX, digits and ESCAPE_POSTFIX is replaced by the
 * single character whose code the digits give.
 */
package com.dordavel.channel.plugin.android.util.message_format.message;

import android.text.SpannableStringBuilder;

import androidx.core.util.Pair;

import com.dordavel.channel.plugin.android.util.RegexUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnescapeMessage implements MessagePattern {
  private Pattern unescapePattern;

  public UnescapeMessage() {
    unescapePattern = Pattern.compile(EscapeMessage.ESCAPE_PREFIX
        + "[\\d]+"
        + EscapeMessage.ESCAPE_POSTFIX);
  }

  private String asciiToString(String s) {
    // Integer.decode reads a leading 0 as octal; EscapeMessage writes codes with %d, which adds no
    // leading zero, and the cast keeps the low 16 bits.
    char ch = (char) Integer.decode(s).intValue();
    return Character.toString(ch);
  }

  @Override public SpannableStringBuilder parse(SpannableStringBuilder sb) {
    String original = sb.toString();
    Matcher m = unescapePattern.matcher(sb);
    List<Pair<Integer, Integer>> matchList = RegexUtils.getReversedRange(m);
    for (Pair<Integer, Integer> element : matchList) {
      int start = element.first;
      int end = element.second;
      // Digits are read from the snapshot taken before any edit; its offsets match the buffer only
      // while the text before this match is still unchanged.
      String converted = asciiToString(original.substring(
          start + EscapeMessage.ESCAPE_PREFIX.length(),
          end - EscapeMessage.ESCAPE_POSTFIX.length()));

      sb.delete(start, end);
      sb.insert(start, converted);
    }
    return sb;
  }
}
