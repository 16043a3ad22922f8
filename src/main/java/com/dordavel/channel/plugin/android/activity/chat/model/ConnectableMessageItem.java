package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A message row that joins the row before it (drawn without a new head) when the same person
 * wrote both within a minute.
 */
public abstract class ConnectableMessageItem implements MessageItem {
    /**
     * One minute in milliseconds.
     */
    private static final long CONNECT_MILLIS = 60_000L;

    public ConnectableMessageItem() {
    }

    public abstract Long getCreatedAt();

    public abstract boolean isSamePerson(@NonNull ConnectableMessageItem item);

    public boolean isConnected(@Nullable MessageItem previous) {
        if (!(previous instanceof ConnectableMessageItem)) {
            return false;
        }
        ConnectableMessageItem item = (ConnectableMessageItem) previous;
        Long createdAt = getCreatedAt();
        Long previousCreatedAt = item.getCreatedAt();
        // Math.abs lets either row be the newer. Rows 30_000 ms apart connect; rows exactly 60_000
        // ms apart do not. A missing time on either side never connects.
        return isSamePerson(item) && createdAt != null && previousCreatedAt != null
            && Math.abs(createdAt - previousCreatedAt) < CONNECT_MILLIS;
    }
}
