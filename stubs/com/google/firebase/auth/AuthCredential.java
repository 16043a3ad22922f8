// Stand-in for the Firebase Auth SDK (the sign-in service can't be had here): a provider credential.
// It is good only for the provider sign-in a test made through the provider stand-in.
package com.google.firebase.auth;

import java.util.Map;

public abstract class AuthCredential {

    /** Who a credential stands for: the Firebase uid and what the provider tells about the user. */
    record Identity(String uid, String email, String displayName, Map<String, Object> profile) {
    }

    AuthCredential() {
    }

    public abstract String getProvider();

    /** The identity behind this credential, or null when the provider stand-in issued no such token. */
    abstract Identity verify();
}
