/*
 * Wraps one Rx observable so a caller can tag it with an action for Api.isRunning and drop it when
 * other actions fire. run raises a per-action counter in the static running map. It then
 * optionally subscribes to Action.observable for the cancelling actions, and only after that
 * subscribes the request itself. Whichever of success, error or cancel comes first calls finish,
 * which lowers the counter and ends the cancel subscription. runBy and cancelBy must be set before
 * run, since run reads them only when it starts.
 */
package com.dordavel.channel.plugin.android.global;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.ChannelApiManager;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * One server request from Api. runBy tags it with an action, so Api.isRunning tells while it runs;
 * cancelBy drops it (no callback) when one of the given actions is invoked first. Callbacks come
 * on the main thread.
 */
public class ApiRequest<T> {
    /**
     * Shared by all requests and touched only inside synchronized static methods; an action with
     * two requests in flight maps to 2 and stays running until both have finished.
     */
    private static final Map<ActionType, Integer> running = new EnumMap<>(ActionType.class);

    private final Observable<T> observable;
    @Nullable
    private ActionType runBy;
    @Nullable
    private List<ActionType> cancelBy;
    @Nullable
    private Subscription requestSubscription;
    @Nullable
    private Subscription cancelSubscription;
    /**
     * Lets finish do its work at most once, so the counter is lowered exactly once per run even if
     * both a result and a cancel arrive.
     */
    private boolean finished = false;

    public ApiRequest(Observable<T> observable) {
        this.observable = observable;
    }

    static synchronized boolean isRunning(ActionType actionType) {
        Integer count = running.get(actionType);
        return count != null && count > 0;
    }

    private static synchronized void count(@Nullable ActionType actionType, int delta) {
        if (actionType != null) {
            Integer count = running.get(actionType);
            // Clamped at zero: a stray decrement for an action that was never counted leaves 0,
            // not -1.
            running.put(actionType, Math.max(0, (count != null ? count : 0) + delta));
        }
    }

    public ApiRequest<T> runBy(ActionType actionType) {
        this.runBy = actionType;
        return this;
    }

    public ApiRequest<T> cancelBy(ActionType... actionTypes) {
        this.cancelBy = Arrays.asList(actionTypes);
        return this;
    }

    public void run(RestSubscriber<T> subscriber) {
        // Counted before anything is subscribed, so a finish coming from either subscription never
        // lowers a count that was not yet raised.
        count(runBy, 1);
        if (cancelBy != null) {
            cancelSubscription = Action.observable()
                .filter(actionType -> cancelBy.contains(actionType))
                .subscribe(actionType -> {
                    if (requestSubscription != null) {
                        requestSubscription.unsubscribe();
                    }
                    finish();
                });
        }
        requestSubscription = ChannelApiManager.subscribe(observable, new RestSubscriber<T>() {
            @Override
            public void onSuccess(T result) {
                finish();
                subscriber.onSuccess(result);
            }

            @Override
            public void onError(RetrofitException error) {
                finish();
                subscriber.onError(error);
            }
        });
    }

    private void finish() {
        if (!finished) {
            finished = true;
            count(runBy, -1);
            if (cancelSubscription != null) {
                cancelSubscription.unsubscribe();
            }
        }
    }
}
