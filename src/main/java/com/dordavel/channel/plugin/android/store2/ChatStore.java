package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.store2.state.BooleanState;
import com.dordavel.channel.plugin.android.store2.state.MessagesState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The chat on screen: its messages, the cursor of its older messages, and whether a closed chat's input was opened again.
 */
public class ChatStore extends Store2 {
    /**
     * Also carries the chat id that SocketManager uses to tell on-screen messages apart.
     */
    public final MessagesState messages = new MessagesState();
    /**
     * Cursor for fetching older messages.
     */
    public final State<String> backwardId = new State<>();
    /**
     * Starts false.
     */
    public final BooleanState temporaryInputOpenedState = new BooleanState(false);

    public static ChatStore get() {
        return Store2.getInstance(ChatStore.class);
    }

    @Override
    public void reset() {
        messages.reset();
        backwardId.reset();
        temporaryInputOpenedState.reset();
    }
}
