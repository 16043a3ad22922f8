/*
 * Passes the socket connection status from SocketStore to a callback through a one-state binder.
 * The status starts as not connected and is set by SocketManager.
 */
package com.dordavel.channel.plugin.android.selector2;

import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.store2.SocketStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder1;
import rx.functions.Action1;

public class SocketSelector {

    public static Binder bindSocket(Action1<SocketStatus> callback) {
        return new Binder1<>(SocketStore.get().socketState).bind(callback);
    }
}
