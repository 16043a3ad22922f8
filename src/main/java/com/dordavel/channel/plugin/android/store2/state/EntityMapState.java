package com.dordavel.channel.plugin.android.store2.state;

import androidx.annotation.Nullable;

import rx.functions.Func1;

import java.util.Collection;

/**
 * Entities by id: add merges a list into what is stored, removeByKey drops one.
 */
public class EntityMapState<E> extends UpdatableMapState<E> {

    public EntityMapState(Func1<E, String> keyOf) {
        super(keyOf);
    }

    /**
     * Null or empty tells no one; stored items not in the list stay.
     */
    public void add(@Nullable Collection<E> values) {
        if (values != null && !values.isEmpty()) {
            putAll(values);
            notifyChange();
        }
    }

    /**
     * Listeners hear only when an item was actually removed.
     */
    public void removeByKey(@Nullable String key) {
        if (key != null && items.remove(key) != null) {
            notifyChange();
        }
    }
}
