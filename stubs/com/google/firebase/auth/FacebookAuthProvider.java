// Stand-in for the Firebase Auth SDK (the sign-in service can't be had here): a Facebook credential
// is good only while its token is the current AccessToken, which only a test-made login
// (LoginManager.setNextLoginResult) sets. The profile holds "id" and, from the current Profile, "name".
package com.google.firebase.auth;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class FacebookAuthProvider {

    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential() {
            @Override
            public String getProvider() {
                return PROVIDER_ID;
            }

            @Override
            Identity verify() {
                AccessToken current = AccessToken.getCurrentAccessToken();
                if (accessToken == null || current == null || current.isExpired()
                        || !accessToken.equals(current.getToken())) {
                    return null;
                }
                Profile person = Profile.getCurrentProfile();
                String name = person != null && Objects.equals(person.getId(), current.getUserId())
                        ? person.getName() : null;
                Map<String, Object> profile = new HashMap<>();
                profile.put("id", current.getUserId());
                if (name != null) {
                    profile.put("name", name);
                }
                // Email stays null and the uid derives from the Facebook id; Firebase gives its
                // own uid.
                return new Identity(PROVIDER_ID + ":" + current.getUserId(), null, name, profile);
            }
        };
    }
}
