/*
 * Loads the channel's messenger list into ChannelStore and moves messengersFetchState through
 * LOADING to COMPLETE or FAILED.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.wrapper.MessengersRepo;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store2.ChannelStore;

public class ChannelAction {

    /**
     * Fetches the messenger apps the channel can be reached through.
     */
    public static void fetchMessengers() {
        // LOADING is set on every call, before the request, so screens show progress even on a
        // refetch.
        ChannelStore.get().messengersFetchState.set(FetchState.LOADING);
        Api.getMessengers()
            .cancelBy(ActionType.MESSENGER_CLOSED, ActionType.SHUTDOWN)
            .run(new RestSubscriber<MessengersRepo>() {
                @Override
                public void onSuccess(MessengersRepo repo) {
                    ChannelStore.get().messengers.set(repo);
                    ChannelStore.get().messengersFetchState.set(FetchState.COMPLETE);
                }

                @Override
                public void onError(RetrofitException error) {
                    // On failure only the fetch state changes; the messenger list from an earlier
                    // success stays in the store.
                    ChannelStore.get().messengersFetchState.set(FetchState.FAILED);
                }
            });
    }
}
