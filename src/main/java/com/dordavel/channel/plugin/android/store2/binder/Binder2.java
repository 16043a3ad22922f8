/*
 * Runs one two-argument callback each time either of two BaseStates emits, passing the values of
 * both states. bind also runs it once directly, and unbind drops both subscriptions.
 */
package com.dordavel.channel.plugin.android.store2.binder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.store2.state.BaseState;
import rx.Subscription;
import rx.functions.Action2;

public class Binder2<E, F> extends Binder {
    private BaseState<E> state1;
    private BaseState<F> state2;
    @Nullable
    private Subscription subscription1;
    @Nullable
    private Subscription subscription2;

    public Binder2(BaseState<E> s1, BaseState<F> s2) {
        this.state1 = s1;
        this.state2 = s2;
    }
    public Binder2 bind(Action2<E, F> callback) {
        // The emitting state fills its own slot from the lambda argument, and the other slot is
        // read with get() at that moment. For example, state1 emitting 5 while state2 holds "a"
        // calls callback(5, "a").
        subscription1 = state1.attach(s1 -> callback.call(s1, state2.get()));
        subscription2 = state2.attach(s2 -> callback.call(state1.get(), s2));
        callback.call(state1.get(), state2.get());
        return this;
    }
    /**
     * Each subscription is checked and released on its own, so one that is already unsubscribed
     * does not stop the other from being released.
     */
    @Override
    public void unbind() {
        if(subscription1 != null && !subscription1.isUnsubscribed()) {
            subscription1.unsubscribe();
        }
        if(subscription2 != null && !subscription2.isUnsubscribed()) {
            subscription2.unsubscribe();
        }
        subscription1 = null;
        subscription2 = null;
    }



}
