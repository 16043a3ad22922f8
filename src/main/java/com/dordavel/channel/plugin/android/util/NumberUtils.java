package com.dordavel.channel.plugin.android.util;

public class NumberUtils {

    /**
     * The value kept within min and max.
     */
    public static int bewteen(int value, int min, int max) {
        // bewteen(15, 0, 10) gives 10; when min exceeds max, min wins.
        return Math.max(min, Math.min(max, value));
    }
}
