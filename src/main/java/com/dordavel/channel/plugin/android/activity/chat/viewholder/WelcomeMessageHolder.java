/*
 * Shows a WelcomeMessageItem's message as host text in the channel's left-hand layout. No click
 * listener is given, so taps on its content do nothing.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.activity.chat.model.WelcomeMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;

/**
 * The plugin's greeting at the top of a new chat, written by the default bot.
 */
public class WelcomeMessageHolder extends ContentMessageHolder {

    private WelcomeMessageHolder(View view) {
        super(view, MessageType.WELCOME, null);
    }

    public static WelcomeMessageHolder newInstance(ViewGroup parent) {
        return new WelcomeMessageHolder(getItemView(parent, MessageType.WELCOME));
    }

    public void bind(WelcomeMessageItem item) {
        // isMergeable false keeps the time and the head visible.
        super.bind(item.getMessage(), MessageType.WELCOME, false);
        setHostMessageText(item.getMessage().getFormattedSpanMessage(), false);
    }
}
