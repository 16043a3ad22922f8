/*
 * Hides a backslash-escaped markup character from later patterns by replacing the two-character
 * escape with the character's decimal code, wrapped in ESCAPE_PREFIX and ESCAPE_POSTFIX;
 * UnescapeMessage turns these back into the character.
 */
package com.dordavel.channel.plugin.android.util.message_format.message;

import android.text.SpannableStringBuilder;

import androidx.core.util.Pair;

import com.dordavel.channel.plugin.android.util.RegexUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EscapeMessage implements MessagePattern {
  /*
   * Control characters that wrap the numeric code of an escaped character
   */
  public static final String ESCAPE_PREFIX = String.format("%c%c", 1, 2);
  public static final String ESCAPE_POSTFIX = String.format("%c%c", 3, 4);

  private Pattern escapePattern;

  public EscapeMessage() {
    escapePattern = Pattern.compile("\\\\[*<>\\[\\]\\\\]");
  }

  @Override public SpannableStringBuilder parse(SpannableStringBuilder sb) {
    Matcher m = escapePattern.matcher(sb);
    List<Pair<Integer, Integer>> matchList = RegexUtils.getReversedRange(m);
    for (Pair<Integer, Integer> element : matchList) {
      int start = element.first;
      char ch = sb.charAt(start + 1);

      sb.delete(start, start + 2);
      // For "\*" the inserted text is ESCAPE_PREFIX, "42", ESCAPE_POSTFIX, so no literal star is
      // left for the star-based patterns to match.
      sb.insert(start, String.format("%s%d%s", ESCAPE_PREFIX, (int) ch, ESCAPE_POSTFIX));
    }

    return sb;
  }
}
