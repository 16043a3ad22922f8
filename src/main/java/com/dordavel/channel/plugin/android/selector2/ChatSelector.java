/*
 * Builds store bindings for a single chat screen. They cover the chat with its accept-action and
 * temporary-input flags, the welcome content shown before a chat starts, whether the user's own
 * typing should be reported, and which hosts are typing in a given chat. Each method reads several
 * stores through one Binder and reduces their values to what its callback needs.
 */
package com.dordavel.channel.plugin.android.selector2;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.model.SupportBotEntry;
import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store2.ChannelStore;
import com.dordavel.channel.plugin.android.store2.ChatStore;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.SocketStore;
import com.dordavel.channel.plugin.android.store2.SupportBotStore;
import com.dordavel.channel.plugin.android.store2.TimerStore;
import com.dordavel.channel.plugin.android.store2.TypingStore;
import com.dordavel.channel.plugin.android.store2.UserChatStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder1;
import com.dordavel.channel.plugin.android.store2.binder.Binder2;
import com.dordavel.channel.plugin.android.store2.binder.Binder5;
import com.dordavel.channel.plugin.android.store2.binder.Binder6;
import com.dordavel.channel.plugin.android.store2.state.BooleanState;
import com.dordavel.channel.plugin.android.store2.state.EntityMapState;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.state.ExpirableEntityMapState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.util.CompareUtils;
import com.dordavel.channel.plugin.android.util.MessageUtils;
import rx.functions.Action1;
import rx.functions.Action3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatSelector {

    /**
     * The chat is looked up by id in the user chat map on each run. While it is missing or null
     * the callback is not called, so callers get nothing until the chat is stored.
     */
    public static Binder bindChat(@Nullable String chatId, Action3<UserChat, Boolean, Boolean> callback) {
        EntityMapState<UserChat> userChats = UserChatStore.get().userChats;
        State<Channel> channelState = ChannelStore.get().channelState;
        BooleanState typingState = TypingStore.get().typingState;
        State<Long> nowState = TimerStore.get().now;
        BooleanState temporaryInputOpenedState = ChatStore.get().temporaryInputOpenedState;

        return new Binder5<>(userChats, channelState, typingState, nowState, temporaryInputOpenedState)
            .bind((userChatValues, channelValue, typingValue, nowValue, temporaryInputOpenedValue) -> {
                if (userChatValues.containsKey(chatId) && userChatValues.get(chatId) != null) {
                    UserChat userChat = userChatValues.get(chatId);
                    // The accept flag comes from ChannelSelector.shouldAcceptAction, so typing
                    // alone is enough to allow input.
                    callback.call(userChat, ChannelSelector.shouldAcceptAction(channelValue, nowValue, typingValue), temporaryInputOpenedValue);
                }
            });
    }

    /**
     * Reports either a fetch state, a support bot entry or a welcome text, choosing the first case
     * that applies in a fixed order.
     */
    public static Binder bindWelcomeMessage(Action3<FetchState, SupportBotEntry, String> callback) {
        State<Plugin> pluginState = PluginStore.get().pluginState;
        EnumState<FetchState> pluginFetchState = PluginStore.get().pluginFetchState;
        State<SupportBotEntry> supportBotEntryState = SupportBotStore.get().supportBotState;
        EnumState<FetchState> supportBotFetchState = SupportBotStore.get().supportBotFetchState;
        EnumState<CHLocale> localeState = SettingsStore.get().locale;
        State<Guest> guestState = GuestStore.get().guest;

        return new Binder6<>(pluginState, pluginFetchState, supportBotEntryState, supportBotFetchState, localeState, guestState)
            .bind((pluginValue, pluginFetchStateValue, supportBotEntryValue, supportBotFetchStateValue, localeValue, guestValue) -> {
                // Order matters. Support bot loading wins over everything, and a loaded support
                // bot entry wins over the plugin's welcome text. Only when neither applies does
                // the plugin fetch state decide. Example: support bot COMPLETE with no entry,
                // plugin COMPLETE and a null guest gives FAILED. The same with a guest gives a
                // welcome text built for the current locale.
                if (supportBotFetchStateValue != FetchState.COMPLETE) {
                    callback.call(supportBotFetchStateValue, null, null);
                } else if (supportBotEntryValue != null) {
                    callback.call(FetchState.COMPLETE, supportBotEntryValue, null);
                } else if (pluginFetchStateValue != FetchState.COMPLETE) {
                    callback.call(pluginFetchStateValue, null, null);
                } else if (pluginValue != null && guestValue != null) {
                    callback.call(FetchState.COMPLETE, null, MessageUtils.createWelcomeMessage(pluginValue, guestValue, localeValue));
                } else {
                    callback.call(FetchState.FAILED, null, null);
                }
            });
    }

    public static Binder bindTyping(Action1<Boolean> callback) {
        EnumState<SocketStatus> socketStatus = SocketStore.get().socketState;
        ExpirableEntityMapState<Typing> myTypingState = TypingStore.get().myTypingState;

        return new Binder2<>(socketStatus, myTypingState)
            .bind((socketStatusValue, myTypingStateValue) -> {
                // For any socket status other than READY nothing is delivered, not even false.
                // When ready, any entry in the user's own typing map means true, and an empty or
                // null map means false.
                if (socketStatusValue == SocketStatus.READY) {
                    callback.call(myTypingStateValue != null && myTypingStateValue.size() > 0);
                }
            });
    }

    /**
     * Collects the typing entries whose chat id equals chatId; entries with a null chat id never
     * match. An empty list is still delivered when no host is typing in that chat.
     */
    public static Binder bindHostTyping(String chatId, Action1<List<Typing>> callback) {
        ExpirableEntityMapState<Typing> hostTypingState = TypingStore.get().hostTypingState;

        return new Binder1<>(hostTypingState)
            .bind(hostTypingStateValue -> {
                List<Typing> hostTyping = new ArrayList<>();
                for (Typing typing : hostTypingStateValue.values()) {
                    if (typing != null && typing.getChatId() != null && typing.getChatId().equals(chatId)) {
                        hostTyping.add(typing);
                    }
                }
                // Ordered by creation time through CompareUtils.compare, so the delivered order
                // does not depend on the map's iteration order.
                Collections.sort(hostTyping, (typingA, typingB) -> CompareUtils.compare(typingA.getCreatedAt(), typingB.getCreatedAt()));
                callback.call(hostTyping);
            });
    }

}
