/*
 * Tests recovering a lost id and resetting a password through SMS codes, on two screens:
 * Find2Activity and FindActivity. Each test opens a screen with the "type" extra, FIND_ID or
 * FIND_PW, and fills fields with type. It uses click to press a button and return the alert text.
 * Codes are read back from the stub backend with lastSmsCode. A reset password is checked by
 * comparing its MD5 with the hash stored on the backend.
 */
package allelin.kmall.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.util.MD5Util;
import backend.KmallBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find a lost id or reset the password: Find2Activity (from LoginActivity) and the older FindActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountFindTest {

    /**
     * The one known member's phone; setUp also stores it in preferences as the device's own
     * number.
     */
    private static final String PHONE = "01012345678";

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        // The stored birth date is 19900304; FindActivity expects its last six digits, 900304.
        KmallBackend.addUser("kim01", "secret12", PHONE).birth = "19900304";
        // FindActivity reads the phone from here, since its tests never type one.
        RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0).edit().putString("phone_no", PHONE).commit();
    }

    /**
     * The extra "type" chooses the mode each screen opens in: FIND_ID or FIND_PW.
     */
    private static <T extends Activity> T open(Class<T> type, String findType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", findType);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Every alert text is read once and then cleared, so the next click waits for a fresh alert.
     */
    private static String click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return AccountAlert.waitText();
    }

    @Test
    public void find2FindsIdBySmsCodeAndShowsCallCenter() {
        Find2Activity screen = open(Find2Activity.class, "FIND_ID");
        // The call-centre number loads from the backend, so the test waits for it before tapping
        // the call icon.
        TestUtil.waitFor("the call centre", () -> "1588-0000".equals(AccountAlert.text(screen, R.id.tvCallno1)));
        screen.findViewById(R.id.ivCall1).performClick();
        // The call icon starts a dial intent with a tel: URI for the shown number.
        assertEquals("tel:1588-0000", shadowOf(screen).getNextStartedActivity().getDataString());

        type(screen, R.id.etPhone, PHONE);
        assertEquals(screen.getString(R.string.login_sent_auth_num), click(screen, R.id.tvSendAuthNum));
        // The code sent for this phone is read back from the backend and typed in.
        type(screen, R.id.etCode, KmallBackend.lastSmsCode(PHONE));
        screen.findViewById(R.id.tvFindIdOK).performClick();
        Intent found = TestUtil.nextStarted(screen);
        assertEquals(FindIdSuccessActivity.class.getName(), found.getComponent().getClassName());
        FindIdSuccessActivity success = Robolectric.buildActivity(FindIdSuccessActivity.class, found).setup().get();
        // trim drops any surrounding spaces the result view adds around the id.
        assertEquals("kim01", AccountAlert.text(success, R.id.tvResultId).trim());
    }

    @Test
    public void find2ResetsPasswordBySmsCode() {
        Find2Activity screen = open(Find2Activity.class, "FIND_PW");
        type(screen, R.id.etId4, "kim01");
        type(screen, R.id.etPhone4, PHONE);
        assertEquals(screen.getString(R.string.login_sent_auth_num), click(screen, R.id.tvSendAuthNum4));
        type(screen, R.id.etCode4, KmallBackend.lastSmsCode(PHONE));
        screen.findViewById(R.id.tvFindPwOK).performClick();
        Intent reset = TestUtil.nextStarted(screen);
        FindPwSuccessActivity success = Robolectric.buildActivity(FindPwSuccessActivity.class, reset).setup().get();
        String password = AccountAlert.text(success, R.id.tvResultPw);
        // The backend keeps only the MD5 of the new password, so the shown password is hashed and
        // compared.
        assertEquals(MD5Util.encrypt(password), KmallBackend.user("kim01").pwdMd5);
    }

    @Test
    public void find2RefusesEmptyOrUnknownPhoneAndWrongCode() {
        Find2Activity screen = open(Find2Activity.class, "FIND_ID");
        // Pressing send with the phone field empty brings up the input warning; an unknown number
        // brings up login_alert.
        assertEquals(screen.getString(R.string.login_warning_input_phone_no), click(screen, R.id.tvSendAuthNum));
        type(screen, R.id.etPhone, "01099999999");
        assertEquals(screen.getString(R.string.login_alert), click(screen, R.id.tvSendAuthNum));
        type(screen, R.id.etPhone, PHONE);
        click(screen, R.id.tvSendAuthNum);
        // Putting "x" in front of the real code makes a wrong code while keeping its digits.
        type(screen, R.id.etCode, "x" + KmallBackend.lastSmsCode(PHONE));
        assertEquals(screen.getString(R.string.find_alert_code_not_match), click(screen, R.id.tvFindIdOK));
    }

    @Test
    public void findActivityFindsIdAndResetsPassword() {
        FindActivity screen = open(FindActivity.class, "FIND_ID");
        assertEquals(screen.getString(R.string.verify_sent), click(screen, R.id.tvCheck));
        type(screen, R.id.etCode, KmallBackend.lastSmsCode(PHONE));
        // The birth date is typed as six digits, matching the stored 19900304.
        type(screen, R.id.etBirth, "900304");
        screen.findViewById(R.id.tvIdConfirm).performClick();
        TestUtil.waitFor("the id", () -> "kim01".equals(AccountAlert.text(screen, R.id.tvResultId)));

        FindActivity pw = open(FindActivity.class, "FIND_PW");
        // The password mode has its own send button and code field: tvCheck2 and etCode2.
        click(pw, R.id.tvCheck2);
        type(pw, R.id.etCode2, KmallBackend.lastSmsCode(PHONE));
        type(pw, R.id.etId, "kim01");
        pw.findViewById(R.id.tvPwConfirm).performClick();
        // The wait ends once a new password appears on screen; its MD5 must then match the
        // backend's hash.
        TestUtil.waitFor("the new password", () -> !AccountAlert.text(pw, R.id.tvResultPw).isEmpty());
        assertEquals(MD5Util.encrypt(AccountAlert.text(pw, R.id.tvResultPw)), KmallBackend.user("kim01").pwdMd5);
    }
}
