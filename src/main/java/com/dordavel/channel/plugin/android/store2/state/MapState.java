package com.dordavel.channel.plugin.android.store2.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rx.functions.Func1;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Items by a key taken from each item (an id, or the chat an item belongs to). get() is a read-only
 * view of the map; items whose key is null are not kept.
 */
public class MapState<E> extends BaseState<Map<String, E>> {
    /**
     * Insertion order; replacing a key keeps its old position.
     */
    protected final Map<String, E> items = new LinkedHashMap<>();
    /**
     * A live view: it shows later changes, and callers cannot write through it.
     */
    private final Map<String, E> view = Collections.unmodifiableMap(items);
    private final Func1<E, String> keyOf;

    public MapState(Func1<E, String> keyOf) {
        this.keyOf = keyOf;
    }

    @Override
    @NonNull
    public Map<String, E> get() {
        return view;
    }

    @Nullable
    public E get(@Nullable String key) {
        return key != null ? items.get(key) : null;
    }

    /**
     * Replaces every item with the given ones; null gives an empty map.
     */
    public void set(@Nullable Collection<E> values) {
        items.clear();
        putAll(values);
        notifyChange();
    }

    @Override
    public void reset() {
        set(null);
    }

    @Nullable
    protected String keyOf(@Nullable E item) {
        return item != null ? keyOf.call(item) : null;
    }

    /**
     * Does not notify; callers do. Of two items with the same key, the later one stays.
     */
    protected void putAll(@Nullable Collection<E> values) {
        if (values == null) {
            return;
        }
        for (E item : values) {
            String key = keyOf(item);
            if (key != null) {
                items.put(key, item);
            }
        }
    }
}
