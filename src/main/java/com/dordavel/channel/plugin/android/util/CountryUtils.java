package com.dordavel.channel.plugin.android.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class CountryUtils {
    private static final int KOREA = 82;

    /**
     * The calling code of the device's country, or Korea's when the country is unknown.
     */
    public static int getDefaultCountryCodeInt() {
        // libphonenumber gives 0 for a region it does not know; "US" gives 1.
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().getCountry());
        return code != 0 ? code : KOREA;
    }
}
