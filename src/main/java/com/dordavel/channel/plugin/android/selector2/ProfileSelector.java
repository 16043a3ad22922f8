/*
 * Maps a message author's person type to an entity. Managers and bots are looked up by id in their
 * stores, and both guest types return the one stored guest.
 */
package com.dordavel.channel.plugin.android.selector2;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.store2.BotStore;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.ManagerStore;

public class ProfileSelector {

    /**
     * The manager, bot or guest who wrote a message; null when unknown.
     */
    @Nullable
    public static ProfileEntity getProfile(@Nullable String personType, @Nullable String personId) {
        if (personType == null) {
            return null;
        }
        switch (personType) {
            case "Manager":
                return ManagerStore.get().managers.get(personId);
            case "Bot":
                return BotStore.get().bots.get(personId);
            case "User":
            // personId is not consulted for User or Veil; both get whatever GuestStore holds.
            case "Veil":
                return GuestStore.get().guest.get();
            default:
                return null;
        }
    }
}
