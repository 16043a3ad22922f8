/*
 * Tests the Uzbek top-up screen, which charges a phone or internet account in som at the stub's
 * exchange rates. open starts the screen with a number and waits until the preselected ₩50,000
 * shows its price at 9,000 som per 1,000 won. The tests cover a cash charge, the refusals shown in
 * alert dialogs, and a handoff to the card screen when the cash falls short. payByCard sets the
 * cash to 20,000 so the card owes the 30,000 rest, then fills the card form; the last two tests
 * check a paid and a declined card.
 */
package allelin.kmall.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import allelin.kmall.CardCashActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.dialog.ChargeFailTopupActivity;

import backend.KmallBackend;
import backend.Pps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The legacy Uzbek top-up screen (started only by its manifest entry) and its card payment. */
@RunWith(RobolectricTestRunner.class)
public class TopupUzbekTest {

    /**
     * The cash in these preferences must match the backend's for the card screen to show the right
     * rest.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);
    /**
     * Set by payByCard, so a test can hand the card screen's result back to the screen that opened
     * it.
     */
    private TopupActivity topup;

    @Before
    public void setUp() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // 80,000 covers the 50,000 charge in cash; tests that need less cash lower it after login.
        TestUtil.logIn("kim", "pass1234", "01099998888").money = 80000;
        // 9,000 is the rate open waits for: ₩50,000 is 50 thousands, and 50 × 9,000 = 450,000 som.
        KmallBackend.setUzTopupRates(9000, 8500);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Opens the screen with the number to charge; waits for the rates; types nothing more. */
    private TopupActivity open(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopupActivity.class)
                .putExtra("phone_no", phone);
        TopupActivity topup = Robolectric.buildActivity(TopupActivity.class, intent).setup().get();
        TextView price = topup.findViewById(R.id.tvChargePrice);
        // ₩ 50,000 preselected, at 9,000 som per 1,000 won
        TestUtil.waitFor("the rates", () -> "so 'm 450,000".equals(price.getText().toString()));
        return topup;
    }

    private static String lastDialogText() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent);
        return text == null ? "" : text.getText().toString(); // the request's progress dialog has none
    }

    @Test
    public void phoneTopupByCashTakesTheCashAndCloses() {
        // The 90 number goes through with cash alone: 80,000 covers 50,000, so no card screen
        // opens.
        TopupActivity topup = open("901234567");
        topup.findViewById(R.id.tvConfirm).performClick();
        TestUtil.waitFor("the charge", topup::isFinishing);

        // 80,000 minus the 50,000 charge.
        assertEquals(30000, KmallBackend.user("kim").money);
        Pps.Charge charge = KmallBackend.charges().get(0);
        // The number is charged with 998 in front of the nine digits typed.
        assertEquals("998901234567", charge.chargePhone);
        assertEquals("SERVICE_UZB_PHONE", charge.category);
        assertEquals("Beeline", charge.item);
        assertEquals(50000, charge.cash);
    }

    @Test
    public void chargesTheServerRefusesOrTheScreenStops() {
        // This number brings up uz_alert1 at once, with no request to the backend.
        TopupActivity topup = open("121234567");
        topup.findViewById(R.id.tvConfirm).performClick();
        assertEquals(topup.getString(R.string.uz_alert1), lastDialogText());

        // On the internet tab, confirming with the account id left empty brings up uz_alert4.
        topup.findViewById(R.id.tvTab2).performClick();
        TextView price = topup.findViewById(R.id.tvPriceInternet);
        TestUtil.waitFor("the internet tab", () -> price.length() > 0);
        topup.findViewById(R.id.tvConfirm).performClick();
        assertEquals(topup.getString(R.string.uz_alert4), lastDialogText());

        // Blocks the member on the backend, so only the request sent after all checks pass can
        // meet this message.
        KmallBackend.user("kim").blacklistMsg = "Top-ups are stopped for this account.";
        ((EditText) topup.findViewById(R.id.etUzId)).setText("sarkor-77");
        topup.findViewById(R.id.tvConfirm).performClick();
        // With an id typed but no company or region chosen, the screen still stops with uz_alert2
        // before any request.
        assertEquals(topup.getString(R.string.uz_alert2), lastDialogText());

        ((Spinner) topup.findViewById(R.id.spCompany)).setSelection(1);
        ((Spinner) topup.findViewById(R.id.spLocation)).setSelection(1);
        TextView location = topup.findViewById(R.id.tvLocation);
        // The wait ends once the region label no longer shows its hint, meaning a region has been
        // applied.
        TestUtil.waitFor("the region", () -> !topup.getString(R.string.topup_location_hint).equals(location.getText().toString()));
        topup.findViewById(R.id.tvConfirm).performClick();
        // The server's refusal text is shown as it comes, and no charge is recorded.
        TestUtil.waitFor("the refusal", () -> "Top-ups are stopped for this account.".equals(lastDialogText()));
        assertTrue(KmallBackend.charges().isEmpty());
    }

    @Test
    public void cashTheServerNoLongerHasGoesToTheCardPayment() {
        TopupActivity topup = open("931234567");
        // The cash drops after the screen has loaded, so the screen still sees 80,000 while the
        // backend has only 1,000.
        KmallBackend.user("kim").money = 1000;
        topup.findViewById(R.id.tvConfirm).performClick();
        Intent next = TestUtil.nextStarted(topup);
        assertEquals(CardCashActivity.class.getName(), next.getComponent().getClassName());
        // The card screen receives the full 50,000 charge and the service content,
        // SERVICE_UZB_PHONE.
        assertEquals(50000, next.getIntExtra("charge_amount", 0));
        assertEquals("SERVICE_UZB_PHONE", next.getStringExtra("content"));
    }

    /** Too little cash: the card pays the rest in CardCashActivity, opened as TopupActivity opens it. */
    private CardCashActivity payByCard(String cardNo) {
        // The backend and the preferences both hold 20,000, so the card must cover 50,000 − 20,000
        // = 30,000.
        KmallBackend.user("kim").money = 20000;
        pref.edit().putString("money", "20000").commit();
        topup = open("971234567");
        topup.findViewById(R.id.tvConfirm).performClick();
        Intent next = shadowOf(topup).getNextStartedActivity();
        assertEquals(CardCashActivity.class.getName(), next.getComponent().getClassName());
        CardCashActivity card = Robolectric.buildActivity(CardCashActivity.class, next).setup().get();
        TextView toPay = card.findViewById(R.id.tvChargeAmount);
        TestUtil.waitFor("the cash", () -> "￦30,000".equals(toPay.getText().toString()));
        int[] fields = {R.id.etCardno1, R.id.etCardno2, R.id.etCardno3, R.id.etCardno4, R.id.etMonth,
                R.id.etYear, R.id.etPw, R.id.etBirthYear, R.id.etBirthMonth, R.id.etBirthDayOfMonth};
        // The 16-digit number is split into three groups of four digits and the remainder,
        // matching the four card fields.
        String[] values = {cardNo.substring(0, 4), cardNo.substring(4, 8), cardNo.substring(8, 12),
                cardNo.substring(12), "12", "30", "11", "90", "05", "17"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) card.findViewById(fields[i])).setText(values[i]);
        }
        card.findViewById(R.id.tvRegConfirm).performClick();
        return card;
    }

    @Test
    public void cardPaysWhatTheCashDoesNotCover() {
        CardCashActivity card = payByCard("4111222233334444");
        TestUtil.waitFor("the payment", card::isFinishing);
        // The card screen closes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        // The card screen's result is handed to the top-up screen by hand, since the two
        // activities are built separately.
        shadowOf(topup).receiveResult(card.getIntent(), Activity.RESULT_OK, new Intent());
        assertTrue(topup.isFinishing());
        // The 20,000 cash is used up: the card paid the other 30,000.
        assertEquals(0, KmallBackend.user("kim").money);
        List<Pps.Charge> charges = KmallBackend.charges();
        assertEquals("998971234567", charges.get(0).chargePhone);
        assertEquals("UMS", charges.get(0).item);
        // The charge is recorded as a CARD payment for the 97 number, with item UMS.
        assertEquals("CARD", charges.get(0).type);
    }

    @Test
    public void declinedCardShowsTheTopupFailure() {
        // Declining this number makes the card step fail.
        KmallBackend.declineCard("4111222233335555");
        CardCashActivity card = payByCard("4111222233335555");
        Intent next = TestUtil.nextStarted(card);
        assertEquals(ChargeFailTopupActivity.class.getName(), next.getComponent().getClassName());
        ChargeFailTopupActivity fail = Robolectric.buildActivity(ChargeFailTopupActivity.class, next).setup().get();
        assertEquals("The card was declined.",
                ((TextView) fail.findViewById(R.id.tvDesc)).getText().toString());
        // After a declined card, the cash stays at 20,000 and no charge is recorded.
        assertEquals(20000, KmallBackend.user("kim").money);
        assertTrue(KmallBackend.charges().isEmpty());
    }
}
