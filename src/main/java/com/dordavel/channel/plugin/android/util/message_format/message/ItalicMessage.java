/*
 * Replaces each *text* run in the builder with italic text by deleting the single stars around it
 * and applying an italic StyleSpan; the builder is changed in place and returned.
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

public class ItalicMessage implements MessagePattern {
  private Pattern italicPattern;

  public ItalicMessage() {
    italicPattern = Pattern.compile("(\\*)(.+?)\\1");
  }

  @Override public SpannableStringBuilder parse(SpannableStringBuilder sb) {
    Matcher m = italicPattern.matcher(sb);
    List<Pair<Integer, Integer>> matchList = RegexUtils.getReversedRange(m);
    for (Pair<Integer, Integer> element : matchList) {
      int start = element.first;
      int end = element.second;
      // The closing star is deleted first so start stays valid; "x*yz*" (start 1, end 5) becomes
      // "xyz" with italic on 1 to 3.
      sb.delete(end - 1, end);
      sb.delete(start, start + 1);

      sb.setSpan(new StyleSpan(Typeface.ITALIC), start, end - 2,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return sb;
  }
}
