/*
 * Tests the cash history list and the cash refund screen. The history test adds two charges, one
 * with a failure message, and checks the failed row and its dialog. pickBank drives
 * BankPopActivity for the refund screen and passes its result back by hand. The refund tests then
 * fill in an account and a name and confirm: with cash, all of it is sent out; without cash, the
 * refund is refused.
 */
package allelin.kmall.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import allelin.kmall.BankPopActivity;
import allelin.kmall.CashHistoryActivity;
import allelin.kmall.CashRefundActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class CashHistoryRefundTest {

    private final SharedPreferences pref =
            RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        TestUtil.logIn("kim", "pw1234", "01012345678");
    }

    @Test
    public void historyListsTheMembersCharges() {
        // A null message makes a successful charge, while a message marks a failure, which the
        // list shows as FAIL.
        KmallBackend.addCharge("kim", "K-cash", 30000, null);
        KmallBackend.addCharge("kim", "PPS", 10000, "The card was declined.");
        CashHistoryActivity history = Robolectric.buildActivity(CashHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lvList);
        // The adapter loads asynchronously, so the test polls until both rows are there.
        TestUtil.waitFor("the history", () -> list.getAdapter().getCount() == 2);
        // Robolectric lays out ListView children only after populateItems, so getChildAt works
        // only from here on.
        shadowOf(list).populateItems();
        // The second row holds the failed charge, and tapping its result shows a dialog.
        TextView result = list.getChildAt(1).findViewById(R.id.tvResult);
        assertEquals("FAIL", result.getText().toString());
        result.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks a bank in BankPopActivity as the refund screen opens it, and hands it back. */
    private static void pickBank(Activity refund) {
        refund.findViewById(R.id.tvBank).performClick();
        // The request the refund screen made is read back, and its intent is reused so that the
        // result matches that request.
        Intent asked = shadowOf(refund).getNextStartedActivityForResult().intent;
        BankPopActivity bank = Robolectric.buildActivity(BankPopActivity.class, asked).setup().get();
        bank.findViewById(R.id.llBank04).performClick();
        // Robolectric does not pass results between activities by itself, so the bank screen's
        // result is handed over by hand.
        shadowOf(refund).receiveResult(asked, shadowOf(bank).getResultCode(),
                shadowOf(bank).getResultIntent());
    }

    @Test
    public void refundSendsAllCashToTheAccount() {
        KmallBackend.user("kim").money = 25000;
        CashRefundActivity refund = Robolectric.buildActivity(CashRefundActivity.class).setup().get();
        TextView cash = refund.findViewById(R.id.tvCash);
        // The test waits until the 25000 has loaded and is shown with a separator before filling
        // the form.
        TestUtil.waitFor("the cash", () -> cash.getText().toString().contains("25,000"));
        pickBank(refund);
        ((EditText) refund.findViewById(R.id.etAccount)).setText("12345678901234");
        ((EditText) refund.findViewById(R.id.etAccountName)).setText("Kim");
        refund.findViewById(R.id.tvRegConfirm).performClick();
        // Refunding all 25000 leaves 0 in the backend, and the screen then shows a bare 0.
        TestUtil.waitFor("the refund", () -> KmallBackend.user("kim").money == 0);
        TestUtil.waitFor("the cash shown", () -> cash.getText().toString().equals("0"));
    }

    @Test
    public void refundWithoutCashOrBankIsRefused() {
        CashRefundActivity refund = Robolectric.buildActivity(CashRefundActivity.class).setup().get();
        // With no bank and no cash, the first confirm is refused with a dialog.
        refund.findViewById(R.id.tvRegConfirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Clearing the recorded dialogs makes the wait below see only the dialog from the second
        // confirm.
        ShadowDialog.reset();
        pickBank(refund);
        ((EditText) refund.findViewById(R.id.etAccount)).setText("12345678901234");
        ((EditText) refund.findViewById(R.id.etAccountName)).setText("Kim");
        // With the bank and account filled in but 0 cash, confirm is still refused, now with the
        // money message.
        refund.findViewById(R.id.tvRegConfirm).performClick();
        TestUtil.waitFor("the 4201 notice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent) != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent);
        assertEquals(refund.getString(R.string.cash_refund_alert_money), content.getText().toString());
    }
}
