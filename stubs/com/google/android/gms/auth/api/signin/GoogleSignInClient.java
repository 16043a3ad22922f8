// Stand-in for Play services Google sign-in (the sign-in service can't be had here): the intent it
// hands out leads nowhere; the outcome comes from GoogleSignIn.setNextSignInResult.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    /**
     * Done at once; Play services completes asynchronously.
     */
    public Task<Void> signOut() {
        GoogleSignIn.forgetSignedInAccount();
        return Tasks.forResult(null);
    }
}
