package com.dordavel.channel.plugin.android.activity.base;

/**
 * An item of a sorted list, ordered by its primary key.
 */
public interface SortableItem {
    /**
     * The first sort key. TypingItem returns Long.MAX_VALUE so it stays last.
     */
    Long getPrimaryKey();
}
