package com.dordavel.channel.plugin.android.base;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.store2.binder.Binder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Keeps the store bindings a presenter makes and unbinds them on release; plugin actions reach
 * handleAction while the presenter lives.
 */
public abstract class AbstractPresenter<V> implements BasePresenter {
    protected V view;
    private final List<Binder> binders = new ArrayList<>();
    @Nullable
    private Subscription actionSubscription;

    public AbstractPresenter(V view) {
        this.view = view;
        // Subscribed in the constructor, so actions arrive from creation, before init, until
        // release.
        this.actionSubscription = Action.observable().subscribe(this::handleAction);
    }

    public void bind(@Nullable Binder binder) {
        // Null binders are ignored, so a selector's result can be passed in directly.
        if (binder != null) {
            binders.add(binder);
        }
    }

    /**
     * Called for each plugin action (exit, shutdown, socket dropped, ...); nothing by default.
     */
    public void handleAction(ActionType actionType) {
    }

    @Override
    public void release() {
        // The list is cleared and the subscription nulled, so a second release does nothing.
        for (Binder binder : binders) {
            binder.unbind();
        }
        binders.clear();
        if (actionSubscription != null) {
            actionSubscription.unsubscribe();
            actionSubscription = null;
        }
    }
}
