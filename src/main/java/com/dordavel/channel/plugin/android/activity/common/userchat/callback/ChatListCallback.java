/*
 * A SortedList callback that ranks chat items and turns each insert, remove, move and change into
 * the matching notify call on the RecyclerView adapter.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.callback;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.util.CompareUtils;

/**
 * Orders a chat list newest first and tells the adapter each change. Rows are the same row when
 * type and id match.
 */
public class ChatListCallback extends SortedList.Callback<ChatItem> {
    private final RecyclerView.Adapter<?> adapter;

    public ChatListCallback(Object adapter) {
        // The cast throws ClassCastException if the object is not a RecyclerView.Adapter.
        this.adapter = (RecyclerView.Adapter<?>) adapter;
    }

    @Override
    public int compare(ChatItem o1, ChatItem o2) {
        // The arguments are swapped, so a larger updatedAt sorts first; ties fall back to the id
        // as a string, e.g. ids a and b keep a above b.
        int result = CompareUtils.compare(o2.getUpdatedAt(), o1.getUpdatedAt());
        if (result == 0) {
            result = String.valueOf(o1.getId()).compareTo(String.valueOf(o2.getId()));
        }
        return result;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count) {
        adapter.notifyItemRangeChanged(position, count);
    }

    @Override
    public boolean areContentsTheSame(ChatItem oldItem, ChatItem newItem) {
        // Always false, so adding an item that matches an existing one always reports it as
        // changed and its row is rebound.
        return false;
    }

    @Override
    public boolean areItemsTheSame(ChatItem item1, ChatItem item2) {
        return item1.getType() == item2.getType() && CompareUtils.isSame(item1.getId(), item2.getId());
    }
}
