package com.dordavel.channel.plugin.android.store2;

import android.app.Activity;

import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.store2.state.BooleanState;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * Plugin-wide state: whether boot finished, whether the messenger is open, the guest token, the app's top screen and the chat screen that is open.
 */
public class GlobalStore extends Store2 {
    public final BooleanState bootState = new BooleanState(false);
    /**
     * SocketManager shows in-app pushes only while this is false.
     */
    public final BooleanState messengerState = new BooleanState(false);
    /**
     * When null, SocketManager falls back to the token saved by PrefSupervisor.
     */
    public final State<String> jwt = new State<>();
    /**
     * Holds Activity references.
     */
    public final State<Activity> topActivity = new State<>();
    public final State<BaseActivity2> activeChatActivity = new State<>();

    public static GlobalStore get() {
        return Store2.getInstance(GlobalStore.class);
    }

    /**
     * Each state added to this store must be reset here too.
     */
    @Override
    public void reset() {
        bootState.reset();
        messengerState.reset();
        jwt.reset();
        topActivity.reset();
        activeChatActivity.reset();
    }
}
