/*
 * Keeps the guest in one state, read by the selectors and replaced by SocketManager on each guest
 * event. reset empties it.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The guest as the server last sent it.
 */
public class GuestStore extends Store2 {
    public final State<Guest> guest = new State<>();

    public static GuestStore get() {
        return Store2.getInstance(GuestStore.class);
    }

    @Override
    public void reset() {
        guest.reset();
    }
}
