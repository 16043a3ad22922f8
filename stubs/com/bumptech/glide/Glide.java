// Replacement for Glide's entry point (Glide 4 is AAR only, and this app mixes Glide 3 and 4 calls): just the members
// this app calls.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

public final class Glide {

    private Glide() {
    }

    /** Starts a request chain for the context (an Activity is a Context too). */
    @NonNull
    public static RequestManager with(@NonNull Context context) {
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a null Context");
        }
        return new RequestManager(context);
    }
}
