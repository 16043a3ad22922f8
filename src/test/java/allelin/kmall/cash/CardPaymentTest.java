/*
 * Tests CardCash2Activity through three of its entry points: a PPS charge built directly, a game
 * top-up reached through GiftActivity2 and TopupGamePulsaActivity, and a pickup page's JavaScript
 * payment call. Each test sets the member's money in the backend and obtains an intent from one of
 * the builder methods. It then calls open to wait for the card form and pay to enter the card and
 * confirm. Declined cases mark the card declined first, then check that the money is untouched
 * and, for PPS, that no charge was recorded. open and pay are public and static so that other
 * tests reuse them. The deposit test switches to the account tab instead and checks the dialog
 * showing the issued account.
 */
package allelin.kmall.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import allelin.kmall.BankPopActivity;
import allelin.kmall.CardCash2Activity;
import allelin.kmall.GiftActivity2;
import allelin.kmall.R;
import allelin.kmall.dialog.CardPunishmentActivity;
import allelin.kmall.dialog.ChargeFailPpsActivity;
import allelin.kmall.dialog.ChargeFailTopupActivity;
import allelin.kmall.TestUtil;
import allelin.kmall.pickup.PickupActivity;
import allelin.kmall.topup.indonesia.TopupGamePulsaActivity;
import backend.KmallBackend;
import backend.Pps;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    /**
     * The app's KMALL preferences, read to check the cash that the screens store after loading or
     * paying.
     */
    private final SharedPreferences pref =
            RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        TestUtil.logIn("kim", "pw1234", "01012345678");
    }

    @After
    public void tearDown() {
        // fromGameTopup sets this system property, so clearing it here keeps real spinner
        // selection from reaching later tests in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void ppsIsPaidByCard() {
        KmallBackend.user("kim").money = 3000;
        // A PPS charge of 10000 against the 3000 cash held.
        CardCash2Activity pay = open(pps());
        // the card form's info icon tells of the penalties for using another's card
        pay.findViewById(R.id.ivPunishment).performClick();
        CardPunishmentActivity notice = Robolectric.buildActivity(CardPunishmentActivity.class,
                TestUtil.nextStarted(pay)).setup().get();
        notice.findViewById(R.id.dialogConfirm).performClick();
        // The notice finishes on confirm, which leaves the payment screen in front to be used.
        assertTrue(notice.isFinishing());

        pay(pay);
        TestUtil.waitFor("the payment", pay::isFinishing);
        assertEquals("1000", shadowOf(pay).getResultIntent().getStringExtra("result"));
        assertEquals(0, KmallBackend.user("kim").money);
        // The charge is recorded against the charge_phone extra, not the logged-in member's phone.
        assertEquals("01098765432", KmallBackend.charges().get(0).chargePhone);
        // The stored cash follows the backend down to 0 once the 3000 is spent.
        assertEquals("0", pref.getString("money", ""));
    }

    @Test
    public void declinedCardFailsAndKeepsTheCash() {
        KmallBackend.user("kim").money = 3000;
        // The decline is set before pay submits, so the backend refuses this card number.
        KmallBackend.declineCard("4111222233334444");
        CardCash2Activity pay = pay(open(pps()));

        Intent next = TestUtil.nextStarted(pay);
        assertEquals(ChargeFailPpsActivity.class.getName(), next.getComponent().getClassName());
        // The money is still 3000 and no charge is recorded, so a declined card spends no cash.
        assertEquals(3000, KmallBackend.user("kim").money);
        assertEquals(0, KmallBackend.charges().size());
    }

    /** A game top-up dearer than the cash: the game screen sends it to the card payment (chargeTopupVer2). */
    @Test
    public void topUpIsPaidWithTheCashAndByCard() {
        KmallBackend.user("kim").money = 3000;
        // The top-up costs 5000 while the member holds 3000, so the card covers the rest.
        CardCash2Activity pay = pay(open(fromGameTopup()));
        // The charge can be recorded after the screen has moved on, so the test polls for it.
        TestUtil.waitFor("the charge", () -> !KmallBackend.charges().isEmpty());
        Pps.Charge charge = KmallBackend.charges().get(0);
        // Traced: content TOPUP, item FF_100 from addTopupItem, cash 3000 (all the member held),
        // and type CARD.
        assertEquals("TOPUP FF_100 3000 CARD", String.join(" ", charge.content, charge.item,
                String.valueOf(charge.cash), charge.type));
        assertEquals(0, KmallBackend.user("kim").money);
        // After the charge, a notice dialog with a confirm button appears, and confirming it
        // finishes the payment screen.
        TestUtil.waitFor("the wait notice", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirm).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void declinedTopupCardShowsTheTopupFailure() {
        KmallBackend.user("kim").money = 3000;
        KmallBackend.declineCard("4111222233334444");
        CardCash2Activity pay = pay(open(fromGameTopup()));
        Intent next = TestUtil.nextStarted(pay);
        assertEquals(ChargeFailTopupActivity.class.getName(), next.getComponent().getClassName());
        // The top-up failure screen receives the error code as an extra, whereas the PPS path
        // opens ChargeFailPpsActivity.
        assertEquals("4202", next.getStringExtra("error_code"));
        assertEquals(3000, KmallBackend.user("kim").money);
    }

    /** A PPS paid by deposit (reserveChargeUndedicate): the member's account, the sum and the last day show. */
    @Test
    public void ppsIsPaidByDeposit() {
        // Instead of the card form, this test chooses the account tab and picks a bank through
        // BankPopActivity.
        CardCash2Activity pay = open(pps());
        pay.findViewById(R.id.cbAccountTab).performClick();
        pay.findViewById(R.id.tvBank).performClick();
        Intent asked = TestUtil.nextStarted(pay);
        BankPopActivity bank = Robolectric.buildActivity(BankPopActivity.class, asked).setup().get();
        bank.findViewById(R.id.llBank88).performClick();
        // Robolectric does not pass results between activities by itself, so the bank screen's
        // result is handed to the payment screen by hand.
        shadowOf(pay).receiveResult(asked, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        pay.findViewById(R.id.tvRegConfirm).performClick();
        // The account arrives asynchronously, so the test polls until a dialog with the expiry
        // field exists.
        TestUtil.waitFor("the account", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvPayExpire) != null);
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(KmallBackend.user("kim").vaNo, ((TextView) shown.findViewById(R.id.tvAccount)).getText().toString());
        // The last day is shown as a year-month-day date followed by 23:59.
        assertTrue(((TextView) shown.findViewById(R.id.tvPayExpire)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} 23:59"));
    }

    /** The pickup page's payment() goes to the card payment (pickup/payment), its answer back to the page. */
    @Test
    public void pickupIsPaidWithTheCashAndByCard() throws Exception {
        KmallBackend.user("kim").money = 5000;
        CardCash2Activity pay = pay(open(fromPickupPage()));
        TestUtil.waitFor("the payment", pay::isFinishing);
        // The result info is JSON. Traced: billing B77 and total 45000 come from the page's
        // payment call, and the cash 5000 is all the member held.
        JSONObject paid = new JSONObject(shadowOf(pay).getResultIntent().getStringExtra("resultInfo"));
        assertEquals("B77 45000 5000", paid.getString("billing_no") + " " + paid.getString("total_amount")
                + " " + paid.getString("use_cash_amount"));
        assertEquals(0, KmallBackend.user("kim").money);
    }

    @Test
    public void declinedPickupCardIsToldWhy() throws Exception {
        KmallBackend.user("kim").money = 5000;
        KmallBackend.declineCard("4111222233334444");
        CardCash2Activity pay = pay(open(fromPickupPage()));
        // The decline reason comes in a dialog, and the test polls until its text is the message
        // this test expects.
        TestUtil.waitFor("the reason", () -> {
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent);
            return content != null && "The card was declined.".contentEquals(content.getText());
        });
        // After a declined pickup payment the screen stays open, unlike in the success case.
        assertFalse(pay.isFinishing());
        assertEquals(5000, KmallBackend.user("kim").money);
    }

    /** What the game top-up screen opens for Free Fire 100 (5,000) when the cash is 3,000. */
    private Intent fromGameTopup() {
        // as on a device, a spinner tells its listener only of a changed selection (see TopupTest)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Registers the Garena telecom and its Free Fire 100 item at 5000 under VN and NEWGAME, so
        // the game screen has this item to list.
        KmallBackend.addTelecom("VN", "NEWGAME", "GARENA", "Garena");
        KmallBackend.addTopupItem("VN", "NEWGAME", "GARENA", "FF_100", "Free Fire 100", "5000");
        // The hub is opened as a top-up that is not a gift, for vn; its new-game entry starts
        // TopupGamePulsaActivity.
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), GiftActivity2.class)
                .putExtra("is_gift", false).putExtra("topup_nation", "vn");
        GiftActivity2 gift = Robolectric.buildActivity(GiftActivity2.class, hub).setup().get();
        gift.findViewById(R.id.llTopupNewGame).performClick();
        TopupGamePulsaActivity game = Robolectric.buildActivity(TopupGamePulsaActivity.class,
                TestUtil.nextStarted(gift)).setup().get();
        Spinner items = game.findViewById(R.id.spTopUpItem);
        // The game screen sends a top-up dearer than the cash to the card payment, so the loaded
        // cash of 3000 must be known before OK is pressed.
        TestUtil.waitFor("the items and the cash", () -> items.getCount() > 0 && "3000".equals(pref.getString("money", "")));
        game.findViewById(R.id.tvOK).performClick();
        TestUtil.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null);
        // Answering yes in the confirm dialog starts the payment screen, and that screen's intent
        // is what the method returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        return TestUtil.nextStarted(game);
    }

    /** What the pickup page's payment() of 45,000 (billing B77) opens. */
    private static Intent fromPickupPage() throws Exception {
        PickupActivity pickup = Robolectric.buildActivity(PickupActivity.class, new Intent()).setup().get();
        // The page's JavaScript interface registered as kmallApp is fetched through the WebView
        // shadow, and its payment method is called by reflection, as the page script would call
        // it.
        Object bridge = shadowOf((WebView) pickup.findViewById(R.id.wvShopping)).getJavascriptInterface("kmallApp");
        Method payment = bridge.getClass().getMethod("payment", String.class);
        // setAccessible lets the reflective call succeed even when the interface class is not
        // public.
        payment.setAccessible(true);
        // A recharge_amount of 45000 for billing B77, with an empty etc_code, sent as the page
        // would send it.
        payment.invoke(bridge, "{\"service_id\":\"PU1\",\"cust_id\":\"kim\",\"cust_type\":\"M\",\"billing_no\":\"B77\","
                + "\"content\":\"PICKUP\",\"etc_code\":\"\",\"recharge_amount\":45000}");
        return TestUtil.nextStarted(pickup);
    }

    /** The extras PpsActivity gives for a voice PPS charge of 10,000 to 01098765432. */
    private static Intent pps() {
        // charge_amount is put as an int, while card_cnt, card_price and the other values are put
        // as strings.
        return new Intent(RuntimeEnvironment.getApplication(), CardCash2Activity.class)
                .putExtra("charge_phone", "01098765432").putExtra("charge_amount", 10000)
                .putExtra("path", "p").putExtra("card_cnt", "1").putExtra("work_type", "1")
                .putExtra("card_type", "PPS_00").putExtra("card_price", "10000")
                .putExtra("card_name", "").putExtra("content", "PPS").putExtra("service_type", "PPS");
    }

    /** Opens the payment screen on this intent and waits for its card form. */
    public static CardCash2Activity open(Intent intent) {
        // setup runs create, start and resume, so the form exists before the wait.
        CardCash2Activity pay = Robolectric.buildActivity(CardCash2Activity.class, intent).setup().get();
        CheckBox cardTab = pay.findViewById(R.id.cbCardTab);
        // The card tab is checked once the form is ready, and open returns only after that.
        TestUtil.waitFor("the card form", cardTab::isChecked);
        return pay;
    }

    /** Pays with the card 4111222233334444 and the cash the screen offers. */
    public static CardCash2Activity pay(CardCash2Activity pay) {
        // The 16-digit number is split into four 4-digit parts, one per field; for example, i = 1
        // takes substring(4, 8), which is 2222.
        int[] fields = {R.id.etCardno1, R.id.etCardno2, R.id.etCardno3, R.id.etCardno4};
        for (int i = 0; i < 4; i++) {
            ((EditText) pay.findViewById(fields[i])).setText("4111222233334444".substring(4 * i, 4 * i + 4));
        }
        ((EditText) pay.findViewById(R.id.etMonth)).setText("12");
        ((EditText) pay.findViewById(R.id.etYear)).setText("30");
        // Clicking the birth-day field opens a picker dialog, and its yes button fills the field.
        pay.findViewById(R.id.etBirthDay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        // pay returns right after confirming without waiting, so callers poll for the outcome.
        pay.findViewById(R.id.tvRegConfirm).performClick();
        return pay;
    }
}
