package com.dordavel.channel.plugin.android.selector2;

import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.PushBotStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder2;
import rx.functions.Action1;

public class GuestSelector {

    /**
     * The guest's unread alerts plus one for each unread push bot that is still listed.
     */
    public static Binder bindGuestAlertCount(Action1<Integer> callback) {
        return new Binder2<>(GuestStore.get().guest, PushBotStore.get().pushBots)
            .bind((guest, pushBots) -> {
                // With no guest, the count starts at 0, so push bots can still raise it.
                int count = guest != null ? guest.getAlert() : 0;
                for (PushBotItem pushBot : pushBots.values()) {
                    // Inactive push bots add nothing, even if they hold alerts.
                    if (pushBot.isActive()) {
                        count += pushBot.getAlertCount();
                    }
                }
                callback.call(count);
            });
    }
}
