/*
 * Turns <target> and [label]<target> markup into text carrying a LinkSpan and an underline. For
 * each match the target is pulled out, and the brackets and any <target> part are deleted so only
 * the label or target text stays. getLinkType then classifies the target as email, URL, phone or
 * plain text for the LinkSpan. Mentions of the form <@id> lose their brackets but get no span.
 */
package com.dordavel.channel.plugin.android.util.message_format.message;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.util.Patterns;

import androidx.core.util.Pair;

import com.dordavel.channel.plugin.android.util.RegexUtils;
import com.dordavel.channel.plugin.android.util.message_format.span.LinkSpan;
import com.dordavel.channel.plugin.android.util.message_format.type.LinkType;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkMessage implements MessagePattern {
  private final Pattern linkPattern;
  private final Pattern expendedLinkPattern;
  private final Pattern mentionPattern;
  private int linkColor;

  public LinkMessage(int linkColor) {
    linkPattern = Pattern.compile("(\\[[^\\n<>\\[\\]]+])?<[^\\n<>\\[\\]]+>");
    expendedLinkPattern = Pattern.compile("\\[.+]<.+>");
    mentionPattern = Pattern.compile("<@[a-zA-Z0-9]+>");
    this.linkColor = linkColor;
  }

  private LinkType getLinkType(String link) {
    Matcher webUrlMatcher = Patterns.WEB_URL.matcher(link);
    Matcher emailAddressMatcher = Patterns.EMAIL_ADDRESS.matcher(link);
    Matcher phoneNumberMatcher = Patterns.PHONE.matcher(link);

    // Email is tested first because find() can also hit WEB_URL on an address's domain part.
    if (emailAddressMatcher.find()) {
      return LinkType.EMAIL;
    } else if (webUrlMatcher.find()) {
      return LinkType.URL;
    } else if (phoneNumberMatcher.find()) {
      return LinkType.PHONE;
    }

    return LinkType.PLAIN_TEXT;
  }

  @Override public SpannableStringBuilder parse(SpannableStringBuilder sb) {
    Matcher m = linkPattern.matcher(sb);
    List<Pair<Integer, Integer>> matchList = RegexUtils.getReversedRange(m);
    for (Pair<Integer, Integer> element : matchList) {
      int start = element.first;
      int end = element.second;

      // fetch real link
      String origin = sb.toString().substring(start, end);
      String link;

      if (expendedLinkPattern.matcher(origin).find()) {
        int splitIndex = start + origin.indexOf("]<") + 1;

        link = sb.toString().substring(splitIndex + 1, end - 1);
        sb.delete(splitIndex, end);

        end = splitIndex;
      } else {
        link = sb.toString().substring(start + 1, end - 1);
      }

      // remove the enclosing brackets
      sb.delete(end - 1, end);
      sb.delete(start, start + 1);

      // set link style
      if (mentionPattern.matcher(origin).find() == false) {

        LinkSpan linkSpan = new LinkSpan(link, getLinkType(link), linkColor);
        // After both bracket deletions the text runs from start to end - 2, which is "go" at 0 to
        // 2 in the example above.
        sb.setSpan(linkSpan, start, end - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underLineSpan = new UnderlineSpan();
        sb.setSpan(underLineSpan, start, end - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return sb;
  }
}
