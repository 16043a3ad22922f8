/*
 * Edits one guest profile field, chosen by the EXTRA_PROFILE_KEY value and described by the
 * profile bot schema for that key. The mobileNumber field is split into a calling code and the
 * typed digits. The code is picked from a country list that is loaded once and cached in
 * CountryStore. Other fields take text or numeric input depending on the schema type. Save joins
 * the input back into one string, or null when empty, and sends it through GuestAction: success
 * closes the screen, and an error message is shown in a dialog.
 */
package com.dordavel.channel.plugin.android.activity.profile;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.action.CountryAction;
import com.dordavel.channel.plugin.android.action.GuestAction;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.activity.chat.model.MobileNumber;
import com.dordavel.channel.plugin.android.activity.common.navigation.NavigationView;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.model.rest.ProfileBotSchema;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.selector2.ProfileBotSelector;
import com.dordavel.channel.plugin.android.store2.CountryStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Views;
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog;
import com.dordavel.channel.plugin.android.view.dialog.CountryCodeDialog;
import com.dordavel.channel.plugin.android.view.layout.WatchedEditText;

import java.util.List;
import java.util.Locale;

public class EditProfileActivity extends BaseActivity2 {

    private NavigationView navigation;
    private View buttonSelectCountry;
    private View clearText;
    private TextView textSelectCountry;
    private WatchedEditText editText;

    @Nullable
    private String key;
    /**
     * Calling code set from the initial value and then from the country dialog; only save for
     * mobileNumber reads it.
     */
    private int countryCode;
    /**
     * True only for a field other than mobileNumber whose schema type is Number; it is passed to
     * the profile update.
     */
    private boolean isNumeric = false;

    @Override
    @Initializer
    public boolean onCreate() {
        init(R.layout.ch_plugin_activity_edit_profile);

        navigation = (NavigationView) findViewById(R.id.navigationEditProfile);
        buttonSelectCountry = findViewById(R.id.buttonEditProfileSelectCountry);
        textSelectCountry = (TextView) findViewById(R.id.textEditProfileSelectCountry);
        editText = (WatchedEditText) findViewById(R.id.editEditProfileText);
        clearText = findViewById(R.id.buttonEditProfileClearText);

        key = getString("EXTRA_PROFILE_KEY");
        ProfileBotSchema schema = ProfileBotSelector.getProfileBotSchemaByKey(key);

        // Without a key or a matching schema there is nothing to edit, so setup stops and returns
        // false.
        if (key == null || schema == null) {
            return false;
        }

        navigation.setTitle(schema.getNameI18n().get());
        navigation.addAction(ResUtils.getString("ch.settings.save"), view -> save());
        buttonSelectCountry.setOnClickListener(view -> requestCountrySelector());
        clearText.setOnClickListener(view -> editText.setText(""));
        // Clear button visibility tracks whether the field holds any text.
        editText.setWatchedTextChangedListener(text -> {
            Views.setVisibility(clearText, !TextUtils.isEmpty(text));
        });

        // mobileNumber gets digit input and the country button, and its initial value is parsed
        // into a code and digits.
        if ("mobileNumber".equals(key)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            initMobileNumber(getString("EXTRA_PROFILE_VALUE"));
        } else {
            if ("Number".equals(schema.getType())) {
                isNumeric = true;
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            init(getString("EXTRA_PROFILE_VALUE"));
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the field takes focus again when the screen
        // returns.
        editText.requestFocus();
    }

    @Initializer
    private void init(@Nullable String value) {
        buttonSelectCountry.setVisibility(View.GONE);
        editText.setText(value);
    }

    @Initializer
    private void initMobileNumber(@Nullable String mobileNumber) {
        buttonSelectCountry.setVisibility(View.VISIBLE);
        // MobileNumber splits the stored value; its code is kept in countryCode and shown with a
        // plus sign, so 82 is shown as +82.
        MobileNumber number = new MobileNumber(mobileNumber);

        countryCode = number.getCountryCode();
        textSelectCountry.setText(String.format(Locale.US, "+%d", number.getCountryCode()));
        editText.setText(number.getPhoneNumber());
    }

    private void openCountrySelector(List<Country> countries) {
        new CountryCodeDialog(this, countries, (index, value) -> {
            try {
                // Integer.valueOf throws on a non-numeric value; the exception is swallowed, and
                // the previous code and label remain.
                countryCode = Integer.valueOf(value);
                textSelectCountry.setText(String.format("+%s", value));
            } catch (Exception e) {
                // Pass
            }
        }).show();
    }

    private void requestCountrySelector() {
        List<Country> countries = CountryStore.get().countries.get();

        // A null list means nothing is cached yet, so the list is fetched and cached, and the
        // dialog opens only if at least one country came back. A cached list, even an empty one,
        // opens the dialog directly.
        if (countries == null) {
            showProgress(ResUtils.getString(this, "ch.loading_information"));
            CountryAction.fetchCountries(new RestSubscriber<List<Country>>() {
                @Override
                public void onSuccess(@NonNull List<Country> countries) {
                    hideProgress();

                    CountryStore.get().countries.set(countries);

                    if (countries.size() > 0) {
                        openCountrySelector(countries);
                    }
                }

                @Override
                public void onError(RetrofitException e) {
                    // On failure only the progress is hidden; no dialog opens and countryCode is
                    // unchanged.
                    hideProgress();
                }
            });
        } else {
            openCountrySelector(countries);
        }
    }

    private void save() {
        String value = editText.getString();

        // Empty input sends null for both kinds of field. A mobile number is rebuilt as a plus
        // sign, the code and the digits, so code 82 with 1012345678 gives +821012345678.
        if ("mobileNumber".equals(key)) {
            if (TextUtils.isEmpty(value)) {
                updateProfile(null);
            } else {
                updateProfile(String.format(Locale.US, "+%d%s", countryCode, value));
            }
        } else {
            if (TextUtils.isEmpty(value)) {
                updateProfile(null);
            } else {
                updateProfile(value);
            }
        }
    }

    private void updateProfile(@Nullable String value) {
        showProgress();
        // Progress stays up until one callback runs. Success closes the editor; failure keeps it
        // open and shows a dialog only when a message is given.
        GuestAction.updateGuestProfile(key, value, isNumeric,
            () -> {
                hideProgress();
                finish();
            },
            message -> {
                hideProgress();

                if (message != null) {
                    new ChannelDialog(this).setDescription(message).show();
                }
            });
    }

}
