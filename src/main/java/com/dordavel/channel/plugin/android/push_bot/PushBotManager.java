/*
 * Filters the given push bots down to those allowed to try reaching and waits out each one's
 * trigger delay. It then asks the server to reach them one request at a time until one reports a
 * reach. That single result, if valid, becomes a PushBotItem stored in the push bot store, bound
 * to the activity that was on top when the call started.
 */
package com.dordavel.channel.plugin.android.push_bot;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.ChannelApiManager;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.model.rest.PushBot;
import com.dordavel.channel.plugin.android.model.wrapper.PushBotReachRepo;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.selector2.PushBotSelector;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.store2.PushBotStore;
import com.dordavel.channel.plugin.android.util.L;
import rx.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PushBotManager {

    public static void reachPushBots(List<PushBot> pushBots) {

        // Captured before any delay, so the item is tied to the activity on top at call time, not
        // the one on top when the request succeeds.
        final Activity topActivity = GlobalStore.get().topActivity.get();

        Observable<PushBotReachRepo> observable = Observable.from(pushBots)
            .filter(PushBotSelector::canTryReach)
            .toList()
            .flatMap(Observable::from)
            .flatMap(pushBot -> Observable.just(pushBot).delay(pushBot.getTriggerDelay().intValue(), TimeUnit.SECONDS))
            .concatMap(pushBot -> ChannelApiManager.get().reachPushBot(pushBot.getId()))
            .filter(PushBotReachRepo::isReach)
            .first();

        ChannelApiManager.call(observable, new RestSubscriber<PushBotReachRepo>() {
            @Override
            public void onError(RetrofitException error) {
                L.e("Fail to show push bot. " + error.getMessage());
            }

            @Override
            public void onSuccess(@NonNull PushBotReachRepo repo) {
                if (repo.isValid()) {
                    PushBotItem pushBotItem = PushBotItem.newInstance(
                        repo.getPushBot(), repo.getPushBotVariant(), topActivity);
                    PushBotStore.get().pushBots.upsert(pushBotItem);
                    if (!repo.isOriginState()) {
                        repo.set();
                    }
                }
            }
        });

    }

}
