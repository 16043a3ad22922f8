/*
 * Builds the settings screen: a language option, three on/off switches and a profile section
 * listing one entry per profile bot schema. onCreate looks up every view, seeds each switch from
 * SettingsStore, then creates and binds SettingsPresenter, which pushes locale, profile fetch
 * state and schema list back through the SettingsContract.View callbacks. Switch changes go the
 * other way, written straight into SettingsStore and PrefSupervisor without passing through the
 * presenter. The error view's retry and the presenter's startup both request the schemas through
 * fetchProfileBotSchema, and destroying the screen raises ActionType.SETTINGS_CLOSED.
 */
package com.dordavel.channel.plugin.android.activity.settings2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView;
import com.dordavel.channel.plugin.android.activity.common.navigation.NavigationView;
import com.dordavel.channel.plugin.android.activity.language.LanguageSettingsActivity;
import com.dordavel.channel.plugin.android.activity.profile.EditProfileActivity;
import com.dordavel.channel.plugin.android.activity.settings2.contract.SettingsContract;
import com.dordavel.channel.plugin.android.activity.settings2.enumerate.OptionType;
import com.dordavel.channel.plugin.android.activity.settings2.view.SettingsHeaderView;
import com.dordavel.channel.plugin.android.activity.settings2.view.SettingsOptionInteractionListener;
import com.dordavel.channel.plugin.android.activity.settings2.view.SettingsOptionView;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.model.rest.ProfileBotSchema;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;

import java.util.List;

public class SettingsActivity extends BaseActivity2 implements SettingsContract.View, CompoundButton.OnCheckedChangeListener, SettingsOptionInteractionListener {
	/**
	 * Assigned near the end of onCreate; the retry lambda reads this field only when clicked, so
	 * it is set by then.
	 */
	private SettingsContract.Presenter presenter;

	private NavigationView navigation;
	private SettingsHeaderView header;
	private SettingsOptionView optionLanguage;
	private SwitchCompat switchTranslation, switchShowClosedChat, switchSoundVibrate;
	private View profileLayout, profileLoader;
	private TextView textSettingsProfile;
	private LinearLayout profileContents;
	private ErrorRefreshView profileErrorView;
	private TextView textVersion;

