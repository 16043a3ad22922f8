/*
 * Fetches the user's chat list from the API and spreads the response across the bot, manager and
 * user-chat stores. The fetch state is set to LOADING before the request. An error sets it to
 * FAILED, and a success sets it to COMPLETE once every store is filled. The request is tagged with
 * REQUEST_USER_CHATS and given socket disconnect, messenger close and shutdown as action types to
 * cancel on.
 */
package com.dordavel.channel.plugin.android.action;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.wrapper.UserChatsWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store2.BotStore;
import com.dordavel.channel.plugin.android.store2.ManagerStore;
import com.dordavel.channel.plugin.android.store2.UserChatStore;
import com.dordavel.channel.plugin.android.store2.base.Store2;

public class UserChatAction {
    public static void fetchUserChats(boolean isPushEnabled) {
        Store2.getInstance(UserChatStore.class).userChatsFetchState.set(FetchState.LOADING);

        // Asks for at most 50 chats, sorted by updatedAt newest first; isPushEnabled is passed
        // through unchanged.
        Api.getUserChats("updatedAt", "DESC", 50, isPushEnabled)
                .runBy(ActionType.REQUEST_USER_CHATS)
                .cancelBy(ActionType.SOCKET_DISCONNECTED, ActionType.MESSENGER_CLOSED, ActionType.SHUTDOWN)
                .run(new RestSubscriber<UserChatsWrapper>() {
                    @Override
                    public void onError(RetrofitException error) {
                        Store2.getInstance(UserChatStore.class).userChatsFetchState.set(FetchState.FAILED);
                    }

                    @Override
                    public void onSuccess(@NonNull UserChatsWrapper wrapper) {
                        // The wrapper's own set() runs before any store is touched.
                        wrapper.set();

                        // Bots and managers go through add, while messages, sessions and user
                        // chats go through set.
                        Store2.getInstance(BotStore.class).bots.add(wrapper.getBots());
                        Store2.getInstance(ManagerStore.class).managers.add(wrapper.getManagers());
                        Store2.getInstance(UserChatStore.class).messages.set(wrapper.getMessages());
                        Store2.getInstance(UserChatStore.class).sessions.set(wrapper.getSessions());
                        Store2.getInstance(UserChatStore.class).userChats.set(wrapper.getUserChats());
                        // COMPLETE is set last, so anything watching the fetch state sees the
                        // other stores already filled.
                        Store2.getInstance(UserChatStore.class).userChatsFetchState.set(FetchState.COMPLETE);
                    }
                });
    }
}
