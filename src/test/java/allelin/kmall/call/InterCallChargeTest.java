/*
 * Tests buying an international call card from InterCallChargeActivity, and the screen's two
 * refusals. The purchase test crosses several screens. The charge screen lists only the call card,
 * and its confirm starts CardCash2Activity, whose card form CardPaymentTest's helpers fill and
 * submit. The success screen then leads to the points notice, and InterCallActivity finally lists
 * the card that was bought. The refusal helper opens the screen with the given extras, confirms,
 * asserts that nothing was started, and returns the dialog's text.
 */
package allelin.kmall.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import allelin.kmall.CardCash2Activity;
import allelin.kmall.InterCallChargeActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.cash.CardPaymentTest;
import allelin.kmall.dialog.ChargeSuccessActivity;
import allelin.kmall.dialog.ShoppingPointNotiActivity;
import backend.KmallBackend;
import backend.Pps;

/** Buying an international call card: the stand-in's card, paid in CardCash2Activity; the refusals. */
@RunWith(RobolectricTestRunner.class)
public class InterCallChargeTest {

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0).edit()
                .putString("phone_no", "01012345678").commit();
    }

    /**
     * Both refusal checks share this helper. The screen must block the confirm itself, so no
     * started activity may follow, and the reason is read from the latest dialog's content view.
     */
    private String refusal(Intent intent) {
        InterCallChargeActivity charge = Robolectric.buildActivity(InterCallChargeActivity.class, intent).setup().get();
        charge.findViewById(R.id.tvRegConfirm).performClick();
        assertNull(shadowOf(charge).getNextStartedActivity());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent)).getText().toString();
    }

    @Test
    public void callCardIsBoughtWithCashAndCard() {
        // The 3000 held is below the 10000 card price, so the payment uses all 3000 cash plus the
        // card, leaving the 0 asserted below.
        KmallBackend.addUser("kim", "pw1234", "01012345678").money = 3000;
        RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0).edit()
                .putString("user_id", "kim").putString("nation", "kr").commit();
        // A data card under another code is added too, so waiting for exactly one row shows that
        // the screen lists only call cards.
        KmallBackend.addSaleCard("kr", "5", "DATA_1", "Data 1G", 5000);
        KmallBackend.addSaleCard("kr", "2", "INTER_10", "Call 10000", 10000);
        // The number is passed with dashes, while the recorded charge below carries 01012345678,
        // so the dashes are dropped on the way.
        InterCallChargeActivity charge = Robolectric.buildActivity(InterCallChargeActivity.class,
                new Intent().putExtra("phone_no", "010-1234-5678")).setup().get();
        ListView cards = charge.findViewById(R.id.lvCard);
        TestUtil.waitFor("the call cards", () -> cards.getCount() == 1);
        charge.findViewById(R.id.tvRegConfirm).performClick();
        Intent toPay = TestUtil.nextStarted(charge);
        // The service type is the card code INTER_10 with INTER_ put in front.
        assertEquals("INTER_INTER_10", toPay.getStringExtra("service_type"));

        // open waits for the card form, and pay fills it and confirms.
        CardCash2Activity pay = CardPaymentTest.pay(CardPaymentTest.open(toPay));

        TestUtil.waitFor("the payment", pay::isFinishing);
        Intent done = TestUtil.nextStarted(pay);
        assertEquals(ChargeSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(0, KmallBackend.user("kim").money);
        // Traced fields of the first recorded charge: content INTER, the phone without dashes,
        // item INTER_10, and cash 3000, which is all the member held.
        Pps.Charge bought = KmallBackend.charges().get(0);
        assertEquals("INTER 01012345678 INTER_10 3000", String.join(" ", bought.content, bought.chargePhone,
                bought.item, String.valueOf(bought.cash)));

        // the card payment's points follow the success screen; the card is then in the call screen's list
        ChargeSuccessActivity success = Robolectric.buildActivity(ChargeSuccessActivity.class, done).setup().get();
        success.findViewById(R.id.dialogConfirm).performClick();
        // Started activities are read back in start order, so this one is taken off first to reach
        // the points notice next.
        shadowOf(success).getNextStartedActivity(); // the history, opened last
        Intent points = shadowOf(success).getNextStartedActivity();
        // Joining the class name and the point value lets one assertion check both; 70 is the
        // value the success screen passes on for this payment.
        assertEquals(ShoppingPointNotiActivity.class.getName() + " 70",
                points.getComponent().getClassName() + " " + points.getIntExtra("shopping_point", 0));
        InterCallActivity call = Robolectric.buildActivity(InterCallActivity.class, new Intent()).setup().get();
        LinearLayout list = call.findViewById(R.id.llCardContainer);
        // The list fills asynchronously, so the test polls until the first row's name matches the
        // card sold.
        TestUtil.waitFor("the bought card", () -> list.getChildCount() > 0
                && "Call 10000".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tvCardName)).getText()));
    }

    @Test
    public void giftWithoutNumberOrCardIsRefused() {
        String noNumber = RuntimeEnvironment.getApplication().getString(R.string.cash_input_alert_phone);
        // With is_gift and no phone, the number check refuses first; with a phone but no card
        // selected, the card check refuses.
        assertEquals(noNumber, refusal(new Intent().putExtra("is_gift", true)));
        String noCard = RuntimeEnvironment.getApplication().getString(R.string.intercharge_select_card);
        assertEquals(noCard, refusal(new Intent().putExtra("phone_no", "010-1234-5678")));
    }
}
