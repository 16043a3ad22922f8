// Stand-in for the Facebook SDK (Facebook login can't be had here): lets the app's code run; a login
// happens only through a test's own call to setNextLoginResult. logInWithReadPermissions starts an
// activity for result (request code LOGIN_REQUEST_CODE) that leads nowhere; when that result comes
// back through the CallbackManager, the registered callback gets onSuccess with the test's result
// (if resultCode is RESULT_OK), otherwise onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static final LoginManager INSTANCE = new LoginManager();

    private static LoginResult nextLoginResult;
    private static Profile nextProfile;

    private LoginManager() {
    }

    /**
     * Test hook: the next login result that comes back gives this result, makes its token the current
     * AccessToken and the profile (may be null) the current Profile; used once. null restores onCancel.
     */
    public static synchronized void setNextLoginResult(LoginResult result, Profile profile) {
        nextLoginResult = result;
        nextProfile = profile;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> finishLogin(resultCode, callback));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /**
     * The intent data is ignored; the SDK reads the login outcome from it.
     */
    private static boolean finishLogin(int resultCode, FacebookCallback<LoginResult> callback) {
        LoginResult result;
        Profile profile;
        synchronized (LoginManager.class) {
            result = nextLoginResult;
            profile = nextProfile;
            nextLoginResult = null;
            nextProfile = null;
        }
        if (result == null || resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        AccessToken.setCurrentAccessToken(result.getAccessToken());
        Profile.setCurrentProfile(profile);
        callback.onSuccess(result);
        return true;
    }
}
