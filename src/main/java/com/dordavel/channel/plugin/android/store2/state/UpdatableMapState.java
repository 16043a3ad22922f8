package com.dordavel.channel.plugin.android.store2.state;

import androidx.annotation.Nullable;

import rx.functions.Func1;

/**
 * A MapState whose single items can also be put or replaced one at a time.
 */
public class UpdatableMapState<E> extends MapState<E> {

    public UpdatableMapState(Func1<E, String> keyOf) {
        super(keyOf);
    }

    /**
     * Puts the item under its key, replacing the one stored there.
     */
    public void upsert(@Nullable E item) {
        // A null item or null key does nothing; otherwise listeners are told, even for the same
        // item.
        String key = keyOf(item);
        if (key != null) {
            items.put(key, item);
            notifyChange();
        }
    }
}
