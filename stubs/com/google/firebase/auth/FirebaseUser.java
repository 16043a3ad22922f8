// Stand-in for the Firebase Auth SDK (the sign-in service can't be had here): a signed-in user,
// made only by FirebaseAuth.signInWithCredential. Its ID token is "stand-in-id-token:" + uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final String displayName;
    private boolean deleted;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (isDeleted()) {
            return Tasks.forException(userNotFound());
        }
        // forceRefresh is ignored; unlike Firebase's, this token is no signed JWT.
        return Tasks.forResult(new GetTokenResult("stand-in-id-token:" + uid));
    }

    /** Succeeds when the credential stands for this same user. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        if (isDeleted()) {
            return Tasks.forException(userNotFound());
        }
        AuthCredential.Identity identity = credential.verify();
        if (identity == null) {
            return Tasks.forException(FirebaseAuth.invalidCredential());
        }
        if (!identity.uid().equals(uid)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_MISMATCH",
                    "The credential is for another user."));
        }
        return Tasks.forResult(null);
    }

    /** Removes the user; if it is the current user, nobody is signed in afterwards. */
    public Task<Void> delete() {
        // Never needs a recent sign-in, unlike Firebase.
        synchronized (this) {
            if (deleted) {
                return Tasks.forException(userNotFound());
            }
            deleted = true;
        }
        auth.forget(this);
        return Tasks.forResult(null);
    }

    private synchronized boolean isDeleted() {
        return deleted;
    }

    private static FirebaseAuthException userNotFound() {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND", "The user has been deleted.");
    }
}
