package com.dordavel.channel.plugin.android.contract;

/**
 * A presenter that also drives a list adapter.
 */
public interface BaseAdapterPresenter extends BasePresenter {
}
