// Stand-in for the Firebase Auth SDK (the sign-in service can't be had here): a sign-in's outcome.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();

    AdditionalUserInfo getAdditionalUserInfo();
}
