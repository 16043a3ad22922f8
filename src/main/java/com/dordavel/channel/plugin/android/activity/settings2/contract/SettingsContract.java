/*
 * Declares the two sides of the settings screen: the view exposes callbacks for locale, schema
 * list and fetch-state updates, and the presenter exposes a schema fetch that the view can trigger
 * again, for example when retrying after a failure.
 */
package com.dordavel.channel.plugin.android.activity.settings2.contract;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.model.rest.ProfileBotSchema;

import java.util.List;

public interface SettingsContract {
	interface View extends BaseView {
		void onLocaleChange(CHLocale locale);
		void onProfileBotSchemasChange(List<ProfileBotSchema> schemaList, Guest guest);
		void onProfileBotSchemasFetchStateChange(FetchState state);
	}

	interface Presenter extends BasePresenter {
		void fetchProfileBotSchema();
	}
}
