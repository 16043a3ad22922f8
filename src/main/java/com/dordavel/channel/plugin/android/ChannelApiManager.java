/*
 * Holds one lazily built okhttp client and the Retrofit ChannelApi on it, and turns Retrofit calls
 * into Observables that subscribe runs on an io thread and reports on the main thread. observe
 * makes each subscription execute a cloned call; subscribe then hands the first result or error,
 * and nothing after it, to a RestSubscriber.
 */
package com.dordavel.channel.plugin.android;

import com.dordavel.channel.plugin.android.model.wrapper.PushBotReachRepo;
import com.dordavel.channel.plugin.android.network.ChannelApi;
import com.dordavel.channel.plugin.android.network.HeaderInterceptor;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.network.TokenInterceptor;
import com.dordavel.channel.plugin.android.util.RxUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * The plugin's connection to its server: one okhttp client (sending and keeping the guest token)
 * and the Retrofit API on it. Requests run on an io thread and report on the main thread.
 */
public class ChannelApiManager {
    /** The server's address; the system property channel.api.url points runs elsewhere. */
    public static final String API_URL = System.getProperty("channel.api.url", "https://api.channel.io/");

    private static ChannelApiManager instance;

    private final OkHttpClient client;
    private final ChannelApi api;

    private ChannelApiManager() {
        // Application interceptors run in the order added, so HeaderInterceptor sees each request
        // before TokenInterceptor.
        client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new HeaderInterceptor())
            .addInterceptor(new TokenInterceptor())
            .build();
        api = new Retrofit.Builder()
            .baseUrl(API_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ChannelApi.class);
    }

    /**
     * synchronized keeps two first callers on different threads from building two clients.
     */
    public static synchronized ChannelApiManager get() {
        if (instance == null) {
            instance = new ChannelApiManager();
        }
        return instance;
    }

    public ChannelApi getApi() {
        return api;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Observable<PushBotReachRepo> reachPushBot(String pushBotId) {
        return observe(api.reachPushBot(pushBotId));
    }

    /**
     * Runs the call once per subscription; an error status becomes a RetrofitException, and
     * unsubscribing cancels the call.
     */
    public static <T> Observable<T> observe(Call<T> call) {
        return Observable.create((Subscriber<? super T> subscriber) -> {
            // A Retrofit Call executes only once, so each subscription runs its own clone and the
            // observable can be subscribed again.
            Call<T> running = call.clone();
            // Unsubscribing cancels the running clone, which makes a blocked execute fail; the
            // catch below then drops that failure.
            subscriber.add(Subscriptions.create(running::cancel));
            try {
                // execute blocks the subscribing thread, which is an io thread when the observable
                // goes through subscribe.
                Response<T> response = running.execute();
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // isSuccessful means a 2xx status; a success with no body, such as 204, passes
                // null to onNext.
                if (response.isSuccessful()) {
                    subscriber.onNext(response.body());
                    subscriber.onCompleted();
                } else {
                    // A non-2xx status such as 404 arrives as onError, not onNext.
                    subscriber.onError(RetrofitException.httpError(response));
                }
            } catch (Throwable e) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The Subscription is dropped, so a caller of call cannot cancel the request.
     */
    public static <T> void call(Observable<T> observable, RestSubscriber<T> subscriber) {
        subscribe(observable, subscriber);
    }

    /**
     * Subscribes on an io thread and calls back on the main thread, once.
     */
    public static <T> Subscription subscribe(Observable<T> observable, RestSubscriber<T> subscriber) {
        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(RxUtils.mainThread())
            .subscribe(new Subscriber<T>() {
                // This flag belongs to one subscription: whichever of onNext and onError comes
                // first is the only one forwarded.
                private boolean delivered = false;

                @Override
                public void onNext(T result) {
                    if (!delivered) {
                        delivered = true;
                        subscriber.onSuccess(result);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!delivered) {
                        delivered = true;
                        subscriber.onError(RetrofitException.from(e));
                    }
                }

                // Nothing is needed here, since onSuccess has already fired; an observable that
                // completes without a value reaches neither RestSubscriber callback.
                @Override
                public void onCompleted() {
                }
            });
    }
}
