/*
 * Tests the pickup web screen with Robolectric. On open it posts a login form, built from the
 * stored id, password, phone and nation, to the pickup service. The page's JavaScript bridge
 * "kmallApp" then starts native screens: card payment and contact pick. Each result goes back to
 * the page as a JavaScript setResult call. Tests call the bridge methods by reflection and feed
 * results in through the activity shadow.
 */
package allelin.kmall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

import java.lang.reflect.Method;

import allelin.kmall.AddressForGiftActivity;
import allelin.kmall.CardCash2Activity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.pickup.PickupActivity;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class PickupTest {

    /**
     * The app's "KMALL" preferences file; the tests write login and phone values into it.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        // The phone number is set for every test because the login post always carries phoneNo,
        // even for non-members.
        pref.edit().putString("nation", "vn").putString("language", "vn").putString("phone_no", "01012345678").commit();
    }

    /** What TravelFragment's PICKUP entry starts (ListenerHolder.airPickUpClickListener). */
    private PickupActivity open() {
        // setup() takes the activity through create, start and resume, so the login post has been
        // made by the time it returns.
        return Robolectric.buildActivity(PickupActivity.class, new Intent()).setup().get();
    }

    @Test
    public void pagePaymentGoesThroughCardPaymentAndBackToThePage() throws Exception {
        // A stored id and password make the login post a member login, with custType=M.
        pref.edit().putString("user_id", "kim01").putString("user_pw", "0123456789abcdef0123456789abcdef").commit();
        PickupActivity pickup = open();
        WebView page = pickup.findViewById(R.id.wvShopping);
        // The posted string is the URL, one space, then the form body. startsWith tolerates any
        // fields that follow nationCode.
        assertTrue(PostingWebView.posted(page).startsWith("https://pickup.service.example/login/Usercheck Id=kim01"
                + "&Pw=0123456789abcdef0123456789abcdef&phoneNo=01012345678&custType=M&nationCode=vn"));

        Object bridge = shadowOf(page).getJavascriptInterface("kmallApp");
        // The bridge class is reached only as an Object, so its method is found by name.
        // setAccessible lets it be invoked even if the class is not public.
        Method payment = bridge.getClass().getMethod("payment", String.class);
        payment.setAccessible(true);
        payment.invoke(bridge, "{\"service_id\":\"PU1\",\"cust_id\":\"kim01\",\"cust_type\":\"M\",\"billing_no\":\"B77\","
                + "\"content\":\"PICKUP\",\"etc_code\":\"\",\"recharge_amount\":45000}");
        Intent pay = TestUtil.nextStarted(pickup);
        assertEquals(CardCash2Activity.class.getName(), pay.getComponent().getClassName());
        // recharge_amount 45000 in the page's JSON arrives as the int extra charge_amount.
        assertEquals(45000, pay.getIntExtra("charge_amount", 0));
        // content, billing_no and service_id map to service_type, billing_no and service_id.
        // Joined with spaces they give "PICKUP B77 PU1".
        assertEquals("PICKUP B77 PU1", pay.getStringExtra("service_type") + " " + pay.getStringExtra("billing_no")
                + " " + pay.getStringExtra("service_id"));

        // Delivers RESULT_OK with resultInfo "1000" as the payment screen's result. The activity
        // passes that value into payment.setResult on the page.
        shadowOf(pickup).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("resultInfo", "1000"));
        assertEquals("javascript : payment.setResult('1000')", shadowOf(page).getLastEvaluatedJavascript());
    }

    /** The page's address() picks a contact (AddressForGiftActivity) and gets its number back. */
    @Test
    public void addressPickHandsTheNumberToThePage() throws Exception {
        // Contacts permission is granted before the screen opens, since address() goes on to a
        // contact pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PickupActivity pickup = open();
        WebView page = pickup.findViewById(R.id.wvShopping);
        Object bridge = shadowOf(page).getJavascriptInterface("kmallApp");
        Method address = bridge.getClass().getMethod("address");
        address.setAccessible(true);
        address.invoke(bridge);
        Intent pick = TestUtil.nextStarted(pickup);
        assertEquals(AddressForGiftActivity.class.getName(), pick.getComponent().getClassName());
        // The picked number comes back in the phone_no extra and reaches the page unchanged,
        // dashes included.
        shadowOf(pickup).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("phone_no", "010-9876-5432"));
        assertEquals("javascript : address.setResult('010-9876-5432')", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void backBeforeTheFirstPageLeavesTheScreen() {
        PickupActivity pickup = open();
        // With no page history yet, back finishes the activity instead of going back in the
        // WebView.
        pickup.onBackPressed();
        assertTrue(pickup.isFinishing());
    }

    @Test
    public void notLoggedInOpensAsANonMember() {
        WebView page = open().findViewById(R.id.wvShopping);
        // Without user_id and user_pw, Id and Pw post empty and custType is N, while the phone
        // number is still sent.
        assertTrue(PostingWebView.posted(page).contains("Id=&Pw=&phoneNo=01012345678&custType=N"));
    }
}
