/*
 * Tests paying into a virtual bank account. The first test picks 10,000 on CashActivity, switches
 * to the account tab and chooses a bank through BankPopActivity. It then waits for the backend to
 * issue an account and for the screen to show it before confirming. The second test builds
 * VaActivity with a reservation's extras and confirms it. It then reopens the screen, finds the
 * reservation listed and deletes it, checking the backend's reserved charges at each step.
 */
package allelin.kmall.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import allelin.kmall.BankPopActivity;
import allelin.kmall.CashActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.VaActivity;
import allelin.kmall.dialog.CustomConfirmCashVADialog;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class VirtualAccountTest {

    private final SharedPreferences pref =
            RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        TestUtil.logIn("kim", "pw1234", "01012345678");
    }

    @Test
    public void accountIsIssuedAndTheDepositShown() {
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        TestUtil.waitFor("the cash", () -> pref.contains("money"));
        cash.findViewById(R.id.tvBtn10000).performClick();
        CheckBox cardTab = cash.findViewById(R.id.cbCardTab);
        // The tabs are switched only after the card tab shows that the billing form is ready.
        TestUtil.waitFor("the billing method", cardTab::isChecked);
        cash.findViewById(R.id.cbAccountTab).performClick();
        cash.findViewById(R.id.tvBank).performClick();
        Intent asked = shadowOf(cash).getNextStartedActivityForResult().intent;
        BankPopActivity bank = Robolectric.buildActivity(BankPopActivity.class, asked).setup().get();
        bank.findViewById(R.id.llBank88).performClick();
        // The bank screen's result is fed back by hand, because Robolectric does not pass it on by
        // itself.
        shadowOf(cash).receiveResult(asked, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());

        TextView account = cash.findViewById(R.id.tvAccount);
        // The screen shows the account with dashes; with them removed it must equal the backend's
        // number, which must also be non-empty.
        TestUtil.waitFor("the account", () -> !KmallBackend.user("kim").vaNo.isEmpty()
                && account.getText().toString().replace("-", "").equals(KmallBackend.user("kim").vaNo));
        // The account is issued at bank 88, the bank picked above.
        assertEquals("88", KmallBackend.user("kim").vaBankCd);
        cash.findViewById(R.id.tvRegConfirm).performClick();
        // Confirming with an account shows the deposit confirmation dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomConfirmCashVADialog);
    }

    @Test
    public void chargeIsReservedListedAndDeleted() {
        // param repeats the charge as a query string (amount 10000, service PPS, use_cash 0),
        // matching the extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaActivity.class)
                .putExtra("bank", "04").putExtra("account", "04000000000001")
                .putExtra("use_cash", 0).putExtra("card_cnt", "1").putExtra("content", "PPS")
                .putExtra("card_name", "PPS 10000").putExtra("charge_amount", 10000)
                .putExtra("param", "amount=10000&nation=kr&user_id=kim&user_phone=01012345678"
                        + "&path=p&cnt=1&service_type=PPS&card_type=KT&location=&charge_phone="
                        + "01012345678&use_cash=0&language=kr&card_price=10000");
        VaActivity va = Robolectric.buildActivity(VaActivity.class, intent).setup().get();
        ListView list = va.findViewById(R.id.lvList);
        // Before anything is reserved, the list already holds one row, the charge being paid.
        TestUtil.waitFor("the pending charge", () -> list.getAdapter().getCount() == 1);
        va.findViewById(R.id.tvConfirm).performClick();
        TestUtil.waitFor("the reservation", va::isFinishing);
        // Confirming reserves one charge with content PPS and finishes the screen.
        assertEquals(List.of("PPS"), KmallBackend.vaCharges("kim"));

        // With the same intent a second time, the list holds 2 rows: the pending charge and the
        // reservation just made.
        VaActivity again = Robolectric.buildActivity(VaActivity.class, intent).setup().get();
        ListView rows = again.findViewById(R.id.lvList);
        TestUtil.waitFor("the reserved charge listed", () -> rows.getAdapter().getCount() == 2);
        shadowOf(rows).populateItems();
        // Row 1 is the reserved charge, and its delete icon removes it from the backend.
        rows.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        TestUtil.waitFor("the reservation deleted", () -> KmallBackend.vaCharges("kim").isEmpty());
    }
}
