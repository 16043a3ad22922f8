/*
 * Drives one six-argument callback from six BaseStates. bind gives each state its own
 * subscription, and that subscription's lambda passes the emitted value in its own position while
 * reading the other five with get() at emission time. Once all six are attached, bind invokes the
 * callback directly with every current value and returns the binder. unbind releases any
 * subscription still active and resets the fields to null.
 */
package com.dordavel.channel.plugin.android.store2.binder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.store2.state.BaseState;
import rx.Subscription;
import rx.functions.Action6;

public class Binder6<E, F, G, H, I, J> extends Binder {
    /**
     * The states are assigned once in the constructor and shared by all six lambdas and the direct
     * call in bind.
     */
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;
    private BaseState<H> state4;
    private BaseState<I> state5;
    private BaseState<J> state6;
    /**
     * Each subscription stays null until bind runs and is null again after unbind.
     */
    @Nullable
    private Subscription subscription1;
    @Nullable
    private Subscription subscription2;
    @Nullable
    private Subscription subscription3;
    @Nullable
    private Subscription subscription4;
    @Nullable
    private Subscription subscription5;
    @Nullable
    private Subscription subscription6;

    public Binder6(BaseState<E> s1, BaseState<F> s2, BaseState<G> s3, BaseState<H> s4, BaseState<I> s5, BaseState<J> s6) {
        this.state1 = s1;
        this.state2 = s2;
        this.state3 = s3;
        this.state4 = s4;
        this.state5 = s5;
        this.state6 = s6;
    }
    /**
     * Returns this so the binder can be created, bound and stored for unbind in one expression.
     */
    public Binder6 bind(Action6<E, F, G, H, I, J> callback) {
        subscription1 = state1.attach(s1 -> callback.call(s1, state2.get(), state3.get(), state4.get(), state5.get(), state6.get()));
        subscription2 = state2.attach(s2 -> callback.call(state1.get(), s2, state3.get(), state4.get(), state5.get(), state6.get()));
        subscription3 = state3.attach(s3 -> callback.call(state1.get(), state2.get(), s3, state4.get(), state5.get(), state6.get()));
        // Example: state4 emitting 9 while the others hold a, b, c, e and f calls callback(a, b,
        // c, 9, e, f).
        subscription4 = state4.attach(s4 -> callback.call(state1.get(), state2.get(), state3.get(), s4, state5.get(), state6.get()));
        subscription5 = state5.attach(s5 -> callback.call(state1.get(), state2.get(), state3.get(), state4.get(), s5, state6.get()));
        subscription6 = state6.attach(s6 -> callback.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), s6));
        // Counting example: if state2 and state6 each emit once after bind, the callback runs
        // three times in total, including this direct call.
        callback.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get());
        return this;
    }
    /**
     * Each of the six subscriptions is released only when it is set and still subscribed, so any
     * mix of live and finished subscriptions is handled. Clearing every field afterwards turns a
     * repeated unbind into a no-op.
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
        if(subscription5 != null && !subscription5.isUnsubscribed()) {
            subscription5.unsubscribe();
        }
        if(subscription6 != null && !subscription6.isUnsubscribed()) {
            subscription6.unsubscribe();
        }
        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
        subscription4 = null;
        subscription5 = null;
        subscription6 = null;
    }



}
