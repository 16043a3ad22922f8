package com.dordavel.channel.plugin.android.contract;

import com.dordavel.channel.plugin.android.enumerate.Transition;

/**
 * What every plugin screen offers its presenter: a progress dialog and closing with a result and
 * transition.
 */
public interface BaseView {
    void showProgress();

    void showProgress(String message);

    void hideProgress();

    /**
     * Three finish forms: transition only, result only, or both.
     */
    void finish(Transition transition);

    void finish(int resultCode);

    void finish(int resultCode, Transition transition);
}
