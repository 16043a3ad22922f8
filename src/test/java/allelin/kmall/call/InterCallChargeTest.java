package allelin.kmall.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import allelin.kmall.InterCallChargeActivity;
import allelin.kmall.R;
import backend.KmallBackend;

/** The card purchase refuses to go on to the payment without a number or a card. */
@RunWith(RobolectricTestRunner.class)
public class InterCallChargeTest {

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0).edit()
                .putString("phone_no", "01012345678").commit();
    }

    private String refusal(Intent intent) {
        InterCallChargeActivity charge = Robolectric.buildActivity(InterCallChargeActivity.class, intent).setup().get();
        charge.findViewById(R.id.tvRegConfirm).performClick();
        assertNull(shadowOf(charge).getNextStartedActivity());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent)).getText().toString();
    }

    @Test
    public void giftWithoutNumberOrCardIsRefused() {
        String noNumber = RuntimeEnvironment.getApplication().getString(R.string.cash_input_alert_phone);
        assertEquals(noNumber, refusal(new Intent().putExtra("is_gift", true)));
        String noCard = RuntimeEnvironment.getApplication().getString(R.string.intercharge_select_card);
        assertEquals(noCard, refusal(new Intent().putExtra("phone_no", "010-1234-5678")));
    }
}
