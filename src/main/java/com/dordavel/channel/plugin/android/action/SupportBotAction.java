/*
 * Loads the plugin's support bot into SupportBotStore with its own fetch state, and creates chats
 * started from a support bot.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.SupportBotEntry;
import com.dordavel.channel.plugin.android.model.wrapper.SupportBotsWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.UserChatWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store2.SupportBotStore;
import com.dordavel.channel.plugin.android.util.ConditionUtils;

public class SupportBotAction {

    /**
     * Keeps the plugin's first support bot (null when it has none) in SupportBotStore.
     */
    public static void fetchSupportBot(String pluginId, boolean showLoading) {
        // Without showLoading the state stays COMPLETE during the refetch, so the support bot
        // already stored stays in use.
        if (showLoading) {
            SupportBotStore.get().supportBotFetchState.set(FetchState.LOADING);
        }
        Api.getSupportBots(pluginId)
            .cancelBy(ActionType.SHUTDOWN)
            .run(new RestSubscriber<SupportBotsWrapper>() {
                @Override
                public void onSuccess(SupportBotsWrapper wrapper) {
                    String id = ConditionUtils.getFirstValidSupportBotId(wrapper);
                    // When getFirstValidSupportBotId finds an id, the first entry of the list is
                    // stored. When it returns null, the store is set to null, so an earlier
                    // support bot is removed.
                    SupportBotStore.get().supportBotState.set(id != null ? wrapper.getSupportBots().get(0) : null);
                    SupportBotStore.get().supportBotFetchState.set(FetchState.COMPLETE);
                }

                @Override
                public void onError(RetrofitException error) {
                    // On failure the support bot already stored is kept; only the fetch state
                    // becomes FAILED.
                    SupportBotStore.get().supportBotFetchState.set(FetchState.FAILED);
                }
            });
    }

    /**
     * Runs under CREATE_USER_CHAT, the same action as the other chat creations.
     */
    public static void createSupportBotUserChat(String supportBotId, RestSubscriber<UserChatWrapper> subscriber) {
        Api.createSupportBotUserChat(supportBotId)
            .runBy(ActionType.CREATE_USER_CHAT)
            .cancelBy(ActionType.SHUTDOWN)
            .run(subscriber);
    }
}
