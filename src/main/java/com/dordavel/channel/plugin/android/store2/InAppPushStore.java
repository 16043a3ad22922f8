package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.etc.InAppPushItem;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The new message of another chat to show as an in-app popup; null when none.
 */
public class InAppPushStore extends Store2 {
    /**
     * SocketManager sets this for a channel message in a chat not on screen.
     */
    public final State<InAppPushItem> inAppPushItem = new State<>();

    public static InAppPushStore get() {
        return Store2.getInstance(InAppPushStore.class);
    }

    @Override
    public void reset() {
        inAppPushItem.reset();
    }
}
