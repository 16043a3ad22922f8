/*
 * Shows a list dialog of country names with their calling codes. Picking a row passes the row
 * index and that country's calling code to the listener; the cancel button just closes the dialog.
 */
package com.dordavel.channel.plugin.android.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.util.ResUtils;

import java.util.List;

import rx.functions.Action2;

/**
 * A list of countries with their calling codes; choosing one gives its index and calling code.
 */
public class CountryCodeDialog {
    private final Context context;
    private final List<Country> countries;
    private final Action2<Integer, String> listener;

    public CountryCodeDialog(Context context, List<Country> countries, Action2<Integer, String> listener) {
        this.context = context;
        this.countries = countries;
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            // A country named "X" with code "1" shows as "X +1".
            names[i] = country.getName() + " +" + country.getCallingCode();
        }
        // The names array is built in list order, so the index the dialog reports also indexes
        // countries.
        new AlertDialog.Builder(context)
            .setTitle(ResUtils.getString(context, "ch.profile_form.country_code"))
            .setItems(names, (dialog, which) -> listener.call(which, countries.get(which).getCallingCode()))
            .setNegativeButton(ResUtils.getString(context, "ch.button.cancel"), null)
            .show();
    }
}
