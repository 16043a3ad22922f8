package allelin.kmall.pps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import allelin.kmall.CardCash2Activity;
import allelin.kmall.ChargeWaitActivity;
import allelin.kmall.PpsActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.blacklist.BlacklistNotiActivity;

import backend.KmallBackend;
import backend.Pps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PpsTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        KmallBackend.addUser("kim", "pass1234", "01099998888").money = 25000;
        pref.edit().putString("user_id", "kim").putString("phone_no", "01099998888")
                .putString("nation", "kr").putString("language", "kr").commit();
    }

    /** Opens the PPS screen as the main menu does, waits for the cash, and taps confirm. */
    private PpsActivity confirm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PpsActivity.class)
                .putExtra("phone_no", "010-1234-5678");
        PpsActivity pps = Robolectric.buildActivity(PpsActivity.class, intent).setup().get();
        TestUtil.waitFor("the cash", () -> "25000".equals(pref.getString("money", "")));
        pps.findViewById(R.id.tvConfirm).performClick();
        return pps;
    }

    @Test
    public void voiceChargeByCashLowersTheCashAndWaitsForTheResult() {
        PpsActivity pps = confirm();
        assertEquals(ChargeWaitActivity.class.getName(), TestUtil.nextStarted(pps).getComponent().getClassName());
        assertEquals(15000, KmallBackend.user("kim").money);
        List<Pps.Charge> charges = KmallBackend.charges();
        assertEquals(1, charges.size());
        assertEquals("01012345678", charges.get(0).chargePhone);
        assertEquals(10000, charges.get(0).cash);
        assertEquals("1", charges.get(0).category);
        assertTrue(pref.getString("is_charging_time", "").length() == 14);
    }

    @Test
    public void blacklistedUserIsToldWhyAndNothingIsCharged() {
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
