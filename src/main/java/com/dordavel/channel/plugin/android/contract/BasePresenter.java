package com.dordavel.channel.plugin.android.contract;

/**
 * A screen's presenter: init when the screen is made, release when it is destroyed.
 */
public interface BasePresenter {
    void init();

    /**
     * Paired with init. AbstractPresenter drops its bindings and action subscription here.
     */
    void release();
}
