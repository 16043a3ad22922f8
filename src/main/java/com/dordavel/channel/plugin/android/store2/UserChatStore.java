/*
 * Keeps three maps: the guest's chats keyed by their id, and one message and one session per chat,
 * both keyed by chat id. It also keeps the fetch state of the chat list. reset empties all three
 * maps and puts the fetch state back to LOADING, and each of the four tells its own listeners.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.store2.state.EntityMapState;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.state.UpdatableMapState;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The guest's chats by id, with each chat's last message and read session by chat id.
 */
public class UserChatStore extends Store2 {
    public final EntityMapState<UserChat> userChats = new EntityMapState<>(UserChat::getId);
    /**
     * Keyed by chat id, so a later message of the same chat replaces the earlier one.
     */
    public final UpdatableMapState<Message> messages = new UpdatableMapState<>(Message::getChatId);
    public final UpdatableMapState<Session> sessions = new UpdatableMapState<>(Session::getChatId);
    public final EnumState<FetchState> userChatsFetchState = new EnumState<>(FetchState.LOADING);

    public static UserChatStore get() {
        return Store2.getInstance(UserChatStore.class);
    }

    @Override
    public void reset() {
        userChats.reset();
        messages.reset();
        sessions.reset();
        userChatsFetchState.reset();
    }
}
