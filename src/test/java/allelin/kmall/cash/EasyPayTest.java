/*
 * Robolectric tests of easy-pay cards: registering them from RegEasyPayActivity and from
 * CashActivity's easy-pay form, listing them in ManageEasyPayActivity, deleting them, and refusing
 * a declined card or an empty password. TestUtil.logIn signs in as "kim" before each test, and
 * KmallBackend holds the cards, the user's money and the queries it received. fill types the card
 * number in four groups, a fixed expiry, a birth date confirmed in a dialog and a password, then
 * presses confirm. It works on both screens because both expose the same view ids.
 */
package allelin.kmall.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import allelin.kmall.CashActivity;
import allelin.kmall.ManageEasyPayActivity;
import allelin.kmall.R;
import allelin.kmall.RegEasyPayActivity;
import allelin.kmall.TestUtil;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class EasyPayTest {

    private final SharedPreferences pref =
            RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        TestUtil.logIn("kim", "pw1234", "01012345678");
    }

    /** Fills the easy-pay card form (RegEasyPayActivity, or the cash screen's) and confirms. */
    private static void fill(Activity reg, String cardNo, String password) {
        // The four card-number fields, filled in this order.
        int[] fields = {R.id.etEasyPayCardNo1, R.id.etEasyPayCardNo2, R.id.etEasyPayCardNo3,
                R.id.etEasyPayCardNo4};
        // cardNo needs at least 16 characters: i from 0 to 3 takes characters 0–4, 4–8, 8–12 and
        // 12–16, so "5555666677778888" becomes 5555, 6666, 7777, 8888.
        for (int i = 0; i < 4; i++) {
            ((EditText) reg.findViewById(fields[i])).setText(cardNo.substring(4 * i, 4 * i + 4));
        }
        ((EditText) reg.findViewById(R.id.etEasyPayMonth)).setText("11");
        ((EditText) reg.findViewById(R.id.etEasyPayYear)).setText("29");
        // The birth-date field opens a dialog instead of taking typed text; its yes button accepts
        // the date it offers.
        reg.findViewById(R.id.etEasyPayBirthDay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        ((EditText) reg.findViewById(R.id.etEasyPayPw)).setText(password);
        // tvRegConfirm sends the form whether or not the password is empty; the second test relies
        // on an empty one being refused.
        reg.findViewById(R.id.tvRegConfirm).performClick();
    }

    @Test
    public void cardIsAddedListedAndDeleted() {
        ActivityController<ManageEasyPayActivity> manage =
                Robolectric.buildActivity(ManageEasyPayActivity.class).setup();
        // The manage button starts RegEasyPayActivity, checked by class name and then built from
        // the same intent.
        manage.get().findViewById(R.id.ivManageEasyPay).performClick();
        Intent next = TestUtil.nextStarted(manage.get());
        assertEquals(RegEasyPayActivity.class.getName(), next.getComponent().getClassName());

        // The manage screen is paused while the register screen is in front and resumed
        // afterwards, as returning to it would, before its list is checked.
        manage.pause();
        RegEasyPayActivity reg = Robolectric.buildActivity(RegEasyPayActivity.class, next).setup().get();
        fill(reg, "5555666677778888", "12");
        // Registration completes asynchronously; the register screen finishes itself once the card
        // is accepted.
        TestUtil.waitFor("the card registered", reg::isFinishing);
        // The backend lists cards masked, keeping only the first and last four digits.
        assertEquals(List.of("5555-****-****-8888"), KmallBackend.easyPayCards("kim"));
        // the card details travel in the request's body, not its URL
        assertTrue(KmallBackend.queries().stream().noneMatch(query -> query.contains("5555666677778888")));

        manage.resume();
        RecyclerView list = manage.get().findViewById(R.id.rvEasyPayList);
        // The resumed screen's RecyclerView shows the one card; its delete button removes it in
        // the backend, which is polled until empty.
        TestUtil.waitFor("the card listed", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ivDeleteEasyPay).performClick();
        TestUtil.waitFor("the card deleted", () -> KmallBackend.easyPayCards("kim").isEmpty());

        // with no card, paying on the cash screen's easy-pay form registers the card, which the
        // easy-pay tab then lists with its manage link
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        // Choosing the 10000 amount with no saved card opens the card tab checked; cbEasyPayTab
        // then switches to the easy-pay form, where rlBottomLineEasyPay is gone.
        cash.findViewById(R.id.tvBtn10000).performClick();
        TestUtil.waitFor("the card form", ((CheckBox) cash.findViewById(R.id.cbCardTab))::isChecked);
        cash.findViewById(R.id.cbEasyPayTab).performClick();
        TestUtil.waitFor("the easy-pay form", () -> cash.findViewById(R.id.rlBottomLineEasyPay).getVisibility() == View.GONE);
        fill(cash, "5555666677771111", "34");
        // One fill on the cash screen both registers the card and charges kim 10000.
        TestUtil.waitFor("the charge", () -> KmallBackend.user("kim").money == 10000);
        assertEquals(List.of("5555-****-****-1111"), KmallBackend.easyPayCards("kim"));
        // Pressing 10000 again, now that a card exists, shows rlEasyPayListTab, whose manage link
        // starts ManageEasyPayActivity.
        cash.findViewById(R.id.tvBtn10000).performClick();
        TestUtil.waitFor("the card list", () -> cash.findViewById(R.id.rlEasyPayListTab).isShown());
        cash.findViewById(R.id.tvManageEasyPay).performClick();
        assertEquals(ManageEasyPayActivity.class.getName(), TestUtil.nextStarted(cash).getComponent().getClassName());
    }

    @Test
    public void declinedCardOrMissingPasswordIsNotAdded() {
        // declineCard makes the backend reject this number; polling waits for a dialog carrying
        // dialogContent, the decline message.
        KmallBackend.declineCard("5555666677779999");
        RegEasyPayActivity reg = Robolectric.buildActivity(RegEasyPayActivity.class).setup().get();
        fill(reg, "5555666677779999", "12");
        TestUtil.waitFor("the decline", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent) != null);
        // The second fill leaves the password empty; afterwards no card is registered and the
        // screen has not finished.
        fill(reg, "5555666677770000", "");
        assertTrue(KmallBackend.easyPayCards("kim").isEmpty());
        assertTrue(!reg.isFinishing());
    }
}
