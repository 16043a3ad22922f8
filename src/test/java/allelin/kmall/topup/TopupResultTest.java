/*
 * Checks that a push message reporting a successful top-up opens the success screen with the
 * charged number and serial. The test builds the push service, feeds it one message whose data
 * mimics a top-up result, and reads the next activity the application was asked to start. It then
 * builds that activity from the intent and reads its phone and amount views. The phone is shown
 * with its dashes removed, and the amount text starts with the amount, followed by the serial on
 * its own line.
 */
package allelin.kmall.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.dialog.ChargeSuccessTopupActivity;
import allelin.kmall.fcm.FCMIntentService;

import backend.KmallBackend;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The top-up result push opens the success screen with the number charged and its serial. */
@RunWith(RobolectricTestRunner.class)
public class TopupResultTest {

    /**
     * Both the preferences and the started-activity check go through this one application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        // A logged-in Korean member whose phone differs from the charged number, so the screen
        // must show the number from the push, not this one.
        app.getSharedPreferences("KMALL", 0).edit().putString("user_id", "kim")
                .putString("phone_no", "01012345678").putString("nation", "kr").commit();
    }

    @Test
    public void electricTokenPushShowsItsSerial() {
        FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();
        // "location" result_topup with "charge_type" success_topup selects the success path; "sn"
        // carries the serial shown in the amount text.
        service.onMessageReceived(new RemoteMessage.Builder("kmall")
                .addData("location", "result_topup").addData("charge_type", "success_topup")
                .addData("phone_no", "0812-3456-789").addData("charge_amount", "Rp 100.000")
                .addData("topup_nation", "IN").addData("category_code", "ELECTRIC")
                .addData("sn", "5566 7788 9900").addData("pin", "4321").addData("result_code", "1000")
                .addData("pay_type", "CASH").addData("is_bonus", "N").addData("bonus_amount", "0").build());

        // The service starts the screen through the application, so the intent is read from the
        // application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeSuccessTopupActivity.class.getName(), next.getComponent().getClassName());
        ChargeSuccessTopupActivity success =
                Robolectric.buildActivity(ChargeSuccessTopupActivity.class, next).setup().get();
        // "0812-3456-789" is shown as "08123456789", with its dashes removed.
        assertEquals("08123456789", ((TextView) success.findViewById(R.id.tvPhone)).getText().toString());
        String amount = ((TextView) success.findViewById(R.id.tvChargeAmount)).getText().toString();
        // The amount is checked only as a prefix: "Rp 100.000", a line break, then " No: " and the
        // serial.
        assertTrue(amount, amount.startsWith("Rp 100.000\n No: 5566 7788 9900 \n"));
    }
}
