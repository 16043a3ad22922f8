/*
 * Checks social sign-in on LogInSNSActivity with Google and with Facebook, and the refusal of a
 * withdrawn member. setUp clears the backend, signs out of Firebase and Facebook, seeds the phone
 * and nation, and builds one screen per test. Each test queues the provider's next result first.
 * signIn then clicks the button and answers the intent it started with RESULT_OK. The assertions
 * read the started activity, the backend user and the "KMALL" preferences.
 */
package allelin.kmall.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import backend.KmallBackend;
import backend.User;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Log in with Google or Facebook on LogInSNSActivity: the provider, Firebase, then regUserV2. */
@RunWith(RobolectricTestRunner.class)
public class AccountSnsTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);
    private LogInSNSActivity screen;

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        // Signing out before the screen is built keeps a session from an earlier test from
        // carrying into this one.
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
        pref.edit().putString("phone_no", "01012345678").putString("nation", "vn").putBoolean("log_in", true).commit();
        // Built after the preferences are committed, so the screen starts with the seeded phone
        // number.
        screen = Robolectric.buildActivity(LogInSNSActivity.class).setup().get();
    }

    /** Clicks the button and answers the sign-in screen it opens. */
    private void signIn(int button) {
        screen.findViewById(button).performClick();
        // getNextStartedActivity removes the sign-in intent from the queue, so
        // TestUtil.nextStarted afterwards sees what the screen starts next.
        Intent signIn = shadowOf(screen).getNextStartedActivity();
        // The result Intent is empty, so the account comes from the setNextSignInResult or
        // setNextLoginResult call that each test makes before signIn.
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void googleSignInRegistersAndOpensMain() {
        GoogleSignIn.setNextSignInResult(new GoogleSignInAccount("g-1", "google-token-1", "kim@example.com", "Kim"));
        signIn(R.id.btnLoginGoogle);
        assertEquals(KmallMainActivity.class.getName(), TestUtil.nextStarted(screen).getComponent().getClassName());
        // The Google account's email becomes both the backend user id and its snsId.
        User user = KmallBackend.user("kim@example.com");
        assertEquals("kim@example.com", user.snsId);
        assertEquals("01012345678", user.phone);
        assertEquals("kim@example.com", pref.getString("sns_id", ""));
        // user_pw holds the backend user's stored hash, not a typed password.
        assertEquals(user.pwdMd5, pref.getString("user_pw", ""));
        assertEquals(user.loginKey, pref.getString("login_key", ""));
        assertEquals("Google", pref.getString("logInType", ""));
    }

    @Test
    public void facebookSignInRegistersAndOpensMain() {
        LoginManager.setNextLoginResult(new LoginResult(new AccessToken("fb-token", "app", "fb-77"),
                Collections.emptySet(), Collections.emptySet()), new Profile("fb-77", "Lan", null, "Tran", "Lan Tran", null));
        signIn(R.id.btnLoginFacebook);
        assertEquals(KmallMainActivity.class.getName(), TestUtil.nextStarted(screen).getComponent().getClassName());
        // For Facebook, the access token's user id "fb-77" becomes the stored user_id and the
        // backend user's key.
        assertEquals("fb-77", pref.getString("user_id", ""));
        assertEquals(KmallBackend.user("fb-77").loginKey, pref.getString("login_key", ""));
        assertEquals("Facebook", pref.getString("logInType", ""));
    }

    @Test
    public void withdrawnMemberIsToldAndSignedOut() {
        // snsId is set to the same email so the Google sign-in below matches this existing member.
        KmallBackend.addUser("kim@example.com", "x", "01012345678").snsId = "kim@example.com";
        KmallBackend.user("kim@example.com").withdrawn = true;
        GoogleSignIn.setNextSignInResult(new GoogleSignInAccount("g-1", "google-token-1", "kim@example.com", "Kim"));
        signIn(R.id.btnLoginGoogle);
        // AccountAlert.waitText waits for the alert; only the start of its fixed Korean message is
        // compared.
        assertTrue(AccountAlert.waitText().startsWith("탈퇴한 회원입니다."));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // An empty user_id shows nothing was stored for the withdrawn member.
        assertEquals("", pref.getString("user_id", ""));
    }
}
