/*
 * Shows three language options (Korean, Japanese and English) and hands the clicked locale to the
 * presenter. The presenter then calls showProgress, then hideProgress, and on success
 * onLanguageChange. The progress dialog is the only state this screen keeps: showProgress
 * dismisses any open dialog first, so at most one is tracked. onLanguageChange saves the locale to
 * preferences and closes the screen.
 */
package com.dordavel.channel.plugin.android.activity.language;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.activity.language.contract.LanguageSettingsContract;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ProgressHelper;
import com.dordavel.channel.plugin.android.util.ResUtils;

public class LanguageSettingsActivity extends BaseActivity2
    implements LanguageSettingsContract.View {

  private LanguageSettingsContract.Presenter presenter;
  /**
   * Null whenever no progress dialog is tracked. It is reset after dismissal, so a repeated
   * hideProgress call does nothing.
   */
  @Nullable private Dialog dialog;

  private void changeLanguage(CHLocale locale) {
    presenter.changeLocale(locale);
  }

  @Override
  public void hideProgress() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
  }

  @Initializer
  @Override
  public boolean onCreate() {
    init(R.layout.ch_plugin_activity_language_settings);

    findViewById(R.id.optionLanguageKo)
        .setOnClickListener(view -> changeLanguage(CHLocale.KOREAN));

    findViewById(R.id.optionLanguageJa)
        .setOnClickListener(view -> changeLanguage(CHLocale.JAPANESE));

    findViewById(R.id.optionLanguageEn)
        .setOnClickListener(view -> changeLanguage(CHLocale.ENGLISH));

    // The click lambdas read the presenter field only when clicked, so assigning it after the
    // listeners are set still works.
    bindPresenter(presenter = new LanguageSettingsPresenter(this));

    return true;
  }

  @Override
  public void onLanguageChange(CHLocale locale) {
    PrefSupervisor.setPluginLanguage(this, locale);
    finish();
  }

  @Override
  public void showProgress(CHLocale locale) {
    hideProgress();
    // The message is looked up in the target locale, so the progress text already appears in the
    // language being switched to.
    this.dialog = ProgressHelper.show(this,
        ResUtils.getString(this, locale, "ch.settings.changing_message"), false);
  }
}
