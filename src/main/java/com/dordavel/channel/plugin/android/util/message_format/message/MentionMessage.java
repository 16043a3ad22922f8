/*
 * Reduces each <@id> or <@id:digits> mention to plain "@id" by deleting any colon-and-digits
 * suffix and then the angle brackets; no span is added.
 */
package com.dordavel.channel.plugin.android.util.message_format.message;

import android.text.SpannableStringBuilder;

import androidx.core.util.Pair;

import com.dordavel.channel.plugin.android.util.RegexUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionMessage implements MessagePattern {
  private Pattern mentionPattern;

  public MentionMessage() {
    mentionPattern = Pattern.compile("<@[a-zA-Z0-9]+(:[\\d]+)?>");
  }

  @Override public SpannableStringBuilder parse(SpannableStringBuilder sb) {
    Matcher m = mentionPattern.matcher(sb);
    List<Pair<Integer, Integer>> matchList = RegexUtils.getReversedRange(m);
    for (Pair<Integer, Integer> element : matchList) {
      int start = element.first;
      int end = element.second;

      // if there is ":" in mention format remove from ":" to rear
      int index = sb.toString().substring(start).indexOf(':');
      // The colon is searched up to the end of the buffer, so the end check keeps a colon after
      // this match from being used; "<@ab:12>" deletes ":12" and end becomes 5.
      if (index != -1 && index + start < end) {
        sb.delete(index + start, end - 1);
        end = index + start + 1;
      }

      // remove the enclosing angle brackets
      sb.delete(end - 1, end);
      sb.delete(start, start + 1);
    }
    return sb;
  }
}
