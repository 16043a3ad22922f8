package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.enumerate.ActionType;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Plugin-wide events (exit, shutdown, a screen closed, the socket dropped). Subscribers get each
 * event on the thread that invoked it.
 */
public class Action {
    /**
     * SerializedSubject serializes concurrent invoke calls. PublishSubject gives each subscriber
     * only the events sent after it subscribed.
     */
    private static final Subject<ActionType, ActionType> subject = new SerializedSubject<>(PublishSubject.create());

    public static Observable<ActionType> observable() {
        // Subscribers must unsubscribe themselves, as AbstractPresenter.release does.
        return subject;
    }

    public static void invoke(ActionType actionType) {
        subject.onNext(actionType);
    }
}
