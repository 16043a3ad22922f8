package allelin.kmall.cash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import allelin.kmall.CardCash2Activity;
import allelin.kmall.R;
import allelin.kmall.dialog.ChargeFailPpsActivity;
import allelin.kmall.TestUtil;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    private final SharedPreferences pref =
            RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        KmallBackend.addUser("kim", "pw1234", "01012345678");
        pref.edit().putString("user_id", "kim").putString("phone_no", "01012345678")
                .putString("nation", "kr").putString("language", "kr").commit();
    }

    @Test
    public void ppsIsPaidByCard() {
        KmallBackend.user("kim").money = 3000;
        CardCash2Activity pay = payPps();
        TestUtil.waitFor("the payment", pay::isFinishing);
        assertEquals("1000", shadowOf(pay).getResultIntent().getStringExtra("result"));
        assertEquals(0, KmallBackend.user("kim").money);
        assertEquals("01098765432", KmallBackend.charges().get(0).chargePhone);
        assertEquals("0", pref.getString("money", ""));
    }

    @Test
    public void declinedCardFailsAndKeepsTheCash() {
        KmallBackend.user("kim").money = 3000;
        KmallBackend.declineCard("4111222233334444");
        CardCash2Activity pay = payPps();

        Intent next = TestUtil.nextStarted(pay);
        assertEquals(ChargeFailPpsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3000, KmallBackend.user("kim").money);
        assertEquals(0, KmallBackend.charges().size());
    }

    /** Pays a voice PPS charge of 10,000 with the card 4111222233334444, as PpsActivity opens it. */
    private CardCash2Activity payPps() {
        // the extras PpsActivity gives for a voice PPS charge
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardCash2Activity.class)
                .putExtra("charge_phone", "01098765432").putExtra("charge_amount", 10000)
                .putExtra("path", "p").putExtra("card_cnt", "1").putExtra("work_type", "1")
                .putExtra("card_type", "PPS_00").putExtra("card_price", "10000")
                .putExtra("card_name", "").putExtra("content", "PPS").putExtra("service_type", "PPS");
        CardCash2Activity pay = Robolectric.buildActivity(CardCash2Activity.class, intent).setup().get();
        CheckBox cardTab = pay.findViewById(R.id.cbCardTab);
        TestUtil.waitFor("the card form", cardTab::isChecked);
        int[] fields = {R.id.etCardno1, R.id.etCardno2, R.id.etCardno3, R.id.etCardno4};
        for (int i = 0; i < 4; i++) {
            ((EditText) pay.findViewById(fields[i])).setText("4111222233334444".substring(4 * i, 4 * i + 4));
        }
        ((EditText) pay.findViewById(R.id.etMonth)).setText("12");
        ((EditText) pay.findViewById(R.id.etYear)).setText("30");
        pay.findViewById(R.id.etBirthDay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        pay.findViewById(R.id.tvRegConfirm).performClick();

        return pay;
    }
}
