/*
 * Starts chats from push bots and hides every push bot popup by updating each entry in
 * PushBotStore.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.model.wrapper.UserChatWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.store2.PushBotStore;

import java.util.ArrayList;

public class PushBotAction {

    /**
     * Runs under CREATE_USER_CHAT, like the other chat creations.
     */
    public static void createPushBotUserChat(String pushBotId, RestSubscriber<UserChatWrapper> subscriber) {
        Api.createPushBotUserChat(pushBotId)
            .runBy(ActionType.CREATE_USER_CHAT)
            .cancelBy(ActionType.SHUTDOWN)
            .run(subscriber);
    }

    /**
     * Takes every push bot popup off the screen; the push bots stay listed with the chats.
     */
    public static void hideAllPushBots() {
        // Iterates over a copy of the values, because upsert changes the map during the loop.
        for (PushBotItem pushBot : new ArrayList<>(PushBotStore.get().pushBots.get().values())) {
            // Only entries that are still shown as popups are changed and written back; the others
            // are not touched.
            if (pushBot.shouldShowToPopup()) {
                pushBot.hidePopup();
                PushBotStore.get().pushBots.upsert(pushBot);
            }
        }
    }
}
