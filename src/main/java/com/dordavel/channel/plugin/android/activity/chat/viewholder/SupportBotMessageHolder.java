/*
 * Shows a SupportBotMessageItem through ContentMessageHolder. The bot's message is set as host
 * text and, when the caller allows, its answer buttons are shown as actions.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.chat.listener.OnMessageContentClickListener;
import com.dordavel.channel.plugin.android.activity.chat.model.SupportBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.MessageAction;
import com.dordavel.channel.plugin.android.model.rest.Message;

/**
 * A support bot's question; its answers are offered while it is the last row.
 */
public class SupportBotMessageHolder extends ContentMessageHolder {

    private SupportBotMessageHolder(View view, @Nullable OnMessageContentClickListener listener) {
        super(view, MessageType.SUPPORT_BOT, listener);
    }

    public static SupportBotMessageHolder newInstance(ViewGroup parent, @Nullable OnMessageContentClickListener listener) {
        return new SupportBotMessageHolder(getItemView(parent, MessageType.SUPPORT_BOT), listener);
    }

    public void bind(SupportBotMessageItem item, boolean shouldAction) {
        Message message = item.getMessage();
        // isMergeable is false, so the time and the bot's head are never hidden for joining.
        super.bind(message, MessageType.SUPPORT_BOT, false);
        setHostMessageText(message.getFormattedSpanMessage(), false);
        MessageAction action = message.getAction();
        // Without shouldAction the answer buttons stay removed after the reset, so the caller
        // alone decides when answers are offered.
        if (shouldAction && action != null) {
            setAction(action.getType(), action.getButtons());
        }
    }
}
