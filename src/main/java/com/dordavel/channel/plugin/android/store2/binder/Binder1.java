/*
 * Links one BaseState to a callback. bind subscribes the callback and runs it once with the
 * current value, and unbind releases the subscription.
 */
package com.dordavel.channel.plugin.android.store2.binder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.store2.state.BaseState;
import rx.Subscription;
import rx.functions.Action1;

public class Binder1<E> extends Binder {
    private BaseState<E> state1;
    @Nullable
    private Subscription subscription1;

    public Binder1(BaseState<E> s1) {
        this.state1 = s1;
    }
    public Binder1 bind(Action1<E> callback) {
        subscription1 = state1.attach(callback);
        callback.call(state1.get());
        return this;
    }
    /**
     * A second call, or a call before bind, finds a null field and does nothing.
     */
    @Override
    public void unbind() {
        if(subscription1 != null && !subscription1.isUnsubscribed()) {
            subscription1.unsubscribe();
        }
        subscription1 = null;
    }



}
