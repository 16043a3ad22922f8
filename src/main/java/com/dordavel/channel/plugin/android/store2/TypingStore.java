package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.store2.state.BooleanState;
import com.dordavel.channel.plugin.android.store2.state.ExpirableEntityMapState;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * Typing signs: the guest's own (sent to the server while it lasts) and the managers' (shown in the chat).
 */
public class TypingStore extends Store2 {
    /** A sign lasts this long unless a newer one of the same person replaces it. */
    private static final long MY_TYPING_MILLIS = 3_000L;
    /**
     * A manager's sign lasts 15 seconds, five times as long as the guest's own 3-second sign.
     */
    private static final long HOST_TYPING_MILLIS = 15_000L;

    public final ExpirableEntityMapState<Typing> myTypingState =
        new ExpirableEntityMapState<>(Typing::getKey, Typing::getCreatedAt, MY_TYPING_MILLIS);
    /**
     * A manager sign without a creation time is timed from now; a null time would count from 0 and
     * be dropped at once.
     */
    public final ExpirableEntityMapState<Typing> hostTypingState = new ExpirableEntityMapState<>(Typing::getKey,
        typing -> typing.getCreatedAt() != null ? typing.getCreatedAt() : TimeUtils.getCurrentTime(), HOST_TYPING_MILLIS);
    /** Whether someone of the channel is typing to the guest, which lets the guest answer off hours. */
    public final BooleanState typingState = new BooleanState(false);

    public static TypingStore get() {
        return Store2.getInstance(TypingStore.class);
    }

    @Override
    public void reset() {
        myTypingState.reset();
        hostTypingState.reset();
        typingState.reset();
    }
}
