/*
 * Sends changes to the guest's profile. updateGuestProfile sets one field and writes the returned
 * guest into GuestStore. updateProfileBot reads the pending key and value from ProfileBotStore,
 * turns them into what the server expects, and returns the updated message to the caller. Bad
 * input fails through the callback without any request.
 */
package com.dordavel.channel.plugin.android.action;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.chat.model.MobileNumber;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.ProfileBot;
import com.dordavel.channel.plugin.android.model.wrapper.GuestWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.ProfileBotUpdateWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store2.ChatStore;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.ProfileBotStore;

import java.util.Locale;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Changes to the guest's profile, from the settings screen or a profile bot in a chat.
 */
public class GuestAction {

    /**
     * Sets one profile field; a numeric field's text is sent as a number. The failure callback gets
     * the server's message, or null.
     */
    public static void updateGuestProfile(String key, @Nullable String value, boolean isNumeric,
                                          Action0 onSuccess, Action1<String> onFailure) {
        // Text is sent as given unless the field is numeric. A null value is also sent as null.
        Object sent = value;
        if (isNumeric && value != null) {
            try {
                // For a numeric field the text is parsed, so "42" is sent as 42.0.
                sent = Double.valueOf(value);
            } catch (NumberFormatException e) {
                // Text that does not parse fails at once with a null message and makes no request.
                onFailure.call(null);
                return;
            }
        }
        Api.updateGuestProfile(key, sent)
            .cancelBy(ActionType.SHUTDOWN)
            .run(new RestSubscriber<GuestWrapper>() {
                @Override
                public void onSuccess(GuestWrapper wrapper) {
                    // The store is updated before onSuccess runs, so the callback already sees the
                    // new guest.
                    GuestStore.get().guest.set(wrapper.getGuest());
                    onSuccess.call();
                }

                @Override
                public void onError(RetrofitException error) {
                    onFailure.call(error.getMessage());
                }
            });
    }

    /**
     * Sends the answer typed into the profile bot of the message (ProfileBotStore's key and value)
     * and gets the message back with the field filled in.
     */
    public static void updateProfileBot(String messageId, Action1<ProfileBotUpdateWrapper> onSuccess, Action0 onFailure) {
        String key = ProfileBotStore.get().inputKey.get();
        Object input = ProfileBotStore.get().inputValue.get();
        // Without a key there is nothing to answer, so the method fails without a request.
        if (key == null) {
            onFailure.call();
            return;
        }
        Object value;
        if (input instanceof MobileNumber) {
            MobileNumber number = (MobileNumber) input;
            // A mobile number is sent as "+", the country code and the digits: code 44 with
            // "7700900000" gives "+447700900000". An empty or missing number becomes null and
            // fails below.
            value = number.getPhoneNumber() == null || number.getPhoneNumber().isEmpty()
                ? null
                : String.format(Locale.US, "+%d%s", number.getCountryCode(), number.getPhoneNumber());
        } else if (input instanceof String && "Number".equals(typeOf(messageId, key))) {
            try {
                value = Double.valueOf((String) input);
            } catch (NumberFormatException e) {
                // Text that does not parse for a Number field fails without a request.
                onFailure.call();
                return;
            }
        } else {
            value = input;
        }
        // Null, and the empty string, are rejected before sending, whichever branch produced them.
        if (value == null || "".equals(value)) {
            onFailure.call();
            return;
        }
        Api.updateProfileBot(messageId, key, value)
            .cancelBy(ActionType.SHUTDOWN)
            .run(new RestSubscriber<ProfileBotUpdateWrapper>() {
                @Override
                public void onSuccess(ProfileBotUpdateWrapper wrapper) {
                    onSuccess.call(wrapper);
                }

                @Override
                public void onError(RetrofitException error) {
                    onFailure.call();
                }
            });
    }

    @Nullable
    private static String typeOf(String messageId, String key) {
        // Scans every stored message and returns the type of the first profile bot entry whose key
        // matches on the message with this id.
        for (Message message : ChatStore.get().messages.values()) {
            if (messageId.equals(message.getId()) && message.getProfileBot() != null) {
                for (ProfileBot profileBot : message.getProfileBot()) {
                    if (profileBot != null && key.equals(profileBot.getKey())) {
                        return profileBot.getType();
                    }
                }
            }
        }
        return null;
    }
}
