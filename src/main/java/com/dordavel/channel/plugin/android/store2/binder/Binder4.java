/*
 * Fans four BaseStates into a single four-argument callback. bind attaches a lambda to each state,
 * and a lambda forwards its emitted value in that state's position while fetching the other three
 * through get(). After attaching, bind calls the callback once with every current value and
 * returns the binder. unbind later releases the four subscriptions and forgets them.
 */
package com.dordavel.channel.plugin.android.store2.binder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.store2.state.BaseState;
import rx.Subscription;
import rx.functions.Action4;

public class Binder4<E, F, G, H> extends Binder {
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;
    private BaseState<H> state4;
    /**
     * Each subscription field is null until bind and again after unbind; unbind checks it before
     * use.
     */
    @Nullable
    private Subscription subscription1;
    @Nullable
    private Subscription subscription2;
    @Nullable
    private Subscription subscription3;
    @Nullable
    private Subscription subscription4;

    public Binder4(BaseState<E> s1, BaseState<F> s2, BaseState<G> s3, BaseState<H> s4) {
        this.state1 = s1;
        this.state2 = s2;
        this.state3 = s3;
        this.state4 = s4;
    }
    /**
     * Returns this so a caller can construct, bind and keep the binder for a later unbind in one
     * expression.
     */
    public Binder4 bind(Action4<E, F, G, H> callback) {
        subscription1 = state1.attach(s1 -> callback.call(s1, state2.get(), state3.get(), state4.get()));
        subscription2 = state2.attach(s2 -> callback.call(state1.get(), s2, state3.get(), state4.get()));
        // Example: state3 emitting true while the others hold 1, 2 and 4 calls callback(1, 2,
        // true, 4).
        subscription3 = state3.attach(s3 -> callback.call(state1.get(), state2.get(), s3, state4.get()));
        subscription4 = state4.attach(s4 -> callback.call(state1.get(), state2.get(), state3.get(), s4));
        // The direct call gives the callback the full set of current values at bind time, before
        // any emission.
        callback.call(state1.get(), state2.get(), state3.get(), state4.get());
        return this;
    }
    /**
     * Every subscription is released only if it is present and still subscribed. All four are then
     * nulled so that repeated calls do nothing.
     */
    @Override
    public void unbind() {
        if(subscription1 != null && !subscription1.isUnsubscribed()) {
            subscription1.unsubscribe();
        }
        if(subscription2 != null && !subscription2.isUnsubscribed()) {
            subscription2.unsubscribe();
        }
        if(subscription3 != null && !subscription3.isUnsubscribed()) {
            subscription3.unsubscribe();
        }
        if(subscription4 != null && !subscription4.isUnsubscribed()) {
            subscription4.unsubscribe();
        }
        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
        subscription4 = null;
    }



}
