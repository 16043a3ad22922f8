/*
 * Combines three BaseStates into one three-argument callback. Each state gets its own subscription
 * whose lambda puts the emitted value in that state's position and reads the other two with get().
 * bind ends with a direct call on all current values, and unbind releases whichever subscriptions
 * are still live.
 */
package com.dordavel.channel.plugin.android.store2.binder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.store2.state.BaseState;
import rx.Subscription;
import rx.functions.Action3;

public class Binder3<E, F, G> extends Binder {
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;
    @Nullable
    private Subscription subscription1;
    @Nullable
    private Subscription subscription2;
    @Nullable
    private Subscription subscription3;

    public Binder3(BaseState<E> s1, BaseState<F> s2, BaseState<G> s3) {
        this.state1 = s1;
        this.state2 = s2;
        this.state3 = s3;
    }
    public Binder3 bind(Action3<E, F, G> callback) {
        subscription1 = state1.attach(s1 -> callback.call(s1, state2.get(), state3.get()));
        // Example: state2 emitting 7 while state1 holds x and state3 holds y calls callback(x, 7,
        // y). Values are read when the emission happens, not captured at bind time.
        subscription2 = state2.attach(s2 -> callback.call(state1.get(), s2, state3.get()));
        subscription3 = state3.attach(s3 -> callback.call(state1.get(), state2.get(), s3));
        // Runs after all three subscriptions exist, so the callback fires at least once even if no
        // state ever emits.
        callback.call(state1.get(), state2.get(), state3.get());
        return this;
    }
    /**
     * Clears all three fields afterwards, so a repeated unbind skips every check.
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
        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
    }



}
