// Stand-in for Play services Google sign-in (the sign-in service can't be had here): lets the app's
// code run; a sign-in happens only through a test's own call to setNextSignInResult. Without it the
// sign-in screen's result is an ApiException (SIGN_IN_CANCELLED). State is in memory only.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static GoogleSignInAccount nextSignInResult;
    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    /**
     * Test hook: the next getSignedInAccountFromIntent call (the sign-in screen coming back) yields
     * this account and makes it the signed-in one; used once. null restores the default failure.
     */
    public static synchronized void setNextSignInResult(GoogleSignInAccount account) {
        nextSignInResult = account;
    }

    /**
     * The options are ignored; Play services' client keeps and uses them.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    /** The context is not used (the state is in memory). */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /** The intent's content is not used; the outcome is what the test set. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account;
        synchronized (GoogleSignIn.class) {
            account = nextSignInResult;
            nextSignInResult = null;
            if (account != null) {
                lastSignedInAccount = account;
            }
        }
        if (account == null) {
            return Tasks.forException(new ApiException(
                    new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "no sign-in was set by the test")));
        }
        return Tasks.forResult(account);
    }

    static synchronized void forgetSignedInAccount() {
        lastSignedInAccount = null;
    }
}
