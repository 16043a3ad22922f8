/*
 * The row for the divider placed at the read time. Its layout carries all of its content, so it
 * has no bind step and nothing to reset when recycled.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;

/**
 * The line above the messages not read yet.
 */
public class NewMessageHolder extends RecyclerView.ViewHolder {

    private NewMessageHolder(View view) {
        super(view);
    }

    public static NewMessageHolder newInstance(ViewGroup parent) {
        return new NewMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_plugin_item_message_new, parent, false));
    }
}
