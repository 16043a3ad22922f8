/*
 * Checks how ShoppingActivity chooses what to load from its intent extras, with PostingWebView
 * installed so POSTs to the WebView can be read. Without login_required, the start page loads at
 * once. With it, LogInSNSActivity starts first, and the initial_url is POSTed with the stored id
 * and password hash only after that screen returns RESULT_OK. The last test follows
 * AddNameActivity handing its initial_url on to ShoppingActivity when a second intent asks for the
 * mall.
 */
package allelin.kmall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.shopping.ShoppingActivity;
import allelin.kmall.user.AddNameActivity;
import allelin.kmall.user.LogInSNSActivity;
import backend.KmallBackend;

/**
 * The shadows setting puts PostingWebView in place of ShadowWebView for every WebView, which is
 * what lets PostingWebView.posted read the POST body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class ShoppingTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        // Only nation and language are seeded, so no user id or password is stored when a test
        // starts.
        pref.edit().putString("nation", "vn").putString("language", "vn").commit();
    }

    /** GiftActivity2's shopping tile: AppUtil.startShoppingActivity(this, "", false). */
    @Test
    public void shoppingPageOpens() {
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class,
                new Intent().putExtra("login_required", false)).setup().get();
        WebView page = shop.findViewById(R.id.wvShopping);
        // No initial_url is given, so the start page is loaded with nothing appended.
        assertEquals("https://shopping.service.example", shadowOf(page).getLastLoadedUrl());
    }

    /** A push or notice link to a members' page: the login first, then the page. */
    @Test
    public void membersPageAsksForTheLoginFirst() {
        Intent link = new Intent().putExtra("login_required", true).putExtra("initial_url", "https://shopping.service.example/event");
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class, link).setup().get();
        Intent login = TestUtil.nextStarted(shop);
        assertEquals(LogInSNSActivity.class.getName(), login.getComponent().getClassName());
        WebView page = shop.findViewById(R.id.wvShopping);
        // Nothing may load while the login screen is open.
        assertEquals(null, shadowOf(page).getLastLoadedUrl());

        // The credentials are committed before the result is delivered, because the POST made on
        // RESULT_OK reads them.
        pref.edit().putString("user_id", "kim01").putString("user_pw", "0123456789abcdef0123456789abcdef").commit();
        shadowOf(shop).receiveResult(login, Activity.RESULT_OK, new Intent());
        // posted gives "url body", so this expects the event URL followed by a body that starts
        // id=kim01&pw=.
        assertTrue(PostingWebView.posted(page).startsWith("https://shopping.service.example/event id=kim01&pw="));
    }

    /** The profile follow-up: AddBirthdayActivity's save returns to AddNameActivity, which opens the mall. */
    @Test
    public void profileFollowUpOpensTheMall() {
        Intent first = new Intent().putExtra("initial_url", "https://shopping.service.example/event");
        // newIntent delivers has_to_open_shopping to the activity that already exists; the
        // initial_url comes only from the first intent, so the activity must keep it between the
        // two.
        AddNameActivity name = Robolectric.buildActivity(AddNameActivity.class, first).setup()
                .newIntent(new Intent().putExtra("has_to_open_shopping", true)).get();
        Intent shop = TestUtil.nextStarted(name);
        assertEquals(ShoppingActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://shopping.service.example/event", shop.getStringExtra("initial_url"));
        // The mall is opened with login_required set, so the page waits for the login as in the
        // test above.
        assertTrue(shop.getBooleanExtra("login_required", false));
        // AddNameActivity finishes itself after starting the mall.
        assertTrue(name.isFinishing());
    }
}
