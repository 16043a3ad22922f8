package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.rest.Message;

/**
 * A chat row showing one message; the guest's rows (GUEST, SENDING) use the right-hand layout, all
 * others the channel's left-hand one. bind keeps the message and clears what the last one showed.
 */
public abstract class BaseMessageHolder extends RecyclerView.ViewHolder {
    protected Context context;
    @Nullable
    protected Message message;
    protected MessageType type;

    public BaseMessageHolder(View itemView, MessageType type) {
        super(itemView);
        this.context = itemView.getContext();
        this.type = type;
    }

    public static View getItemView(ViewGroup parent, MessageType type) {
        // Only GUEST and SENDING get the guest layout; bots and every other type get the host one.
        int layout = type == MessageType.GUEST || type == MessageType.SENDING
            ? R.layout.ch_plugin_item_message_guest
            : R.layout.ch_plugin_item_message_host;
        // attachToRoot is false because RecyclerView attaches the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * isMergeable is not read here; subclasses use it.
     */
    public void bind(@Nullable Message message, MessageType type, boolean isMergeable) {
        this.message = message;
        this.type = type;
        // Runs after the fields are set, so resetViews and any later setters see this message.
        resetViews();
    }

    /**
     * Hides every part of the row, so bind shows only what this message has.
     */
    public abstract void resetViews();
}
