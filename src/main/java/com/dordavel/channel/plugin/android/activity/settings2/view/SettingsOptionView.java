/*
 * A clickable row whose label and value come from one of two setData overloads: a language row, or
 * a profile row built from a bot schema and the guest's value for its key. Each overload also
 * stores the type, key and value. A click hands those stored fields to the listener, so it reports
 * what the last setData set.
 */
package com.dordavel.channel.plugin.android.activity.settings2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.settings2.enumerate.OptionType;
import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.model.rest.ProfileBotSchema;
import com.dordavel.channel.plugin.android.util.ProfileUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;

/**
 * A settings row: a name and the current value; a tap asks to change it.
 */
public class SettingsOptionView extends LinearLayout {
    private TextView textLabel;
    private TextView textValue;
    @Nullable
    private SettingsOptionInteractionListener listener;
    /**
     * LANGUAGE until setData runs, so a click on an unset row reports LANGUAGE with a null key and
     * value.
     */
    private OptionType type = OptionType.LANGUAGE;
    @Nullable
    private String key;
    @Nullable
    private String value;

    public SettingsOptionView(Context context) {
        super(context);
        init(context);
    }

    public SettingsOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingsOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_settings_option, this, true);
        textLabel = view.findViewById(R.id.ch_text_settings_option_label);
        textValue = view.findViewById(R.id.ch_text_settings_option_value);
        // The fields are read at click time, so setData calls made after the listener was set are
        // reflected.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionClick(type, key, value);
            }
        });
    }

    /**
     * The language row, with the language's name.
     */
    public void setData(OptionType type, String value) {
        this.type = type;
        // The key is cleared, so a row that held a profile field no longer reports its old key.
        this.key = null;
        this.value = value;
        textLabel.setText(ResUtils.getString(getContext(), "ch.settings.language"));
        textValue.setText(value);
    }

    /**
     * A profile field row, with the guest's value for it.
     */
    public void setData(ProfileBotSchema schema, @Nullable Guest guest) {
        this.type = OptionType.PROFILE;
        this.key = schema.getKey();
        // With no guest, or no value for the key, value stays null and the row shows an empty
        // string.
        Object profileValue = guest != null ? guest.getProfileValue(schema.getKey()) : null;
        this.value = profileValue != null ? ProfileUtils.getFormattedString(profileValue) : null;
        // Uses the schema's localized name when it has one, and the raw key otherwise.
        textLabel.setText(schema.getNameI18n() != null ? schema.getNameI18n().get() : schema.getKey());
        // Sets an empty string rather than null, so the text view shows nothing.
        textValue.setText(value != null ? value : "");
    }

    public void setSettingsOptionInteractionListener(@Nullable SettingsOptionInteractionListener listener) {
        this.listener = listener;
    }
}
