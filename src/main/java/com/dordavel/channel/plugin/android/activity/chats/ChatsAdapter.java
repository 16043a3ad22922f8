/*
 * Holds chat items in a SortedList and binds each one to a ChatHolder for the RecyclerView. The
 * list's ChatListCallback is given this adapter, so it decides item order and sends change notices
 * back here. The presenter replaces the whole contents through updateChatItems.
 */
package com.dordavel.channel.plugin.android.activity.chats;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.dordavel.channel.plugin.android.activity.chats.contract.ChatsAdapterContract;
import com.dordavel.channel.plugin.android.activity.common.userchat.callback.ChatListCallback;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.viewholder.ChatHolder;

import java.util.List;

public class ChatsAdapter extends RecyclerView.Adapter<ChatHolder>
        implements ChatsAdapterContract.View, ChatsAdapterContract.Model {

    @NonNull
    private SortedList<ChatItem> items;

    @Nullable
    private OnChatClickListener listener;

    public ChatsAdapter() {
        // The callback needs the adapter so it can forward insert, remove and change events to it.
        this.items = new SortedList<>(ChatItem.class, new ChatListCallback(this));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holders receive the listener when they are created, so this must be called before the first
     * layout. Holders made earlier keep the old listener.
     */
    public void setListener(@Nullable OnChatClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateChatItems(List<ChatItem> items) {
        // replaceAll swaps the full contents in one go, and the callback decides which rows
        // changed.
        this.items.replaceAll(items);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder takes the current listener, which may be null, at creation time.
        return ChatHolder.newInstance(parent, this.listener);
    }
}
