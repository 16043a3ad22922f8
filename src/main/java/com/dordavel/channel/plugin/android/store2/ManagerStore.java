/*
 * Holds managers in a map keyed by Manager::getId. ProfileSelector reads it by id, and
 * SocketManager adds managers from socket events.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.store2.state.EntityMapState;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The channel's managers by id.
 */
public class ManagerStore extends Store2 {
    public final EntityMapState<Manager> managers = new EntityMapState<>(Manager::getId);

    public static ManagerStore get() {
        return Store2.getInstance(ManagerStore.class);
    }

    @Override
    public void reset() {
        managers.reset();
    }
}
