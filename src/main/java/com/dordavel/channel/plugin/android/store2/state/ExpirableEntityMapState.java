package com.dordavel.channel.plugin.android.store2.state;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import rx.functions.Func1;

import java.util.Collection;

/**
 * Entities that drop out by themselves a fixed time after their creation time (typing signs). An
 * item upserted that is already past its time removes the item stored under its key. Items added
 * or set as a list are upserted one by one.
 */
public class ExpirableEntityMapState<E> extends EntityMapState<E> {
    private final Func1<E, Long> createdAtOf;
    private final long lifetimeMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ExpirableEntityMapState(Func1<E, String> keyOf, Func1<E, Long> createdAtOf, long lifetimeMillis) {
        super(keyOf);
        this.createdAtOf = createdAtOf;
        this.lifetimeMillis = lifetimeMillis;
    }

    private long expiresAt(E item) {
        Long createdAt = createdAtOf.call(item);
        return (createdAt != null ? createdAt : 0L) + lifetimeMillis;
    }

    @Override
    public void upsert(@Nullable E item) {
        String key = keyOf(item);
        if (key == null) {
            return;
        }
        long left = expiresAt(item) - System.currentTimeMillis();
        if (left <= 0) {
            removeByKey(key);
            return;
        }
        super.upsert(item);
        handler.postDelayed(() -> {
            // Only the item upserted here is dropped; a newer one under the same key stays.
            if (items.get(key) == item) {
                removeByKey(key);
            }
        }, left);
    }

    @Override
    public void set(@Nullable Collection<E> values) {
        super.set(null);
        add(values);
    }

    @Override
    public void add(@Nullable Collection<E> values) {
        if (values != null) {
            for (E item : values) {
                upsert(item);
            }
        }
    }
}
