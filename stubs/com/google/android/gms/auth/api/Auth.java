// Stand-in for the Play services Auth entry points (Play services can't be had here): the Google
// sign-in API handle and a sign-out that forgets the stand-in's signed-in Google account.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    /** Sign-out needs a connected client; it then forgets the signed-in account and answers success. */
    public static final GoogleSignInApi GoogleSignInApi = client -> {
        if (!client.isConnected()) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }
        GoogleSignIn.getClient(client.getContext(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    };

    private Auth() {
    }
}
