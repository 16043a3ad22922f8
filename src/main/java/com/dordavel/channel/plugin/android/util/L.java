/*
 * Logs errors under one tag; a null message is written as the word null.
 */
package com.dordavel.channel.plugin.android.util;

import android.util.Log;

/**
 * The plugin's log.
 */
public class L {
    private static final String TAG = "ChannelIO";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
