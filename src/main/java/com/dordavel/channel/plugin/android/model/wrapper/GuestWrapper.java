package com.dordavel.channel.plugin.android.model.wrapper;

import com.dordavel.channel.plugin.android.model.entity.Guest;

/**
 * The guest as the server holds it after a change.
 */
public class GuestWrapper {
    private Guest guest;

    /**
     * This is null if the answer held no guest.
     */
    public Guest getGuest() {
        return guest;
    }
}
