package com.dordavel.channel.plugin.android.network;

import com.dordavel.channel.plugin.android.util.L;

/**
 * Receives the result of one server request on the main thread; a failure is only logged unless
 * onError is overridden.
 */
public abstract class RestSubscriber<T> {

    public abstract void onSuccess(T result);

    /**
     * Override this to react to a failure; the base version logs the message and does nothing
     * more.
     */
    public void onError(RetrofitException error) {
        L.e(error.getMessage());
    }
}
