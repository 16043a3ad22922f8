/*
 * Combines the manager, channel and clock states into one callback that gets the managers sorted
 * online first and a working-hours flag. Binder3 runs the lambda with the current values of all
 * three states.
 */
package com.dordavel.channel.plugin.android.selector2;

import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.store2.ChannelStore;
import com.dordavel.channel.plugin.android.store2.ManagerStore;
import com.dordavel.channel.plugin.android.store2.TimerStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder3;
import com.dordavel.channel.plugin.android.util.ChannelUtils;
import rx.functions.Action2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagerSelector {

    /**
     * The channel's managers, online ones first, and whether the channel works now (null while the
     * channel or time is unknown).
     */
    public static Binder bindFollowingManagers(Action2<List<Manager>, Boolean> callback) {
        return new Binder3<>(ManagerStore.get().managers, ChannelStore.get().channelState, TimerStore.get().now)
            .bind((managers, channel, now) -> {
                List<Manager> list = new ArrayList<>(managers.values());
                // Comparing b before a puts online managers first, and a null online flag counts
                // as offline. Collections.sort is stable, so managers keep their map order within
                // each group.
                Collections.sort(list, (a, b) -> Boolean.compare(Boolean.TRUE.equals(b.getOnline()), Boolean.TRUE.equals(a.getOnline())));
                // True only when ChannelUtils.getMinutesLeftToWork returns 0, so 15 minutes left
                // gives false. A missing channel or time gives null rather than false.
                Boolean working = channel != null && now != null ? ChannelUtils.getMinutesLeftToWork(channel, now) == 0 : null;
                callback.call(list, working);
            });
    }
}
