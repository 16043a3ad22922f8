package com.dordavel.channel.plugin.android.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class RxUtils {
    private static Scheduler mainThread;

    /**
     * A scheduler that runs its work on the main looper.
     */
    public static synchronized Scheduler mainThread() {
        if (mainThread == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            // Handler.post serves as the executor, so each unit of work is posted to the main
            // looper.
            mainThread = Schedulers.from(handler::post);
        }
        return mainThread;
    }

    /**
     * Runs the action on the main thread after the delay in milliseconds, unless debounce is called
     * again first: the earlier pending action is dropped.
     */
    public static Subscription debounce(@Nullable Subscription previous, long delayMillis, Action0 action) {
        // Cancelling the pending timer is what drops the earlier action. Keep the returned
        // subscription and pass it in on the next call.
        if (previous != null && !previous.isUnsubscribed()) {
            previous.unsubscribe();
        }
        return Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            .observeOn(mainThread())
            .subscribe(ignored -> action.call());
    }
}
