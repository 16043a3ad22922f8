package com.dordavel.channel.plugin.android.store2.state;

import androidx.annotation.Nullable;

/**
 * A nullable value; every set tells the listeners, even when the value is the same object, so an
 * item changed in place can be written back to show its change.
 */
public class State<E> extends BaseState<E> {
    @Nullable
    private final E initialValue;
    @Nullable
    private E value;

    public State() {
        this(null);
    }

    public State(@Nullable E initialValue) {
        this.initialValue = initialValue;
        this.value = initialValue;
    }

    @Override
    @Nullable
    public E get() {
        return value;
    }

    public void set(@Nullable E value) {
        this.value = value;
        notifyChange();
    }

    @Override
    public void reset() {
        set(initialValue);
    }
}
