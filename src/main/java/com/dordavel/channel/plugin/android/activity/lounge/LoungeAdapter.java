/*
 * Holds every chat item in a SortedList whose ChatListCallback reports changes to this adapter,
 * but exposes only the first three sorted items to the RecyclerView. The presenter replaces the
 * whole list through updateChatItems. Each ChatHolder is created with the listener current at that
 * moment.
 */
package com.dordavel.channel.plugin.android.activity.lounge;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.dordavel.channel.plugin.android.activity.common.userchat.callback.ChatListCallback;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.viewholder.ChatHolder;
import com.dordavel.channel.plugin.android.activity.lounge.contract.LoungeAdapterContract;

import java.util.List;

public class LoungeAdapter extends RecyclerView.Adapter<ChatHolder> implements
    LoungeAdapterContract.View,
    LoungeAdapterContract.Model {

  @NonNull private SortedList<ChatItem> items;
  /**
   * Holders receive this listener only when created, so it must be set before the RecyclerView
   * creates holders; the activity does this before attaching the adapter.
   */
  @Nullable private OnChatClickListener listener;

  public LoungeAdapter() {
    super();
    this.items = new SortedList<>(ChatItem.class, new ChatListCallback(this));
  }

  @Override
  public int getItemCount() {
    // Caps the visible rows at three: 5 stored items show 3, and 2 show 2. The positions bound are
    // always the first entries in sorted order.
    return Math.min(items.size(), 3);
  }

  public void setListener(@Nullable OnChatClickListener listener) {
    this.listener = listener;
  }

  @Override public void updateChatItems(List<ChatItem> items) {
    // replaceAll swaps the whole contents, and the SortedList callback notifies this adapter of
    // the resulting changes.
    this.items.replaceAll(items);
  }

  @Override
  public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
    holder.bind(items.get(position));
  }

  @NonNull
  @Override
  public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return ChatHolder.newInstance(parent, listener);
  }
}
