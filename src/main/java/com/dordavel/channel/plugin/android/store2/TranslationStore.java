/*
 * Holds translations in one map keyed by each TranslationInfo's id, reached through get(). reset
 * empties the map and tells its listeners.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.TranslationInfo;
import com.dordavel.channel.plugin.android.store2.state.EntityMapState;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * Translations of messages, by message id.
 */
public class TranslationStore extends Store2 {
    /**
     * An item whose id is null is not stored.
     */
    public final EntityMapState<TranslationInfo> translation = new EntityMapState<>(TranslationInfo::getId);

    public static TranslationStore get() {
        return Store2.getInstance(TranslationStore.class);
    }

    @Override
    public void reset() {
        translation.reset();
    }
}
