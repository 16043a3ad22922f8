/*
 * Holds the fetched list of countries in one state, null until set, in a single Store2 instance.
 * reset clears it.
 */
package com.dordavel.channel.plugin.android.store2;

import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.store2.state.State;

import java.util.List;
import com.dordavel.channel.plugin.android.store2.base.Store2;

/**
 * The countries with calling codes, fetched once when first needed.
 */
public class CountryStore extends Store2 {
    public final State<List<Country>> countries = new State<>();

    public static CountryStore get() {
        return Store2.getInstance(CountryStore.class);
    }

    @Override
    public void reset() {
        countries.reset();
    }
}
