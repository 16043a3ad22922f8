/*
 * Keeps the chat screen's items in a SortedList and serves them to a RecyclerView. Incoming
 * messages go through purifyMessages, which turns them into message, date and profile-bot items
 * plus an optional new-message divider, before they are added or swapped in. The SortedList's
 * callback is built with this adapter, and batched updates group multi-step changes. The view type
 * is the item's MessageType as an int. onCreateViewHolder maps it back to a holder class, and
 * onBindViewHolder casts the holder to that same class, so the two switches must stay in step. A
 * single TypingItem is created once and reused by setMessages and setTypings.
 */
package com.dordavel.channel.plugin.android.activity.chat3;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.dordavel.channel.plugin.android.activity.base.SortableItem;
import com.dordavel.channel.plugin.android.activity.base.SortedListCallback;
import com.dordavel.channel.plugin.android.activity.chat.listener.OnMessageContentClickListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.DateItem;
import com.dordavel.channel.plugin.android.activity.chat.model.InitMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.LogMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.NewMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.PushBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendingMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SupportBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.TypingItem;
import com.dordavel.channel.plugin.android.activity.chat.model.WelcomeMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.ChatMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.DateDividerHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.LogMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.NewMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.PushBotMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.SendingMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.SupportBotMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.TypingHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.WelcomeMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat3.contract.ChatAdapterContract;
import com.dordavel.channel.plugin.android.activity.chat3.listener.OnProfileUpdateRequestListener;
import com.dordavel.channel.plugin.android.activity.chat3.model.ProfileBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat3.viewholder.ProfileBotMessageHolder;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.util.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ChatAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements
        ChatAdapterContract.View,
        ChatAdapterContract.Model {
    /**
     * Passed only to profile-bot holders. Each holder gets the listener current when it is
     * created, so a later setter call reaches only holders created afterwards.
     */
    @Nullable
    private OnProfileUpdateRequestListener onProfileUpdateRequestListener;
    /**
     * Given to host, guest, sending, support-bot and push-bot holders when they are created.
     */
    @Nullable
    private OnMessageContentClickListener onMessageContentClickListener;

    /**
     * Set by the first non-null setInitMessage call and never cleared, not even when
     * replaceInitMessageItem removes it from the list.
     */
    @Nullable
    private InitMessageItem initMessageItem = null;
    /**
     * Date divider created alongside initMessageItem from its creation time, so both can be
     * removed together.
     */
    @Nullable
    private DateItem initDateItem = null;
    /**
     * Sort order and duplicate detection come from the items themselves and from
     * SortedListCallback, not from this class.
     */
    private SortedList<MessageItem> items = new SortedList<>(MessageItem.class, new SortedListCallback(this, false));

    /**
     * One instance for the adapter's whole life, so each update goes to the same entry rather than
     * adding new ones.
     */
    @NonNull
    private final TypingItem typingItem;

    public ChatAdapter() {
        typingItem = new TypingItem();
        // The typing row is present from the start, before any message arrives.
        items.add(typingItem);
    }

    /**
     * Bounds-checked lookup: any position outside 0..size-1 yields null. Neighbour lookups such as
     * position - 1 at the first row rely on this.
     */
    @Nullable
    private MessageItem getItem(int position) {
        if (position < 0) {
            return null;
        }
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Treats the second-to-last slot as the last one, the same slot getLastMessageItemKey reads.
     * With 5 items, only position 3 counts.
     */
    private boolean isLastPosition(int position) {
        return position == (getItemCount() - 2);
    }

    /**
     * Turns raw messages into display items. Null messages are skipped. A message with a log that
     * is not deleted adds no item, but its time still widens the min/max range. Every other
     * message adds a chat item, a date item for its time and, if it has a profile bot, a
     * profile-bot item. Any duplicate date items are handed on to the SortedList unchanged.
     */
    @NonNull
    private List<MessageItem> purifyMessages(Collection<Message> messages, @Nullable Session session) {
        List<MessageItem> messageItems = new ArrayList<>();
        long minCreatedAt = Long.MAX_VALUE;
        long maxCreatedAt = Long.MIN_VALUE;

        for (Message message : messages) {
            if (message == null) {
                continue;
            }
            minCreatedAt = Math.min(minCreatedAt, message.getCreatedAt());
            maxCreatedAt = Math.max(maxCreatedAt, message.getCreatedAt());
            if (message.getLog() != null && !message.isDeleted()) {
                continue;
            }

            messageItems.add(
                new ChatMessageItem(message)
            );
            messageItems.add(
                new DateItem(message.getCreatedAt())
            );
            if (message.getProfileBot() != null) {
                messageItems.add(
                    new ProfileBotMessageItem(message)
                );
            }
        }
        // The divider is added only when the read time falls strictly inside the batch's time
        // range. For messages at 100, 200 and 300, a read time of 150 adds it, but 100 or 300 does
        // not. An empty batch leaves min at MAX_VALUE and max at MIN_VALUE, so no divider is
        // added.
        if (session != null && session.getReadAt() != null) {
            if (minCreatedAt < session.getReadAt() && session.getReadAt() < maxCreatedAt) {
                messageItems.add(
                    new NewMessageItem(session.getReadAt())
                );
            }
        }

        return messageItems;
    }

    @Override
    public void addMessage(Message message) {
        // No session is passed, so a single message never produces a new-message divider.
        addMessages(Collections.singleton(message), null);
    }

    @Override
    public void addMessageItem(MessageItem item) {
        items.add(item);
    }

    @Override
    public void addMessageItems(Collection<? extends MessageItem> newItems) {
        // The cast is unchecked. It is accepted because every element is a MessageItem.
        items.addAll((Collection<MessageItem>) newItems);
    }

    @Override
    public void addMessages(Collection<Message> messages, @Nullable Session session) {
        List<MessageItem> messageItems = purifyMessages(messages, session);

        // Batching groups the inserts and the removals below into one combined update.
        items.beginBatchedUpdates();
        for (MessageItem messageItem : messageItems) {
            items.add(messageItem);
        }
        // A confirmed message from a "User" or "Veil" sender replaces its pending sending item.
        // The removal goes through an item equal to a dummy built from the message's request id.
        // Other senders, and request ids for which createDummy returns null, leave the list
        // untouched.
        for (Message message : messages) {
            if (message == null) {
                continue;
            }
            if (!CompareUtils.exists(message.getPersonType(), "User", "Veil")) {
                continue;
            }
            SendingMessageItem dummyItem = SendingMessageItem.createDummy(message.getRequestId());
            if (dummyItem != null) {
                items.remove(dummyItem);
            }
        }
        items.endBatchedUpdates();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The int must round-trip through MessageType.fromId in onCreateViewHolder.
        return items.get(position)
                    .getType()
                    .toInt();
    }

    @Override
    @Nullable
    public Message getLastMessage() {
        // The first index equals the size, which getItem maps to null, so the scan really begins
        // at the last item. It walks backward and returns the newest HOST item's message. GUEST
        // items are passed over, and the result is null if there is no HOST item.
        for (int i = getItemCount(); 0 <= i; i--) {
            MessageItem item = getItem(i);
            if (item == null) {
                continue;
            }
            if (item.getType() == MessageType.HOST) {
                return ((ChatMessageItem) item).getMessage();
            }
        }
        return null;
    }

    @Override
    @Nullable
    public Long getLastMessageItemKey() {
        // Reads the second-to-last slot. With fewer than two items the index is negative, so the
        // result is null.
        SortableItem item = getItem(getItemCount() - 2);
        if (item != null) {
            return item.getPrimaryKey();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class is assumed to match the item's type, because onCreateViewHolder made
        // it from the same type id.
        MessageItem item = items.get(position);
        switch (item.getType()) {
            case HOST:
            case GUEST: {
                ChatMessageItem messageItem = (ChatMessageItem) item;
                ((ChatMessageHolder) holder).bind(
                    messageItem,
                    messageItem.isConnected(getItem(position - 1)),
                    isLastPosition(position)
                );
                break;
            }
            case DATE: {
                ((DateDividerHolder) holder).bind((DateItem) item);
                break;
            }
            case LOG: {
                ((LogMessageHolder) holder).bind((LogMessageItem) item);
                break;
            }
            case NEW_MESSAGE_DIVIDER: {
                // The divider shows no per-item data, so nothing is bound.
                break;
            }
            case SENDING: {
                SendingMessageItem messageItem = (SendingMessageItem) item;
                ((SendingMessageHolder) holder).bind(
                    messageItem,
                    messageItem.isConnected(getItem(position - 1))
                );
                break;
            }
            case TYPING: {
                ((TypingHolder) holder).bind((TypingItem) item);
                break;
            }
            case WELCOME: {
                WelcomeMessageItem messageItem = (WelcomeMessageItem) item;
                ((WelcomeMessageHolder) holder).bind(messageItem);
                break;
            }
            case PROFILE_BOT: {
                ProfileBotMessageItem messageItem = (ProfileBotMessageItem) item;
                ((ProfileBotMessageHolder) holder).bind(messageItem);
                break;
            }
            case SUPPORT_BOT: {
                SupportBotMessageItem messageItem = (SupportBotMessageItem) item;
                ((SupportBotMessageHolder) holder).bind(
                    messageItem,
                    isLastPosition(position)
                );
                break;
            }
            case PUSH_BOT: {
                PushBotMessageItem messageItem = (PushBotMessageItem) item;
                ((PushBotMessageHolder) holder).bind(messageItem);
                break;
            }
        }
    }

    @Override
    @Nullable
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Types with no case here end in a null return.
        MessageType messageType = MessageType.fromId(i);
        switch (messageType) {
            case HOST:
            case GUEST: {
                return ChatMessageHolder.newInstance(
                    viewGroup,
                    messageType,
                    onMessageContentClickListener
                );
            }
            case SENDING: {
                return SendingMessageHolder.newInstance(
                    viewGroup,
                    messageType,
                    onMessageContentClickListener
                );
            }
            case WELCOME: {
                return WelcomeMessageHolder.newInstance(viewGroup);
            }
            case NEW_MESSAGE_DIVIDER: {
                return NewMessageHolder.newInstance(viewGroup);
            }
            case LOG: {
                return LogMessageHolder.newInstance(viewGroup);
            }
            case DATE: {
                return DateDividerHolder.newInstance(viewGroup);
            }
            case TYPING: {
                return TypingHolder.newInstance(viewGroup);
            }
            case PROFILE_BOT: {
                return ProfileBotMessageHolder.newInstance(
                    viewGroup,
                    onProfileUpdateRequestListener
                );
            }
            case SUPPORT_BOT: {
                return SupportBotMessageHolder.newInstance(
                    viewGroup,
                    onMessageContentClickListener
                );
            }
            case PUSH_BOT: {
                return PushBotMessageHolder.newInstance(
                    viewGroup,
                    onMessageContentClickListener
                );
            }
        }
        return null;
    }

    @Override
    public void removeMessageItem(MessageItem item) {
        items.remove(item);
    }

    @Override
    public void replaceInitMessageItem(Message message) {
        // Only the list entries are removed. Both fields stay set, so a later setInitMessage call
        // does nothing.
        if (initMessageItem != null) {
            items.remove(initMessageItem);
        }
        if (initDateItem != null) {
            items.remove(initDateItem);
        }
        // The replacement goes through addMessages without a session, so it also clears any
        // matching sending item.
        if (message != null) {
            addMessages(Collections.singleton(message), null);
        }
    }

    @Override
    public void replaceMessageItem(MessageItem newItem, MessageItem oldItem) {
        // Removing before adding, in one batch, turns the swap into a single grouped change
        // instead of two separate notifications.
        items.beginBatchedUpdates();
        items.remove(oldItem);
        items.add(newItem);
        items.endBatchedUpdates();
    }

    @Override
    public void setInitMessage(InitMessageItem itemItem) {
        // Only the first non-null item takes effect. Later calls are ignored while initMessageItem
        // is set, even after replaceInitMessageItem has removed it from the list.
        if (itemItem != null && initMessageItem == null) {
            initMessageItem = itemItem;
            initDateItem = new DateItem(
                itemItem.getCreatedAt()
            );

            items.beginBatchedUpdates();
            items.add(itemItem);
            items.add(initDateItem);
            items.endBatchedUpdates();
        }
    }

    @Override
    public void setMessages(Collection<Message> messages, Collection<SendingMessageItem> sendingItems, @Nullable Session session) {
        // replaceAll keeps only the given items. The init message and its date item are not
        // re-added here, so they leave the list, and the typing row and pending sending items are
        // put back explicitly.
        List<MessageItem> messageItems = purifyMessages(messages, session);

        messageItems.add(typingItem);
        messageItems.addAll(sendingItems);

        items.replaceAll(messageItems);
    }

    public void setOnMessageContentClickListener(@Nullable OnMessageContentClickListener listener) {
        onMessageContentClickListener = listener;
    }

    public void setOnProfileUpdateRequestListener(@Nullable OnProfileUpdateRequestListener listener) {
        onProfileUpdateRequestListener = listener;
    }

    @Override
    public void setTypings(List<Typing> typings) {
        // The value returned by setTypings is re-added through the SortedList, so the typing row's
        // change goes out through the list's callback.
        addMessageItem(
            typingItem.setTypings(typings)
        );
    }
}
