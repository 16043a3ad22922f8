/*
 * Copies text to the system clipboard through the app context that ChannelIO provides.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dordavel.channel.plugin.android.ChannelIO;

public class ClipboardUtils {

    /**
     * Puts the text on the clipboard; false when there is no clipboard to use.
     */
    public static boolean copyToClipBoard(String text) {
        Context context = ChannelIO.getAppContext();
        // Returns false before the plugin has an app context, so callers can tell the copy did not
        // happen.
        if (context == null) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        // The clip always carries the same fixed label; only the text changes.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}
