package com.dordavel.channel.plugin.android.store2.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An enum value that is never null (screens switch on it): setting null puts back the default.
 */
public class EnumState<E extends Enum<E>> extends BaseState<E> {
    @NonNull
    private final E defaultValue;
    @NonNull
    private E value;

    public EnumState(@NonNull E defaultValue) {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @Override
    @NonNull
    public E get() {
        return value;
    }

    /**
     * Null stores the default and still notifies, so listeners never see null; setting the same
     * value again notifies too.
     */
    public void set(@Nullable E value) {
        this.value = value != null ? value : defaultValue;
        notifyChange();
    }

    @Override
    public void reset() {
        set(defaultValue);
    }
}
