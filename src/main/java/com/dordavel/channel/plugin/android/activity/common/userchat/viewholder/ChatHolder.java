/*
 * Shows one chat as a row in a RecyclerView. newInstance inflates the row and sends taps and long
 * presses to the listener. bind fills the avatar, name, time, last message and unread badge from a
 * ChatItem. The item bound last is kept, so the click handlers report the chat the reused row
 * shows now.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;

/**
 * A chat in a chat list: who hosts it, its last message, when, and how many messages wait.
 */
public class ChatHolder extends RecyclerView.ViewHolder {
    private final AvatarLayout avatar;
    private final TextView textName;
    private final TextView textTime;
    private final TextView textMessage;
    private final TextView textBadge;
    /**
     * Null until the first bind, so clicks before then are ignored.
     */
    @Nullable
    private ChatItem item;

    private ChatHolder(View view, @Nullable OnChatClickListener listener) {
        super(view);
        avatar = view.findViewById(R.id.ch_avatar_chat);
        textName = view.findViewById(R.id.ch_text_chat_name);
        textTime = view.findViewById(R.id.ch_text_chat_time);
        textMessage = view.findViewById(R.id.ch_text_chat_message);
        textBadge = view.findViewById(R.id.ch_text_chat_badge);
        view.setOnClickListener(v -> {
            if (listener != null && item != null) {
                listener.onChatItemClick(item);
            }
        });
        // Returns true to consume the long press only when it reached the listener; with no
        // listener or item, false leaves the press to the view.
        view.setOnLongClickListener(v -> {
            if (listener != null && item != null) {
                listener.onChatItemLongClick(item);
                return true;
            }
            return false;
        });
    }

    public static ChatHolder newInstance(ViewGroup parent, @Nullable OnChatClickListener listener) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_plugin_item_chat, parent, false);
        return new ChatHolder(view, listener);
    }

    public void bind(ChatItem item) {
        this.item = item;
        avatar.set(item.getProfile());
        // Falls back to the unknown-name text when there is no profile or the profile has no name.
        textName.setText(item.getProfile() != null && item.getProfile().getName() != null
            ? item.getProfile().getName() : ResUtils.getUnknown());
        textTime.setText(TimeUtils.getTime(item.getUpdatedAt()));
        textMessage.setText(item.getLastMessage());
        int count = item.getAlertCount();
        // A count of zero or less hides the badge. The text is still set on every bind, so a
        // reused row always gets this item's value.
        textBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        textBadge.setText(Utils.getCount(count, true));
    }
}
