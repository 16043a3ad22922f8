/*
 * Connects the settings screen to the stores: init subscribes to locale, profile schema fetch
 * state and the schema list with guest, forwarding each change unchanged to the view, then starts
 * a schema fetch. The view therefore receives its first updates from these subscriptions rather
 * than from direct return values.
 */
package com.dordavel.channel.plugin.android.activity.settings2;

import com.dordavel.channel.plugin.android.action.ProfileBotSchemaAction;
import com.dordavel.channel.plugin.android.activity.settings2.contract.SettingsContract;
import com.dordavel.channel.plugin.android.base.AbstractPresenter;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.selector2.ProfileBotSelector;
import com.dordavel.channel.plugin.android.selector2.SettingsSelector;
import com.dordavel.channel.plugin.android.store2.PluginStore;

public class SettingsPresenter extends AbstractPresenter<SettingsContract.View> implements SettingsContract.Presenter {
	public SettingsPresenter(SettingsContract.View view) {
		super(view);
	}

	@Override
	public void fetchProfileBotSchema() {
		// Without a plugin in PluginStore there is no id to fetch with, so the call does nothing
		// and the fetch state is left unchanged.
		Plugin plugin = PluginStore.get().pluginState.get();

		if (plugin != null) {
			ProfileBotSchemaAction.getProfileBotSchemaAction(plugin.getId());
		}
	}

	@Override
	public void init() {
		bind(
			SettingsSelector.bindLocale(locale -> {
				view.onLocaleChange(locale);
			})
		);
		bind(
			ProfileBotSelector.bindProfileSchemasFetchState(state -> {
				view.onProfileBotSchemasFetchStateChange(state);
			})
		);
		bind(
			ProfileBotSelector.bindProfileSchemas((schemaList, guest) -> {
				view.onProfileBotSchemasChange(schemaList, guest);
			})
		);

		// The fetch is requested only after the subscriptions exist, so its loading, result and
		// failure states reach the view.
		fetchProfileBotSchema();
	}
}
