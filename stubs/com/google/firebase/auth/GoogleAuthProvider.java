// Stand-in for the Firebase Auth SDK (the sign-in service can't be had here): a Google credential
// is good only while its ID token is that of the account a test signed in through
// GoogleSignIn.setNextSignInResult.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential() {
            @Override
            public String getProvider() {
                return PROVIDER_ID;
            }

            @Override
            Identity verify() {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
                if (idToken == null || account == null || !idToken.equals(account.getIdToken())) {
                    return null;
                }
                Map<String, Object> profile = new HashMap<>();
                profile.put("sub", account.getId());
                profile.put("email", account.getEmail());
                profile.put("name", account.getDisplayName());
                // The uid derives from the Google account id; Firebase assigns its own.
                return new Identity(PROVIDER_ID + ":" + account.getId(), account.getEmail(),
                        account.getDisplayName(), profile);
            }
        };
    }
}
