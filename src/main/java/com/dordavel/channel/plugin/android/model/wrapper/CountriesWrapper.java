package com.dordavel.channel.plugin.android.model.wrapper;

import com.dordavel.channel.plugin.android.model.rest.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries with their calling codes.
 */
public class CountriesWrapper {
    private List<Country> countries;

    public List<Country> getCountries() {
        // If none were sent, this returns a new empty list, never null. Adding to that list
        // changes nothing held here.
        return countries != null ? countries : new ArrayList<>();
    }
}
