// Stand-in for the Firebase Auth SDK (the sign-in service can't be had here): lets the app's code
// run; a sign-in happens only with a credential from a test-made provider sign-in
// (GoogleSignIn.setNextSignInResult / LoginManager.setNextLoginResult). The current user is kept
// in memory; signOut clears it, FirebaseUser.delete() removes it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        AuthCredential.Identity identity = credential.verify();
        if (identity == null) {
            return Tasks.forException(invalidCredential());
        }
        FirebaseUser user = new FirebaseUser(this, identity.uid(), identity.email(), identity.displayName());
        synchronized (this) {
            currentUser = user;
        }
        String providerId = credential.getProvider();
        Map<String, Object> profile = identity.profile();
        AdditionalUserInfo info = new AdditionalUserInfo() {
            @Override
            public String getProviderId() {
                return providerId;
            }

            @Override
            public Map<String, Object> getProfile() {
                return profile;
            }
        };
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }

            @Override
            public AdditionalUserInfo getAdditionalUserInfo() {
                return info;
            }
        });
    }

    synchronized void forget(FirebaseUser user) {
        if (currentUser == user) {
            currentUser = null;
        }
    }

    static FirebaseAuthException invalidCredential() {
        // Firebase raises this as its subclass FirebaseAuthInvalidCredentialsException; here it is
        // plain FirebaseAuthException, so checks for that subclass never match.
        return new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                "No provider sign-in was made for this credential.");
    }
}
