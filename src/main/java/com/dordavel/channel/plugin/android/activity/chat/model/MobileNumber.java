/*
 * Holds a phone number as a numeric country code plus a national number string. It can be built
 * empty, from explicit parts, or by parsing a full number string with libphonenumber. Any parse
 * failure falls back to the device's default country code and an empty number.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.util.CountryUtils;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class MobileNumber {
    private int countryCode;
    private String phoneNumber;

    public MobileNumber() {
        this.countryCode = CountryUtils.getDefaultCountryCodeInt();
        this.phoneNumber = "";
    }

    public int getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public MobileNumber(int countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Parses a number string such as one with a leading + and country code.
     */
    public MobileNumber(@Nullable String value) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            if (value == null) {
                // Null is thrown into the catch below so that it gets the same fallback as an
                // unparsable string.
                throw new NullPointerException();
            }

            // With an empty default region, libphonenumber accepts only numbers that carry their
            // own country code, usually with a leading +; anything else throws and takes the
            // fallback.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(value, "");

            this.countryCode = phoneNumber.getCountryCode();
            // National format with hyphens removed; spaces and parentheses that the format adds
            // are kept.
            this.phoneNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL).replace("-", "");
        } catch (Exception e) {
            this.countryCode = CountryUtils.getDefaultCountryCodeInt();
            this.phoneNumber = "";
        }
    }
}
