/*
 * Tests charging cash by card on CashActivity. chargeByCard drives the whole form: it waits for
 * the cash to be stored in preferences, picks 10,000, and waits for the card tab. It then fills
 * the four card fields, the expiry and the birth date, and confirms without waiting. The tests
 * then poll the backend and the screen for the raised balance, a declined card, a missing number,
 * a blacklist notice and an update notice.
 */
package allelin.kmall.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import allelin.kmall.CashActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.blacklist.BlacklistNotiActivity;
import allelin.kmall.dialog.AppUpdateDialog;
import allelin.kmall.dialog.BirthDatePickerDialog;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class CashChargeTest {

    private final SharedPreferences pref =
            RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        TestUtil.logIn("kim", "pw1234", "01012345678");
    }

    /** Opens the cash screen, picks 10,000 won, fills the card form and confirms. */
    private CashActivity chargeByCard(String cardNo) {
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        // The screen stores money in preferences once it has loaded, and the amount button is
        // pressed only after that.
        TestUtil.waitFor("the cash", () -> pref.contains("money"));
        cash.findViewById(R.id.tvBtn10000).performClick();
        CheckBox cardTab = cash.findViewById(R.id.cbCardTab);
        TestUtil.waitFor("the card form", cardTab::isChecked);
        // substring(12) takes the rest of the number, so a 16-digit number gives four 4-digit
        // parts.
        String[] parts = {cardNo.substring(0, 4), cardNo.substring(4, 8), cardNo.substring(8, 12),
                cardNo.substring(12)};
        int[] fields = {R.id.etCardno1, R.id.etCardno2, R.id.etCardno3, R.id.etCardno4};
        for (int i = 0; i < 4; i++) {
            ((EditText) cash.findViewById(fields[i])).setText(parts[i]);
        }
        ((EditText) cash.findViewById(R.id.etMonth)).setText("12");
        ((EditText) cash.findViewById(R.id.etYear)).setText("30");
        cash.findViewById(R.id.etBirthDay).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof BirthDatePickerDialog);
        picker.findViewById(R.id.dialogYes).performClick();
        // The picker's yes button fills the field with six characters.
        assertEquals(6, ((EditText) cash.findViewById(R.id.etBirthDay)).length());
        cash.findViewById(R.id.tvRegConfirm).performClick();
        return cash;
    }

    @Test
    public void cardChargeRaisesTheCashHeldAndShown() {
        CashActivity cash = chargeByCard("4111222233334444");
        // The backend balance reaches 10000, the amount picked on the screen.
        TestUtil.waitFor("the stand-in's cash", () -> KmallBackend.user("kim").money == 10000);
        TextView shown = cash.findViewById(R.id.tvCash);
        // The screen shows the cash with a thousands separator, while the preference below stores
        // the bare digits.
        TestUtil.waitFor("the shown cash", () -> shown.getText().toString().contains("10,000"));
        assertEquals("10000", pref.getString("money", ""));
    }

    @Test
    public void declinedCardAndMissingCardNumberChargeNothing() {
        KmallBackend.declineCard("4111222233335555");
        chargeByCard("4111222233335555");
        // Both conditions are polled together: the balance stays 0 and the dialog mentions the
        // decline.
        TestUtil.waitFor("the decline", () -> KmallBackend.user("kim").money == 0
                && text(ShadowDialog.getLatestDialog()).contains("declined"));

        // A fresh screen is filled with another card, then its first field is cleared and confirm
        // pressed again, so the missing-number check is the one that refuses.
        CashActivity cash = chargeByCard("4111222233336666");
        ((EditText) cash.findViewById(R.id.etCardno1)).setText("");
        cash.findViewById(R.id.tvRegConfirm).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog())
                .contains(cash.getString(R.string.cash_cardno)));
    }

    @Test
    public void blacklistAndOldAppGetTheirNotices() {
        // A non-empty blacklist message makes the confirm open BlacklistNotiActivity.
        KmallBackend.user("kim").blacklistMsg = "Charging is stopped for this account.";
        CashActivity cash = chargeByCard("4111222233334444");
        assertEquals(BlacklistNotiActivity.class.getName(),
                TestUtil.nextStarted(cash).getComponent().getClassName());

        // The empty message clears the blacklist, and setting both versions to 99.0 makes the
        // confirm show the update dialog instead of charging.
        KmallBackend.user("kim").blacklistMsg = "";
        KmallBackend.setAppVersions("99.0", "99.0");
        chargeByCard("4111222233334444");
        TestUtil.waitFor("the update notice",
                () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        // The update notice blocks the charge, so no cash is added.
        assertEquals(0, KmallBackend.user("kim").money);
    }

    private static String text(Dialog dialog) {
        // Returns an empty string for a null dialog or one without a content view, so callers can
        // use contains without null checks.
        TextView content = dialog == null ? null : dialog.findViewById(R.id.dialogContent);
        return content == null ? "" : content.getText().toString();
    }
}
