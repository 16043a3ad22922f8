/*
 * Wraps the chat requests, each named in cancelBy with SHUTDOWN. Most hand their result to the
 * caller's subscriber; read writes its session to UserChatStore, and removeUserChat maps the
 * outcome onto two callbacks. Message pages are requested 30 at a time.
 */
package com.dordavel.channel.plugin.android.action;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.wrapper.MessagesWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.UserChatWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store2.UserChatStore;

import rx.functions.Action0;

/**
 * Requests about one chat: create, fetch, read, remove, and its messages page by page.
 */
public class ChatAction {
    /**
     * Page size for both the newest page and each older page.
     */
    private static final int MESSAGES_PAGE = 30;

    /**
     * Chat creation runs under CREATE_USER_CHAT, the same action used by the push bot and support
     * bot chat creation.
     */
    public static void createUserChat(String pluginId, RestSubscriber<UserChatWrapper> subscriber) {
        Api.createUserChat(pluginId)
            .runBy(ActionType.CREATE_USER_CHAT)
            .cancelBy(ActionType.SHUTDOWN)
            .run(subscriber);
    }

    public static void fetchUserChat(String chatId, RestSubscriber<UserChatWrapper> subscriber) {
        Api.getUserChat(chatId)
            .cancelBy(ActionType.SHUTDOWN)
            .run(subscriber);
    }

    /**
     * The newest page; dropped when the socket goes down, since the chat is fetched again on
     * reconnect.
     */
    public static void fetchMessages(String chatId, RestSubscriber<MessagesWrapper> subscriber) {
        // A null cursor asks for the newest page, not an older one.
        Api.getMessages(chatId, null, MESSAGES_PAGE)
            .cancelBy(ActionType.SOCKET_DISCONNECTED, ActionType.SHUTDOWN)
            .run(subscriber);
    }

    public static void fetchBackwardMessages(String chatId, String backwardId, RestSubscriber<MessagesWrapper> subscriber) {
        // backwardId is passed through as given, with the same page size. The request runs under
        // FETCH_BACKWARD_MESSAGES and is also dropped when the socket goes down.
        Api.getMessages(chatId, backwardId, MESSAGES_PAGE)
            .runBy(ActionType.FETCH_BACKWARD_MESSAGES)
            .cancelBy(ActionType.SOCKET_DISCONNECTED, ActionType.SHUTDOWN)
            .run(subscriber);
    }

    /**
     * Marks the chat read; its new read session goes into the store.
     */
    public static void read(@Nullable String chatId) {
        // A null id returns without any request.
        if (chatId == null) {
            return;
        }
        Api.read(chatId)
            .cancelBy(ActionType.SHUTDOWN)
            .run(new RestSubscriber<UserChatWrapper>() {
                @Override
                public void onSuccess(UserChatWrapper wrapper) {
                    // Only the session: the chat's screen reads again on every change of the chat.
                    if (wrapper != null && wrapper.getSession() != null) {
                        UserChatStore.get().sessions.upsert(wrapper.getSession());
                    }
                }
            });
    }

    public static void removeUserChat(String chatId, Action0 onSuccess, Action0 onFailure) {
        Api.removeUserChat(chatId)
            .cancelBy(ActionType.SHUTDOWN)
            .run(new RestSubscriber<UserChatWrapper>() {
                @Override
                public void onSuccess(UserChatWrapper wrapper) {
                    // The returned chat is ignored; the caller only learns that removal succeeded.
                    onSuccess.call();
                }

                @Override
                public void onError(RetrofitException error) {
                    // Every error, whatever its cause, ends in the same onFailure call.
                    onFailure.call();
                }
            });
    }
}
