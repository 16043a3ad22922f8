/*
 * Tests the main screen's drawer for a Google member: log out, and account withdrawal. setUp signs
 * the member in to Google and Firebase and fills the session preferences. fromDrawer builds the
 * main screen and fires a drawer item, then returns the next intent started. For withdrawal, the
 * PostingWebView shadow keeps the form WithdrawalActivity posts, withdraw sends that form to the
 * backend itself, and then hands the 302's Location to the screen's WebViewClient. The tests check
 * which Firebase user and preference keys survive each path, and the alert shown.
 */
package allelin.kmall.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.WithdrawalActivity;
import allelin.kmall.shopping.ShoppingActivity;
import backend.KmallBackend;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/** The main screen's drawer: log out, and withdrawal (WithdrawalActivity posting user/delete in its WebView). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountLogOutTest.PostingWebView.class)
public class AccountLogOutTest {

    /**
     * The member's id doubles as its SNS id: an email, as a Google member has.
     */
    private static final String ID = "kim@example.com";
    /**
     * The session preferences the drawer actions clear or keep.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    /** Robolectric's WebView loads nothing; this one keeps what the app posts, and the test plays the browser. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * The last URL and form body passed to postUrl; withdraw reads both to send the request
         * itself.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /** A Google member signed in as LogInSNSActivity leaves it. */
    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        // The backend member gets the same id as its snsId, matching the session set below.
        KmallBackend.addUser(ID, "x", "01012345678").snsId = ID;
        // Sets the next Google sign-in result and consumes it, then signs in to Firebase with the
        // same token, leaving both signed in.
        GoogleSignIn.setNextSignInResult(new GoogleSignInAccount("g-1", "google-token-1", ID, "Kim"));
        GoogleSignIn.getSignedInAccountFromIntent(null);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google-token-1", null));
        // clear comes first, so only these keys exist; log_in true and the Google logInType mark a
        // Google session.
        pref.edit().clear().putString("nation", "vn").putString("language", "vn").putString("phone_no", "01012345678")
                .putString("user_id", ID).putString("sns_id", ID).putString("user_pw", KmallBackend.user(ID).pwdMd5)
                .putString("logInType", "Google").putString("credential", "google-token-1").putBoolean("log_in", true).commit();
    }

    private static Intent fromDrawer(int item) {
        KmallMainActivity main = Robolectric.buildActivity(KmallMainActivity.class).setup().get();
        // Intents started while the main screen is built are cleared, so only the drawer item's
        // intent is returned.
        shadowOf(main).clearNextStartedActivities();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return TestUtil.nextStarted(main);
    }

    /** Posts what the WebView was given and hands the redirect to the screen's WebViewClient, as a browser would. */
    private static void withdraw(Intent intent) throws Exception {
        WithdrawalActivity screen = Robolectric.buildActivity(WithdrawalActivity.class, intent).setup().get();
        WebView webView = screen.findViewById(R.id.webView);
        // The shadow holds what the screen posted in onCreate, so the URL and body are read after
        // setup.
        PostingWebView shadow = Shadow.extract(webView);
        HttpURLConnection post = (HttpURLConnection) new URL(shadow.postedUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read and passed
        // on.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(shadow.postedData);
        }
        // The backend answers the withdrawal post with a 302, and the screen reads the outcome
        // from the redirect.
        assertEquals(302, post.getResponseCode());
        Uri redirect = Uri.parse(post.getHeaderField("Location"));
        // The request is marked as a main-frame redirect with GET, as a browser would pass it
        // after a 302.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return redirect; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void logOutSignsOutAndKeepsOnlyNationAndLanguage() {
        // Log out goes to the SNS login screen and signs out of both Firebase and Google.
        Intent next = fromDrawer(R.id.nav_log_out);
        assertEquals(LogInSNSActivity.class.getName(), next.getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(GoogleSignIn.getLastSignedInAccount(null));
        // user_id and login_key become empty, while nation and language stay "vn".
        assertEquals("", pref.getString("user_id", ""));
        assertEquals("", pref.getString("login_key", ""));
        assertEquals("vn", pref.getString("nation", ""));
        assertEquals("vn", pref.getString("language", ""));
        // log_in stays true after log out.
        assertTrue(pref.getBoolean("log_in", false));
    }

    /** A drawer screen (BaseNaviMenuActivity) opened before the Google log in: its log out ends only the session. */
    @Test
    public void logOutOnAScreenOpenedBeforeTheLogInKeepsTheFirebaseUser() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // An empty logInType while the shopping screen is built, then Google again, gives a screen
        // whose drawer was made outside the Google session.
        pref.edit().putString("logInType", "").commit();
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        pref.edit().putString("logInType", "Google").commit();
        ((NavigationView) shop.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        assertEquals(LogInSNSActivity.class.getName(), TestUtil.nextStarted(shop).getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The Firebase user taken before log out can still give a token, so only the session
        // ended.
        assertTrue(user.getIdToken(false).isSuccessful());
    }

    @Test
    public void withdrawalDeletesMemberAndFirebaseUser() throws Exception {
        withdraw(fromDrawer(R.id.nav_withdrawal));
        // Withdrawal ends with the backend's success text in an alert, and the member is marked
        // withdrawn.
        assertEquals("탈퇴 완료되었습니다.", AccountAlert.waitText());
        assertTrue(KmallBackend.user(ID).withdrawn);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", pref.getString("user_id", ""));
    }

    @Test
    public void withdrawalOfUnknownIdFails() throws Exception {
        // An intent whose userId is "nobody", a member the backend lacks, makes the post fail.
        withdraw(new Intent().putExtra("userId", "nobody"));
        assertTrue(AccountAlert.waitText().startsWith("탈퇴 요청에 실패하였습니다."));
        assertFalse(KmallBackend.user(ID).withdrawn);
        // On failure the stored member stays withdrawn false, and user_id stays in preferences.
        assertEquals(ID, pref.getString("user_id", ""));
    }
}
