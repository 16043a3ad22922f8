/*
 * Robolectric tests of the PPS charge screen against the local backend. Each test starts from user
 * kim with 25000 cash. confirm opens PpsActivity with a phone number, waits for the cash to reach
 * the preferences, and taps confirm; each test then follows the Intent that was started. The tests
 * cover a cash charge through ChargeWaitActivity and its success push, a monthly-plan charge, a
 * second charge on a number already being charged, a blacklisted user, and too little cash. Each
 * one checks what the backend recorded.
 */
package allelin.kmall.pps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.TextView;

import allelin.kmall.CardCash2Activity;
import allelin.kmall.CashHistoryActivity;
import allelin.kmall.ChargeWaitActivity;
import allelin.kmall.PpsActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.blacklist.BlacklistNotiActivity;
import allelin.kmall.dialog.ChargeFailActivity;
import allelin.kmall.dialog.ChargeSuccessActivity;
import allelin.kmall.dialog.ShoppingPointNotiActivity;
import allelin.kmall.fcm.FCMIntentService;

import com.google.firebase.messaging.RemoteMessage;

import backend.KmallBackend;
import backend.Pps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PpsTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        // 25000 to start. One default charge of 10000 leaves 15000.
        TestUtil.logIn("kim", "pass1234", "01099998888").money = 25000;
    }

    /** Opens the PPS screen as the main menu does, waits for the cash, and taps confirm. */
    private PpsActivity confirm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PpsActivity.class)
                .putExtra("phone_no", "010-1234-5678");
        PpsActivity pps = Robolectric.buildActivity(PpsActivity.class, intent).setup().get();
        // The expected string comes from the backend's current money, so it tracks any change a
        // test makes first. After a first charge, for example, it waits for "15000".
        String cash = String.valueOf(KmallBackend.user("kim").money);
        // Confirm is tapped only after the cash has been stored in the preferences.
        TestUtil.waitFor("the cash", () -> cash.equals(pref.getString("money", "")));
        pps.findViewById(R.id.tvConfirm).performClick();
        return pps;
    }

    @Test
    public void voiceChargeByCashLowersTheCashAndWaitsForTheResult() {
        PpsActivity pps = confirm();
        Intent next = TestUtil.nextStarted(pps);
        assertEquals(ChargeWaitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(15000, KmallBackend.user("kim").money);
        List<Pps.Charge> charges = KmallBackend.charges();
        assertEquals(1, charges.size());
        // The charge holds the number digits-only, 10000 cash, and category "1".
        assertEquals("01012345678", charges.get(0).chargePhone);
        assertEquals(10000, charges.get(0).cash);
        assertEquals("1", charges.get(0).category);
        // The charge start time is stored as a 14-character string.
        assertTrue(pref.getString("is_charging_time", "").length() == 14);

        // the wait screen shows the deadline until the result push closes it
        ChargeWaitActivity wait = Robolectric.buildActivity(ChargeWaitActivity.class, next).setup().get();
        // The deadline is shown as a two-digit hour and minute after "Expected by".
        assertTrue(((TextView) wait.findViewById(R.id.tvWaitTime)).getText().toString().matches("Expected by \\d\\d:\\d\\d"));
        // The result push is delivered straight to the service, with the same user, number and
        // amounts as the charge.
        Robolectric.buildService(FCMIntentService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("kmall").addData("location", "result").addData("charge_type", "success_pps")
                        .addData("user_id", "kim").addData("phone_no", "010-1234-5678").addData("card_name", "PPS")
                        .addData("charge_amount", "10000").addData("use_cash", "10000").addData("remain_cash", "15000")
                        .addData("result_code", "1000").addData("shopping_point", "100")
                        .addData("shopping_point_expr_date", "2027-12-31").build());
        assertTrue(wait.isFinishing());
        // The result screen is started from the application, so it is read from the application's
        // shadow.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChargeSuccessActivity success = Robolectric.buildActivity(ChargeSuccessActivity.class, result).setup().get();
        success.findViewById(R.id.dialogConfirm).performClick();
        // the history opens last, over the points' notice
        assertEquals(CashHistoryActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        ShoppingPointNotiActivity points = Robolectric.buildActivity(ShoppingPointNotiActivity.class,
                shadowOf(success).getNextStartedActivity()).setup().get();
        // Both labels are joined with a space to check the points and their expiry date in one
        // assertion.
        assertEquals("You earned 100 shopping points. Valid until 2027-12-31", text(points, R.id.tvShoppingPoint)
                + " " + text(points, R.id.tvExprDate));
        points.findViewById(R.id.dialogConfirm).performClick();
        assertTrue(points.isFinishing());
    }

    /** The main screen's monthly plan entry (pps_type PPS_MONTH): a carrier and its plan are picked and paid by cash. */
    @Test
    public void monthlyPlanIsChargedByCash() {
        // Two carriers are seeded, and only SK7 gets plans: FLAT_10 at 10000 and FLAT_15 at 15000.
        KmallBackend.addMvno("KT", "KT M mobile");
        KmallBackend.addMvno("SK7", "SK 7mobile");
        KmallBackend.addFlatPlan("SK7", "FLAT_10", "Plan 10", 10000);
        KmallBackend.addFlatPlan("SK7", "FLAT_15", "Plan 15", 15000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PpsActivity.class)
                .putExtra("phone_no", "010-1234-5678").putExtra("pps_type", "PPS_MONTH");
        PpsActivity pps = Robolectric.buildActivity(PpsActivity.class, intent).setup().get();
        Spinner carriers = pps.findViewById(R.id.spMvnoSelection);
        Spinner plans = pps.findViewById(R.id.spFlatProductSelection);
        // the carriers come, then the number's plan lookup (none), which closes its loading dialog
        TestUtil.waitFor("the carriers, the plan lookup and the cash", () -> carriers.getCount() == 2
                && !ShadowDialog.getLatestDialog().isShowing() && "25000".equals(pref.getString("money", "")));
        pps.findViewById(R.id.tvMvnoSelection).performClick();
        // Item 1 is the second carrier, SK7. Its two plans then load.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestUtil.waitFor("the carrier's plans", () -> plans.getCount() == 2);
        pps.findViewById(R.id.tvFlatSelection).performClick();
        // Item 1 is FLAT_15, at 15000.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pps.findViewById(R.id.tvConfirmFlat).performClick();
        assertEquals(ChargeWaitActivity.class.getName(), TestUtil.nextStarted(pps).getComponent().getClassName());
        // 25000 − 15000 = 10000 left.
        assertEquals(10000, KmallBackend.user("kim").money);
        Pps.Charge charge = KmallBackend.charges().get(0);
        // Category "4" marks the monthly plan, with the plan code and the number in digits.
        assertEquals("4 FLAT_15 01012345678", String.join(" ", charge.category, charge.item, charge.chargePhone));
    }

    @Test
    public void numberStillBeingChargedFailsAndTheFailureClosesTheWait() {
        // The first confirm charges 10000 (25000 → 15000) and opens the wait screen, which is kept
        // for the check below.
        ChargeWaitActivity wait = Robolectric.buildActivity(ChargeWaitActivity.class,
                TestUtil.nextStarted(confirm())).setup().get();
        // A second confirm on the same number starts the failure screen instead of the wait
        // screen.
        Intent next = TestUtil.nextStarted(confirm());
        assertEquals(ChargeFailActivity.class.getName(), next.getComponent().getClassName());
        ChargeFailActivity fail = Robolectric.buildActivity(ChargeFailActivity.class, next).setup().get();
        assertEquals("01012345678", text(fail, R.id.tvPhone));
        assertEquals(fail.getString(R.string.pps_error_aleady), text(fail, R.id.tvFailDesc));
        fail.findViewById(R.id.dialogConfirm).performClick();
        // Confirming the failure closes both the failure screen and the open wait screen.
        assertTrue(fail.isFinishing() && wait.isFinishing());
        // Only the first charge was taken: the cash stays at 15000, with one recorded charge.
        assertEquals(15000, KmallBackend.user("kim").money);
        assertEquals(1, KmallBackend.charges().size());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void blacklistedUserIsToldWhyAndNothingIsCharged() {
        // Set before confirm. The message is passed on as alarm_msg, and the cash and charges stay
        // untouched.
        KmallBackend.user("kim").blacklistMsg = "blocked";
        PpsActivity pps = confirm();
        Intent next = TestUtil.nextStarted(pps);
        assertEquals(BlacklistNotiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("blocked", next.getStringExtra("alarm_msg"));
        assertEquals(25000, KmallBackend.user("kim").money);
        assertTrue(KmallBackend.charges().isEmpty());
    }

    @Test
    public void notEnoughCashGoesToTheCardPayment() {
        // 5000 is below the 10000 charge, so confirming goes to card payment for the full 10000
        // and leaves the cash at 5000.
        KmallBackend.user("kim").money = 5000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PpsActivity.class)
                .putExtra("phone_no", "010-1234-5678");
        PpsActivity pps = Robolectric.buildActivity(PpsActivity.class, intent).setup().get();
        TestUtil.waitFor("the cash", () -> "5000".equals(pref.getString("money", "")));
        pps.findViewById(R.id.tvConfirm).performClick();
        Intent next = TestUtil.nextStarted(pps);
        assertEquals(CardCash2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("PPS", next.getStringExtra("service_type"));
        assertEquals(10000, next.getIntExtra("charge_amount", 0));
        assertEquals(5000, KmallBackend.user("kim").money);
    }
}
