// Stand-in for the Firebase Auth SDK (the sign-in service can't be had here): what the provider
// told about the user at sign-in.
package com.google.firebase.auth;

import java.util.Map;

public interface AdditionalUserInfo {

    String getProviderId();

    Map<String, Object> getProfile();
}
