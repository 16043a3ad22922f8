package com.dordavel.channel.plugin.android.model.rest;

/**
 * A country with its calling code, e.g. "KR", "South Korea", "82".
 */
public class Country {
    private String code;
    private String name;
    /**
     * Filled only by deserialization; there are no setters.
     */
    private String callingCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCallingCode() {
        return callingCode;
    }
}
