package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The current time, ticked every few seconds while the plugin is booted, so working hours shown stay current.
 */
public class TimerStore extends Store2 {
    /**
     * Null until the first tick. ManagerSelector reports working as null meanwhile.
     */
    public final State<Long> now = new State<>();

    public static TimerStore get() {
        return Store2.getInstance(TimerStore.class);
    }

    @Override
    public void reset() {
        now.reset();
    }
}
