/*
 * A single no-argument callback for a tap on the new-message alert.
 */
package com.dordavel.channel.plugin.android.activity.chat.listener;

public interface OnNewMessageAlertClickListener {
    void onNewMessageAlertClick();
}
