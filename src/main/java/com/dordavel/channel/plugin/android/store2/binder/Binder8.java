/*
 * Joins eight states into one callback. bind attaches a listener to each state and then calls the
 * callback once with the current values; unbind detaches all eight. The subscription fields are
 * the only state shared by bind and unbind. Call unbind before binding again, since bind
 * overwrites the stored subscriptions. A callback runs once for each change of any single state,
 * so changing several states in a row calls it several times, each time on the thread that made
 * that change.
 */
package com.dordavel.channel.plugin.android.store2.binder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.store2.state.BaseState;
import rx.Subscription;
import rx.functions.Action8;

/**
 * Calls one callback with eight state values whenever any of the eight changes. Argument order
 * matches the constructor, so slot N always carries state N.
 */
public class Binder8<E, F, G, H, I, J, K, L> extends Binder {
    /**
     * Held so that each listener can read the other seven current values. These fields are set
     * only in the constructor.
     */
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;
    private BaseState<H> state4;
    private BaseState<I> state5;
    private BaseState<J> state6;
    private BaseState<K> state7;
    private BaseState<L> state8;
    /**
     * Null before bind and after unbind.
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
    @Nullable
    private Subscription subscription7;
    @Nullable
    private Subscription subscription8;

    public Binder8(BaseState<E> s1, BaseState<F> s2, BaseState<G> s3, BaseState<H> s4, BaseState<I> s5, BaseState<J> s6, BaseState<K> s7, BaseState<L> s8) {
        this.state1 = s1;
        this.state2 = s2;
        this.state3 = s3;
        this.state4 = s4;
        this.state5 = s5;
        this.state6 = s6;
        this.state7 = s7;
        this.state8 = s8;
    }
    /**
     * Each listener puts its new value in its own slot and reads the other seven through get() at
     * call time; the first call runs once all eight are attached.
     */
    public Binder8 bind(Action8<E, F, G, H, I, J, K, L> callback) {
        // When state1 changes, its new value becomes the first argument. In the same way, a change
        // of state3 to x gives (state1.get(), state2.get(), x, state4.get(), ...).
        subscription1 = state1.attach(s1 -> callback.call(s1, state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state7.get(), state8.get()));
        subscription2 = state2.attach(s2 -> callback.call(state1.get(), s2, state3.get(), state4.get(), state5.get(), state6.get(), state7.get(), state8.get()));
        subscription3 = state3.attach(s3 -> callback.call(state1.get(), state2.get(), s3, state4.get(), state5.get(), state6.get(), state7.get(), state8.get()));
        subscription4 = state4.attach(s4 -> callback.call(state1.get(), state2.get(), state3.get(), s4, state5.get(), state6.get(), state7.get(), state8.get()));
        subscription5 = state5.attach(s5 -> callback.call(state1.get(), state2.get(), state3.get(), state4.get(), s5, state6.get(), state7.get(), state8.get()));
        subscription6 = state6.attach(s6 -> callback.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), s6, state7.get(), state8.get()));
        subscription7 = state7.attach(s7 -> callback.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), s7, state8.get()));
        subscription8 = state8.attach(s8 -> callback.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state7.get(), s8));
        // BaseState.attach does not call a listener at once, so this call is what gives the
        // callback its first values.
        callback.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state7.get(), state8.get());
        // Returning this allows construction and binding in one expression, as new
        // Binder8(...).bind(callback).
        return this;
    }
    @Override
    public void unbind() {
        // The null check covers unbind before bind and a second unbind. isUnsubscribed skips a
        // subscription that was already ended.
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
        if(subscription7 != null && !subscription7.isUnsubscribed()) {
            subscription7.unsubscribe();
        }
        if(subscription8 != null && !subscription8.isUnsubscribed()) {
            subscription8.unsubscribe();
        }
        // With the fields cleared, a repeated unbind skips all eight checks.
        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
        subscription4 = null;
        subscription5 = null;
        subscription6 = null;
        subscription7 = null;
        subscription8 = null;
    }
}