	/**
	 * Writes each toggle both to the in-memory SettingsStore value and to the persisted
	 * preference, so the two stay in step; an id matching none of the three switches is ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if (view == null) {
			return;
		}

		int id = view.getId();

		if (id == R.id.switchTranslation) {
			SettingsStore.get().showTranslation.set(isChecked);
			PrefSupervisor.setTranslateOption(this, isChecked);
		} else if (id == R.id.switchShowClosedChats) {
			SettingsStore.get().showClosedChat.set(isChecked);
			PrefSupervisor.setShowClosedChat(this, isChecked);
		} else if (id == R.id.switchSoundVibrate) {
			SettingsStore.get().raiseSoundVibrate.set(isChecked);
			PrefSupervisor.setPushAlarm(this, isChecked);
		}
	}

	@Initializer
	@Override
	public boolean onCreate() {
		init(R.layout.ch_plugin_activity_settings);

		navigation = findViewById(R.id.navigationSettings);

		header = findViewById(R.id.headerSettings);

		optionLanguage = findViewById(R.id.optionLanguage);
		// The label is looked up as a string resource keyed by the current locale's toString(), so
		// the row shows the language name rather than the raw locale code.
		optionLanguage.setData(
			OptionType.LANGUAGE,
			ResUtils.getString(SettingsStore.get().locale.get().toString())
		);
		optionLanguage.setSettingsOptionInteractionListener(this);

		switchTranslation = findViewById(R.id.switchTranslation);
		// The checked state is set before the listener is attached, so seeding the switch does not
		// run onCheckedChanged and rewrite the same value.
		switchTranslation.setChecked(SettingsStore.get().showTranslation.get());
		switchTranslation.setOnCheckedChangeListener(this);

		switchShowClosedChat = findViewById(R.id.switchShowClosedChats);
		switchShowClosedChat.setChecked(SettingsStore.get().showClosedChat.get());
		switchShowClosedChat.setOnCheckedChangeListener(this);

		switchSoundVibrate = findViewById(R.id.switchSoundVibrate);
		switchSoundVibrate.setChecked(SettingsStore.get().raiseSoundVibrate.get());
		switchSoundVibrate.setOnCheckedChangeListener(this);

		profileLayout = findViewById(R.id.layoutSettingsProfile);
		textSettingsProfile = findViewById(R.id.textSettingsProfile);
		profileContents = findViewById(R.id.layoutSettingsProfileContent);
		profileLoader = findViewById(R.id.loaderSettingsProfile);
		profileErrorView = findViewById(R.id.errorSettingsProfile);
		// Retry simply repeats the fetch; the resulting state change arrives through
		// onProfileBotSchemasFetchStateChange.
		profileErrorView.setListener((v) -> presenter.fetchProfileBotSchema());

		textVersion = findViewById(R.id.textSettingsVersion);
		textVersion.setText(String.format("v%s", "6.1.2"));

		// Binding comes last so every view the presenter's callbacks touch has already been found.
		bindPresenter(presenter = new SettingsPresenter(this));

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after the base teardown so listeners of SETTINGS_CLOSED observe the screen as
		// already closed.
		Action.invoke(ActionType.SETTINGS_CLOSED);
	}

	@Override
	public void onLocaleChange(CHLocale locale) {
		// Called by the presenter whenever the stored locale changes, e.g. after returning from
		// LanguageSettingsActivity, so the row updates without recreating the screen.
		optionLanguage.setData(
			OptionType.LANGUAGE,
			ResUtils.getString(locale.toString())
		);
	}

	@Override
	public void onOptionClick(OptionType type, @Nullable String key, @Nullable String value) {
		switch (type) {
			case LANGUAGE: {
				IntentUtils.setNextActivity(this, LanguageSettingsActivity.class).startActivity();
			} break;
			case PROFILE: {
				// A profile row with a null key opens nothing; the value may be null and is passed
				// as is.
				if (key != null) {
					IntentUtils
						.setNextActivity(this, EditProfileActivity.class)
						.putExtra("EXTRA_PROFILE_KEY", key)
						.putExtra("EXTRA_PROFILE_VALUE", value)
						.startActivity();
				}
			} break;
		}
	}

	/**
	 * Reuses existing rows instead of rebuilding them: a new SettingsOptionView is added only when
	 * index i has no child yet. With three rows present and two schemas, rows 0 and 1 are refilled
	 * and row 2 is hidden by the trailing loop.
	 */
	@Override
	public void onProfileBotSchemasChange(List<ProfileBotSchema> schemaList, Guest guest) {
		if (schemaList.size() > 0) {
			textSettingsProfile.setVisibility(View.VISIBLE);
			profileContents.setVisibility(View.VISIBLE);

			for (int i = 0; i < schemaList.size(); i++) {
				if (profileContents.getChildCount() <= i) {
					SettingsOptionView optionWidget = new SettingsOptionView(this);
					optionWidget.setSettingsOptionInteractionListener(this);
					profileContents.addView(optionWidget);
				}

				ProfileBotSchema schema = schemaList.get(i);
				SettingsOptionView optionWidget = (SettingsOptionView) profileContents.getChildAt(i);

				// A null schema or a missing localized name hides the row but keeps it in place,
				// so later indexes still line up with the list.
				if (schema == null || schema.getNameI18n() == null || schema.getNameI18n().get() == null) {
					optionWidget.setVisibility(View.GONE);
				} else {
					optionWidget.setData(schema, guest);
					optionWidget.setVisibility(View.VISIBLE);
				}
			}

			for (int i = schemaList.size(); i < profileContents.getChildCount(); i++) {
				profileContents.getChildAt(i).setVisibility(View.GONE);
			}
		} else {
			// With an empty list the title and container are hidden, but existing rows are kept
			// for reuse on a later non-empty update.
			textSettingsProfile.setVisibility(View.GONE);
			profileContents.setVisibility(View.GONE);
		}
	}

	@Override
	public void onProfileBotSchemasFetchStateChange(FetchState state) {
		// All three parts are hidden first so exactly one of them shows for LOADING, FAILED or
		// COMPLETE; any other state leaves the whole profile area hidden.
		profileLayout.setVisibility(View.GONE);
		profileLoader.setVisibility(View.GONE);
		profileErrorView.setVisibility(View.GONE);

		switch (state) {
			case LOADING: {
				profileLoader.setVisibility(View.VISIBLE);
			} break;
			case FAILED: {
				profileErrorView.setVisibility(View.VISIBLE);
			} break;
			case COMPLETE: {
				profileLayout.setVisibility(View.VISIBLE);
			} break;
		}
	}
}
