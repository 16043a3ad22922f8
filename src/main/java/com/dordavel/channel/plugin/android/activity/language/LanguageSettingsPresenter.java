/*
 * Runs a language change. It shows progress on the view, sends the locale string through
 * Api.touch, and on success stores the returned guest and the new locale before notifying the
 * view. An error only hides the progress and leaves both stores and the screen unchanged. The
 * request is tagged so that a SHUTDOWN action cancels it, and it runs under CHANGE_LANGUAGE.
 */
package com.dordavel.channel.plugin.android.activity.language;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.activity.language.contract.LanguageSettingsContract;
import com.dordavel.channel.plugin.android.base.AbstractPresenter;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.wrapper.GuestWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;

public class LanguageSettingsPresenter extends AbstractPresenter<LanguageSettingsContract.View>
    implements LanguageSettingsContract.Presenter {

  public LanguageSettingsPresenter(LanguageSettingsContract.View view) {
    super(view);
  }

  /**
   * No setup is needed here; all work starts from changeLocale.
   */
  @Override
  public void init() {

  }

  @Override public void changeLocale(CHLocale locale) {
    view.showProgress(locale);

    Api.touch(locale.toString())
        .cancelBy(ActionType.SHUTDOWN)
        .runBy(ActionType.CHANGE_LANGUAGE)
        .run(new RestSubscriber<GuestWrapper>() {
          @Override public void onError(RetrofitException e) {
            view.hideProgress();
          }

          @Override public void onSuccess(@NonNull GuestWrapper wrapper) {
            // The progress is hidden and both stores are updated before onLanguageChange. That
            // call finishes the activity, so the dialog is gone and the new locale is in place
            // when the screen closes.
            view.hideProgress();
            GuestStore.get().guest.set(wrapper.getGuest());
            SettingsStore.get().locale.set(locale);
            view.onLanguageChange(locale);
          }
        });
  }
}
