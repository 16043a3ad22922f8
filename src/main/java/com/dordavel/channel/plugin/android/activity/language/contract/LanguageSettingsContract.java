/*
 * Declares both sides of the language screen: the presenter takes a chosen locale to switch to,
 * and the view shows progress for a locale and hears when the language has changed.
 */
package com.dordavel.channel.plugin.android.activity.language.contract;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;

/**
 * Contract between the language screen and its presenter.
 */
public interface LanguageSettingsContract {
    interface View extends BaseView {
        void showProgress(CHLocale locale);

        void onLanguageChange(CHLocale locale);
    }

    interface Presenter extends BasePresenter {
        void changeLocale(CHLocale locale);
    }
}
