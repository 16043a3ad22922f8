/*
 * Shows one filled profile bot field as a label and value row, inflated once in the constructor
 * and refilled by each bind call.
 */
package com.dordavel.channel.plugin.android.activity.chat3.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.ProfileBot;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.util.ProfileUtils;

/**
 * An answered field of a profile bot form: its name and the guest's answer.
 */
public class ProfileBotCompleteView extends LinearLayout {
    private final TextView textLabel;
    private final TextView textValue;

    public ProfileBotCompleteView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_item_profile_bot_complete, this, true);
        textLabel = view.findViewById(R.id.ch_text_profile_bot_complete_label);
        textValue = view.findViewById(R.id.ch_text_profile_bot_complete_value);
    }

    public void bind(ProfileBot profileBot) {
        // The label is looked up in the i18n map by the current locale's string, falling back to
        // the field key when there is no map; a locale missing from the map gives null, which
        // TextView shows as empty.
        textLabel.setText(profileBot.getNameI18n() != null
            ? profileBot.getNameI18n().get(SettingsStore.get().locale.get().toString())
            : profileBot.getKey());
        textValue.setText(ProfileUtils.getFormattedString(profileBot.getValue()));
    }
}
