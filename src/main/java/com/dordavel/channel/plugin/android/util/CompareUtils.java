/*
 * Null-aware equality and membership checks, and an ordering of Long values that puts nulls first,
 * as used to sort messages by creation time.
 */
package com.dordavel.channel.plugin.android.util;

import androidx.annotation.Nullable;

public class CompareUtils {

    /**
     * Whether the value equals one of the candidates.
     */
    public static boolean exists(@Nullable Object value, Object... candidates) {
        // An empty candidate list gives false, and a null value matches a null candidate.
        for (Object candidate : candidates) {
            if (isSame(value, candidate)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSame(@Nullable Object a, @Nullable Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean oneOf(int value, int... candidates) {
        for (int candidate : candidates) {
            if (value == candidate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders nulls first.
     */
    public static int compare(@Nullable Long a, @Nullable Long b) {
        // For example, compare(null, 5L) is -1 and compare(5L, null) is 1, so items with no time
        // sort before timed ones.
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return Long.compare(a, b);
    }
}
