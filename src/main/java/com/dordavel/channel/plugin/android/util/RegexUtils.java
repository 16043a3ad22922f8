package com.dordavel.channel.plugin.android.util;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

public class RegexUtils {

    /**
     * Start and end of every match, last match first, so they can be edited from the end without
     * moving the others.
     */
    public static List<Pair<Integer, Integer>> getReversedRange(Matcher matcher) {
        List<Pair<Integer, Integer>> ranges = new ArrayList<>();
        while (matcher.find()) {
            ranges.add(new Pair<>(matcher.start(), matcher.end()));
        }
        // Reversed so that replacing a later match cannot shift the offsets of earlier ones. The
        // search starts wherever the matcher is now, so pass a fresh or reset matcher. No match
        // gives an empty list.
        Collections.reverse(ranges);
        return ranges;
    }
}
