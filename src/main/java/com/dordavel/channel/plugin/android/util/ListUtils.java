/*
 * Tells whether a list has at least one item; null counts as empty.
 */
package com.dordavel.channel.plugin.android.util;

import androidx.annotation.Nullable;

import java.util.List;

public class ListUtils {

    public static boolean hasItems(@Nullable List<?> list) {
        return list != null && !list.isEmpty();
    }
}
