/*
 * Returns the id of the support bot at index 0 of the wrapper's list, or null when the wrapper or
 * list is missing or the list is empty.
 */
package com.dordavel.channel.plugin.android.util;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.wrapper.SupportBotsWrapper;

public class ConditionUtils {

    @Nullable
    public static String getFirstValidSupportBotId(@Nullable SupportBotsWrapper supportBotsWrapper) {
        if (supportBotsWrapper == null || supportBotsWrapper.getSupportBots() == null
                || supportBotsWrapper.getSupportBots().size() <= 0) {
            return null;
        }
        return supportBotsWrapper.getSupportBots().get(0).getId();
    }
}
