/*
 * Maps a channel's expected-response-delay string and working state to display values. These are a
 * string resource key, a drawable id picked for white or non-white plugin text, and a short
 * localized description. The description can instead show the time left until work resumes. Null
 * inputs or unknown delay strings give null or 0.
 */
package com.dordavel.channel.plugin.android.util;

import android.graphics.Color;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;

public class ComponentUtils {
    @Nullable
    public static String getResponseKey(@Nullable Channel channel, Boolean inWorking) {
        if (channel == null || channel.getExpectedResponseDelay() == null || inWorking == null) {
            return null;
        }
        // Out of working hours overrides the delay value, but a delay value must still be present
        // because of the null check above.
        if (inWorking == false) {
            return "ch.chat.expect_response_delay.out_of_working";
        }
        switch (channel.getExpectedResponseDelay()) {
            case "normal":
                return "ch.chat.expect_response_delay.normal";
            case "delayed":
                return "ch.chat.expect_response_delay.delayed";
            case "instant":
                return "ch.chat.expect_response_delay.instant";
            default:
                return null;
        }
    }

    @DrawableRes
    public static int getResponseSymbol(@Nullable Plugin plugin, @Nullable Channel channel, Boolean inWorking) {
        if (plugin == null || channel == null || inWorking == null) {
            return 0;
        }
        // Text colour exactly Color.WHITE selects the _w drawables; any other colour selects the
        // _b ones.
        int textColor = plugin.getTextColor();
        // The off-hours icon is returned before the delay null check, so, unlike getResponseKey,
        // it needs no delay value.
        if (inWorking == false) {
            return (textColor == Color.WHITE) ? R.drawable.ch_plugin_offhours_w : R.drawable.ch_plugin_offhours_b;
        }
        if (channel.getExpectedResponseDelay() == null) {
            // 0 stands for no drawable here and in the default branch.
            return 0;
        }
        switch (channel.getExpectedResponseDelay()) {
            case "instant":
                return (textColor == Color.WHITE) ? R.drawable.ch_plugin_fast_w : R.drawable.ch_plugin_fast_b;
            case "normal":
                return (textColor == Color.WHITE) ? R.drawable.ch_plugin_normal_w : R.drawable.ch_plugin_normal_b;
            case "delayed":
                return (textColor == Color.WHITE) ? R.drawable.ch_plugin_delayed_w : R.drawable.ch_plugin_delayed_b;
            default:
                return 0;
        }
    }

    @Nullable
    public static String getShortResponseDescription(@Nullable Channel channel, @Nullable Integer minutesLeftToWork) {
        if (channel == null || channel.getExpectedResponseDelay() == null || minutesLeftToWork == null) {
            return null;
        }
        // A positive count takes precedence over the delay string. For example, 150 minutes
        // formats the hour message with 150/60=2 (integer division truncates), while 45 uses the
        // minutes message.
        if (minutesLeftToWork > 0) {
            if (minutesLeftToWork >= 60) {
                return String.format(ResUtils.getString("ch.navigation.next_operation.hour_left"), minutesLeftToWork / 60);
            }
            return String.format(ResUtils.getString("ch.navigation.next_operation.minutes_left"), minutesLeftToWork);
        }
        // A negative count, such as -1 from getMinutesLeftToWork, shows the out-of-working text;
        // exactly 0 means working now and falls through to the delay text.
        if (minutesLeftToWork < 0) {
            return ResUtils.getString("ch.chat.expect_response_delay.out_of_working.short_description");
        }

        switch (channel.getExpectedResponseDelay()) {
            case "normal":
                return ResUtils.getString("ch.chat.expect_response_delay.normal.short_description");
            case "delayed":
                return ResUtils.getString("ch.chat.expect_response_delay.delayed.short_description");
            case "instant":
                return ResUtils.getString("ch.chat.expect_response_delay.instant.short_description");
            default:
                return null;
        }
    }
}
