/*
 * Builds the bindings behind the chat list. bindChats merges push bot items and user chats, each
 * with its last message, session and resolved host, into an opened and a closed list. binderHost
 * picks the profile to show for one chat's host, falling back to the channel.
 * bindUserChatsFetchState forwards the fetch state of the user chat list.
 */
package com.dordavel.channel.plugin.android.selector2;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.PushBotChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.UserChatItem;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store2.BotStore;
import com.dordavel.channel.plugin.android.store2.ChannelStore;
import com.dordavel.channel.plugin.android.store2.ManagerStore;
import com.dordavel.channel.plugin.android.store2.PushBotStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.UserChatStore;
import com.dordavel.channel.plugin.android.store2.base.Store2;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder1;
import com.dordavel.channel.plugin.android.store2.binder.Binder3;
import com.dordavel.channel.plugin.android.store2.binder.Binder8;
import com.dordavel.channel.plugin.android.store2.state.BooleanState;
import com.dordavel.channel.plugin.android.store2.state.EntityMapState;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.state.MapState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.store2.state.UpdatableMapState;
import rx.functions.Action1;
import rx.functions.Action2;

import java.util.ArrayList;
import java.util.List;

public class ChatsSelector {

    public static Binder bindChats(Action2<List<ChatItem>, List<ChatItem>> callback) {
        EntityMapState<PushBotItem> pushBots = PushBotStore.get().pushBots;
        EntityMapState<UserChat> userChats = UserChatStore.get().userChats;
        UpdatableMapState<Session> sessionState = UserChatStore.get().sessions;
        MapState<Message> messages = UserChatStore.get().messages;
        EntityMapState<Manager> managers = ManagerStore.get().managers;
        EntityMapState<Bot> bots = BotStore.get().bots;
        State<String> defaultBotId = Store2.getInstance(BotStore.class).defaultBotId;
        BooleanState showClosedChat = SettingsStore.get().showClosedChat;

        // Eight states feed one lambda. Both lists are rebuilt from scratch on each run, so
        // nothing carries over between runs.
        return new Binder8<>(pushBots, userChats, sessionState, messages, managers, bots, defaultBotId, showClosedChat)
            .bind((pushBotsValue, userChatsValue, sessions, messagesValue,
                   managersValue, botsValue, defaultBotIdValue, showClosedChatValue) -> {

                List<ChatItem> openedChats = new ArrayList<>();
                List<ChatItem> closedChats = new ArrayList<>();

                // Active push bots go into the opened list ahead of every user chat. Inactive ones
                // are left out entirely.
                for (PushBotItem pushBot : pushBotsValue.values()) {
                    if (pushBot.isActive()) {
                        openedChats.add(new PushBotChatItem(pushBot));
                    }
                }

                for (UserChat userChat : userChatsValue.values()) {
                    // Chats in the removed state appear in neither list.
                    if (userChat.isStateRemoved()) {
                        continue;
                    }
                    // Last message and session are both keyed by chat id and may be null;
                    // UserChatItem receives them as they are.
                    Message lastMessage = messagesValue.get(userChat.getId());
                    Session session = sessions.get(userChat.getId());
                    ProfileEntity host = null;

                    // Host type chooses which map the host id is looked up in; any other host type
                    // leaves the host null at this point.
                    if ("Manager".equals(userChat.getHostType())) {
                        host = managersValue.get(userChat.getHostId());
                    } else if ("Bot".equals(userChat.getHostType())) {
                        host = botsValue.get(userChat.getHostId());
                    }

                    // A missing or unknown host falls back to the default bot when one is set;
                    // with no default, the item has a null host. Example: a chat with host type
                    // "Manager" whose manager is not loaded shows the default bot.
                    if (host == null && defaultBotIdValue != null) {
                        host = botsValue.get(defaultBotIdValue);
                    }

                    UserChatItem chatItem = new UserChatItem(userChat, lastMessage, session, host);

                    // A closed chat goes to the closed list only when closed chats are shown;
                    // otherwise it is dropped. Every chat that is not closed goes to the opened
                    // list. Order within each list follows the maps' iteration order.
                    if (showClosedChatValue && userChat.isStateClosed()) {
                        closedChats.add(chatItem);
                    } else if (!userChat.isStateClosed()) {
                        openedChats.add(chatItem);
                    }
                }
                callback.call(openedChats, closedChats);
            });
    }

    /**
     * Yields the chat's manager and its online flag when the chat is hosted by a loaded manager.
     * In every other case it yields the channel with a null flag. Example: a chat hosted by a bot,
     * or a null chatId, gives the channel and null.
     */
    public static Binder binderHost(@Nullable String chatId, Action2<ProfileEntity, Boolean> callback) {
        EntityMapState<UserChat> userChatsState = UserChatStore.get().userChats;
        EntityMapState<Manager> managersState = ManagerStore.get().managers;
        State<Channel> channelState = Store2.getInstance(ChannelStore.class).channelState;

        return new Binder3<>(userChatsState, managersState, channelState)
            .bind((userChatsValue, managersValue, channelValue) -> {
                UserChat userChat = chatId != null ? userChatsValue.get(chatId) : null;
                if (userChat == null) {
                    callback.call(channelValue, null);
                } else {
                    Manager manager = "Manager".equals(userChat.getHostType()) && userChat.getHostId() != null
                        ? managersValue.get(userChat.getHostId())
                        : null;
                    if (manager != null) {
                        callback.call(manager, manager.getOnline());
                    } else {
                        callback.call(channelValue, null);
                    }
                }
            });
    }

    public static Binder bindUserChatsFetchState(Action1<FetchState> callback) {
        EnumState<FetchState> userChatsFetchState = UserChatStore.get().userChatsFetchState;

        // Passes the fetch state through unchanged.
        return new Binder1<>(userChatsFetchState).bind(callback);
    }

}
