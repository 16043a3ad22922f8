/*
 * Holds a boolean flag that starts at the constructor's default. set stores the value and tells
 * the listeners every time, even when the value is unchanged, and reset sets the default again.
 */
package com.dordavel.channel.plugin.android.store2.state;

import androidx.annotation.NonNull;

/**
 * A flag that is never null, so listeners may unbox it.
 */
public class BooleanState extends BaseState<Boolean> {
    private final boolean defaultValue;
    private boolean value;

    public BooleanState(boolean defaultValue) {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @Override
    @NonNull
    public Boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
        notifyChange();
    }

    @Override
    public void reset() {
        set(defaultValue);
    }
}
