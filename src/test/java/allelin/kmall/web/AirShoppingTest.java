/*
 * Opens the air booking WebView screen for a member and checks the URL it loads and how it answers
 * the page's login request. setUp adds one backend user, kim01, and stores that user's id and
 * password hash in "KMALL". open builds the activity, and pageAsksLogin acts as the page by
 * calling its WebViewClient with the SSO-encrypted hash. A matching hash should end with a
 * login_key stored and the member shown in the drawer. A wrong hash should end with a shown dialog
 * and no key.
 */
package allelin.kmall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.shopping.AirShoppingActivity;
import allelin.kmall.util.SsoAES256Util;
import backend.KmallBackend;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class AirShoppingTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);
    private User user;

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        user = KmallBackend.addUser("kim01", "secret1", "01012345678");
        user.snsId = "kim01@sns.example";
        // The stored user_pw is the backend's hash, so the URL and the login request carry the
        // hash rather than the plain secret1.
        pref.edit().putString("nation", "vn").putString("language", "vn").putString("phone_no", "01012345678")
                .putString("user_id", "kim01").putString("user_pw", user.pwdMd5).commit();
    }

    /** What TravelFragment's AIRTICKET entry starts (ListenerHolder.launchAirShoppingActivity). */
    private WebView open() {
        Intent intent = new Intent().putExtra("is_channel_plugin_checked_in", true);
        AirShoppingActivity air = Robolectric.buildActivity(AirShoppingActivity.class, intent).setup().get();
        return air.findViewById(R.id.wvAirShopping);
    }

    /** The page asks the app to log in (loginTypeCForm.lts with the SSO-encrypted password hash). */
    private void pageAsksLogin(WebView page, String pwMd5) {
        // Calling shouldOverrideUrlLoading directly acts as the page navigating to its login form;
        // the pwd parameter is SsoAES256Util.encrypt of the given hash.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://vn.airbooking.example/mobile/fr/loginTypeCForm.lts?id=kim01&pwd=" + SsoAES256Util.encrypt(pwMd5));
    }

    @Test
    public void bookingPageOpensWithTheUserAndItsAutoLoginLogsIn() {
        WebView page = open();
        String url = shadowOf(page).getLastLoadedUrl();
        // With the seeded preferences this reads id=kim01, pw=the hash, nation=vn, language=vn and
        // channel=kmall-android; startsWith lets further parameters follow.
        assertTrue(url, url.startsWith("https://vn.airbooking.example/mobile/fr/airSearchMobile.lts?id=kim01&pw="
                + user.pwdMd5 + "&nation=vn&language=vn&channel=kmall-android"));
        // Removing login_key first means the wait below can end only through a login made by this
        // request.
        pref.edit().remove("login_key").commit();
        pageAsksLogin(page, user.pwdMd5);
        TestUtil.waitFor("the login", () -> !pref.getString("login_key", "").isEmpty());
        assertEquals(KmallBackend.user("kim01").loginKey, pref.getString("login_key", ""));
        // BaseNaviMenuActivity.handleLogIn shows the member's SNS id in the drawer
        assertEquals("kim01@sns.example", ((TextView) ((Activity) page.getContext()).findViewById(R.id.navId)).getText().toString());
    }

    @Test
    public void notLoggedInOpensWithoutIdAndAWrongPasswordIsRefused() {
        pref.edit().remove("user_id").commit();
        WebView page = open();
        // user_pw is still stored here, yet the URL is expected to carry an empty id and an empty
        // pw once user_id is gone.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("airSearchMobile.lts?id=&pw=&nation=vn"));
        // A well-formed hash that does not match kim01's.
        pageAsksLogin(page, "0123456789abcdef0123456789abcdef");
        TestUtil.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // contains is checked, not an empty string: the refusal must not write the key at all.
        assertFalse(pref.contains("login_key"));
    }
}
