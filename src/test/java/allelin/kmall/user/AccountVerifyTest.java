/*
 * Exercises the phone verification screen: tvCheck asks KmallBackend for an SMS code, and
 * tvConfirm checks the typed code. alertAfter reads the text of the alert that each click raises.
 * A correct code stores the phone number and moves on to LogInSNSActivity. A confirm before any
 * code is sent, or with a wrong code, is refused and stores nothing.
 */
package allelin.kmall.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.VeriftyActivity;
import backend.KmallBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Phone verification after the agreement: an SMS code from reqVerify, checked by checkVerify. */
@RunWith(RobolectricTestRunner.class)
public class AccountVerifyTest {

    private VeriftyActivity screen;
    private SharedPreferences pref;

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        screen = Robolectric.buildActivity(VeriftyActivity.class).setup().get();
        pref = screen.getSharedPreferences("KMALL", 0);
    }

    /**
     * Resetting ShadowDialog first keeps getLatestDialog from returning an alert left by an
     * earlier click; the wait ends once a dialog with a dialogContent view exists.
     */
    private String alertAfter(int clicked) {
        ShadowDialog.reset();
        screen.findViewById(clicked).performClick();
        TestUtil.waitFor("an alert", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent)).getText().toString();
    }

    @Test
    public void smsCodeStoresPhoneAndGoesToSnsLogIn() {
        ((EditText) screen.findViewById(R.id.etPhone)).setText("01012345678");
        assertEquals(screen.getString(R.string.verify_sent), alertAfter(R.id.tvCheck));
        // lastSmsCode reads back the code the backend issued for this number.
        String code = KmallBackend.lastSmsCode("01012345678");
        assertNotNull(code);
        ((EditText) screen.findViewById(R.id.etCode)).setText(code);
        screen.findViewById(R.id.tvConfirm).performClick();
        assertEquals(LogInSNSActivity.class.getName(), TestUtil.nextStarted(screen).getComponent().getClassName());
        assertEquals("01012345678", pref.getString("phone_no", ""));
    }

    @Test
    public void wrongCodeAndUnsentCodeAreRefused() {
        ((EditText) screen.findViewById(R.id.etPhone)).setText("01012345678");
        ((EditText) screen.findViewById(R.id.etCode)).setText("0000");
        // Confirming before tvCheck has requested any code gives request_sms, not the mismatch
        // warning.
        assertEquals(screen.getString(R.string.request_sms), alertAfter(R.id.tvConfirm));
        // Requests a code; only the request matters here, so the alert text is dropped.
        alertAfter(R.id.tvCheck);
        ((EditText) screen.findViewById(R.id.etCode)).setText("000000".equals(KmallBackend.lastSmsCode("01012345678")) ? "111111" : "000000");
        assertEquals(screen.getString(R.string.find_alert_code_not_match), alertAfter(R.id.tvConfirm));
        // log_in defaults to false here and phone_no to "", so both checks pass only if the
        // refusals wrote nothing.
        assertFalse(pref.getBoolean("log_in", false));
        assertEquals("", pref.getString("phone_no", ""));
    }
}
