/*
 * Turns a profile value into display text: null becomes "", a finite whole number loses its
 * fraction (3.0 gives "3", 2.5 stays "2.5"), and anything else uses its own string form.
 */
package com.dordavel.channel.plugin.android.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ProfileUtils {

    /**
     * A profile value as text: "" for none, whole numbers without ".0".
     */
    @NonNull
    public static String getFormattedString(@Nullable Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            // NaN never equals its own rint, so it falls through and prints as "NaN"; infinities
            // are excluded here as well.
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return String.valueOf(value);
    }
}
