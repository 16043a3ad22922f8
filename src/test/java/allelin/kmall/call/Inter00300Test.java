/*
 * Tests that the 00300 international call screen dials only after the balance has loaded and
 * enough money is held. Before each test, setUp starts and resets the backend, stores the nation
 * and phone in the KMALL preferences, and grants the call and contacts permissions. Each test then
 * builds the activity and waits for has_pcms_info before clicking. One test presses keypad digits
 * and checks the dialled URI; the other checks that a low balance shows a dialog instead of
 * starting a call.
 */
package allelin.kmall.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import backend.Calls;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class Inter00300Test {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        KmallBackend.start();
        // The reset follows start so that cards added by an earlier test cannot change this test's
        // balance.
        KmallBackend.reset();
        // The activity reads nation and phone_no from these preferences, and commit writes them
        // synchronously, so they are present before the activity is built.
        app.getSharedPreferences("KMALL", 0).edit().putString("nation", "vn")
                .putString("phone_no", "01012345678").commit();
        // Without CALL_PHONE, the direct-call click could not start the dial intent that the first
        // test expects.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
    }

    /** Dials 00300 + the nation code + the number once the balance is known. */
    @Test
    public void withBalanceTheCallDials00300() {
        Calls.addCard("01012345678", "pds").remainMoney = 5000;
        Inter00300Activity call = Robolectric.buildActivity(Inter00300Activity.class, new Intent()).setup().get();
        // A click made before the balance arrives would act without it, so the test polls the flag
        // first.
        TestUtil.waitFor("the balance", () -> call.has_pcms_info);
        assertEquals("+84", ((TextView) call.findViewById(R.id.tvNationCode)).getText().toString());
        call.findViewById(R.id.tv9).performClick();
        call.findViewById(R.id.tv1).performClick();
        call.findViewById(R.id.llDirectCall).performClick();
        // Traced: the prefix 00300, then the code shown as +84 without its plus, then the pressed
        // digits 9 and 1, gives tel:003008491.
        assertEquals("tel:003008491", TestUtil.nextStarted(call).getData().toString());
    }

    @Test
    public void underOneThousandWonTheCallOffersTheCharge() {
        // 500 is below the 1000 that the test name sets as the limit, against 5000 in the dialling
        // test.
        Calls.addCard("01012345678", "pds").remainMoney = 500;
        Inter00300Activity call = Robolectric.buildActivity(Inter00300Activity.class, new Intent()).setup().get();
        TestUtil.waitFor("the balance", () -> call.has_pcms_info);
        call.findViewById(R.id.llDirectCall).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A null here shows the click started nothing, so the dialog is the only outcome.
        assertNull(shadowOf(call).getNextStartedActivity());
    }
}
