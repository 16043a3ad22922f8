/*
 * Joins five BaseStates to one five-argument callback. Each state's subscription rebuilds the full
 * argument list when that state emits: the emitted value goes in its own position, and the other
 * four come from get(). bind attaches all five lambdas, then calls the callback directly once with
 * the current values. unbind unsubscribes whatever is still live and clears the references.
 */
package com.dordavel.channel.plugin.android.store2.binder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.store2.state.BaseState;
import rx.Subscription;
import rx.functions.Action5;

public class Binder5<E, F, G, H, I> extends Binder {
    /**
     * The five states are set once in the constructor and read by every lambda built in bind.
     */
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;
    private BaseState<H> state4;
    private BaseState<I> state5;
    /**
     * Null until bind and again after unbind.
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

    public Binder5(BaseState<E> s1, BaseState<F> s2, BaseState<G> s3, BaseState<H> s4, BaseState<I> s5) {
        this.state1 = s1;
        this.state2 = s2;
        this.state3 = s3;
        this.state4 = s4;
        this.state5 = s5;
    }
    /**
     * Returns this, allowing construction and binding to be chained and the binder kept for
     * unbind.
     */
    public Binder5 bind(Action5<E, F, G, H, I> callback) {
        subscription1 = state1.attach(s1 -> callback.call(s1, state2.get(), state3.get(), state4.get(), state5.get()));
        subscription2 = state2.attach(s2 -> callback.call(state1.get(), s2, state3.get(), state4.get(), state5.get()));
        // Example: state3 emitting "c" while the others hold a, b, d and e calls callback(a, b,
        // "c", d, e).
        subscription3 = state3.attach(s3 -> callback.call(state1.get(), state2.get(), s3, state4.get(), state5.get()));
        subscription4 = state4.attach(s4 -> callback.call(state1.get(), state2.get(), state3.get(), s4, state5.get()));
        subscription5 = state5.attach(s5 -> callback.call(state1.get(), state2.get(), state3.get(), state4.get(), s5));
        // After bind, the callback runs once per emission of any of the five states, plus this one
        // direct call.
        callback.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get());
        return this;
    }
    /**
     * Each subscription is tested for null and for isUnsubscribed before release, so a partly
     * released binder is still handled. Nulling all five afterwards makes a second call do
     * nothing.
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
        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
        subscription4 = null;
        subscription5 = null;
    }



}
