/*
 * Fetches the country list under FETCH_COUNTRIES and passes the caller only the unwrapped
 * List<Country>.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.model.wrapper.CountriesWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;

import java.util.List;

public class CountryAction {

    public static void fetchCountries(RestSubscriber<List<Country>> subscriber) {
        Api.getCountries()
            .runBy(ActionType.FETCH_COUNTRIES)
            .cancelBy(ActionType.SHUTDOWN)
            .run(new RestSubscriber<CountriesWrapper>() {
                @Override
                public void onSuccess(CountriesWrapper wrapper) {
                    // The wrapper is dropped and only its countries reach the caller.
                    subscriber.onSuccess(wrapper.getCountries());
                }

                @Override
                public void onError(RetrofitException error) {
                    // Errors are forwarded unchanged.
                    subscriber.onError(error);
                }
            });
    }
}
