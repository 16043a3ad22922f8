/*
 * Declares the three callbacks a profile bot form row raises: a field request, opening the country
 * picker, and completion.
 */
package com.dordavel.channel.plugin.android.activity.chat3.listener;

import com.dordavel.channel.plugin.android.activity.chat3.model.ProfileBotMessageItem;

/**
 * Taps in a profile bot form.
 */
public interface OnProfileUpdateRequestListener {
    void onProfileRequest(ProfileBotMessageItem item);

    void onCountrySelectorClick(ProfileBotMessageItem item);

    void onProfileUpdateComplete();
}
