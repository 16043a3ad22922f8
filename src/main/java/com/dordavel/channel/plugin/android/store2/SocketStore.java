/*
 * Holds the socket status, NOT_CONNECTED at first and after reset. SocketManager moves it through
 * CONNECTING, READY and DISCONNECTED, and sends frames only in READY.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.store2.state.EnumState;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The state of the socket connection.
 */
public class SocketStore extends Store2 {
    public final EnumState<SocketStatus> socketState = new EnumState<>(SocketStatus.NOT_CONNECTED);

    public static SocketStore get() {
        return Store2.getInstance(SocketStore.class);
    }

    @Override
    public void reset() {
        socketState.reset();
    }
}
