package com.dordavel.channel.plugin.android.store2.state;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value in a store that listeners can follow. attach does not call the listener at once; every
 * later change calls it with the new value, on the thread that made the change.
 */
public abstract class BaseState<E> {
    /**
     * Copy-on-write lets a listener detach itself while being called; the loop keeps its snapshot,
     * so it still gets this round.
     */
    private final List<Action1<E>> listeners = new CopyOnWriteArrayList<>();

    public abstract E get();

    /**
     * Puts the state back to the value it was created with, telling the listeners.
     */
    public abstract void reset();

    public Subscription attach(Action1<E> listener) {
        listeners.add(listener);
        return Subscriptions.create(() -> listeners.remove(listener));
    }

    protected void notifyChange() {
        // Read once, so every listener gets the same value even if get() would change meanwhile.
        E value = get();
        for (Action1<E> listener : listeners) {
            listener.call(value);
        }
    }
}
