/*
 * Holds the draft answer to a profile bot question: the field key being filled, its value of any
 * type, whether the input should take focus, and the send state. requestState starts as COMPLETE
 * rather than LOADING, so a fresh store shows no send in progress.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.store2.state.BooleanState;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * What the guest is typing into a profile bot question in the chat, and how its sending went.
 */
public class ProfileBotStore extends Store2 {
    public final State<String> inputKey = new State<>();
    public final State<Object> inputValue = new State<>();
    public final BooleanState requestFocus = new BooleanState(false);
    public final EnumState<FetchState> requestState = new EnumState<>(FetchState.COMPLETE);

    public static ProfileBotStore get() {
        return Store2.getInstance(ProfileBotStore.class);
    }

    @Override
    public void reset() {
        inputKey.reset();
        inputValue.reset();
        requestFocus.reset();
        requestState.reset();
    }
}
