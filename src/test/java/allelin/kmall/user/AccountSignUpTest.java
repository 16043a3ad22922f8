/*
 * Drives the sign-up screens one at a time under Robolectric against KmallBackend, then checks
 * what reaches the backend and the "KMALL" preferences. setUp starts and resets the backend and
 * seeds a phone number, a nation and a log_in flag. The open, type and password helpers then build
 * a screen, fill its fields and press its buttons. The screens are not chained: after a click,
 * next reads which activity was started, and the following screen is built fresh. Where a step
 * needs an earlier step's data, that data is put in place through SignUpPrefUtil.
 */
package allelin.kmall.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.DatePicker;
import android.widget.EditText;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.user.signup.SignUpBirthdayActivity;
import allelin.kmall.user.signup.SignUpCompletedActivity;
import allelin.kmall.user.signup.SignUpEmailActivity;
import allelin.kmall.user.signup.SignUpGenderActivity;
import allelin.kmall.user.signup.SignUpIdActivity;
import allelin.kmall.user.signup.SignUpPasswordActivity;
import allelin.kmall.util.MD5Util;
import allelin.kmall.util.SignUpPrefUtil;
import backend.KmallBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Sign up: LoginActivity's Registration tab (checkId) → SignUpPasswordActivity (regUserV2), and the other steps. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUpTest {

    /**
     * Mode 0 is Context.MODE_PRIVATE; the tests read user_id, login_key and is_first back from
     * this same "KMALL" file that the screens write.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        // The first test expects this phone_no to end up on the new backend user, so the
        // registration reads it from here; commit rather than apply writes it before any screen is
        // built.
        pref.edit().putString("phone_no", "01055556666").putString("nation", "vn").putBoolean("log_in", true).commit();
    }

    private static <T extends Activity> T open(Class<T> type) {
        T screen = Robolectric.buildActivity(type).setup().get();
        // Runs the tasks already posted to the main looper, so work a screen queues while starting
        // is done before the test types or clicks.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String next(Activity from) {
        // Returns the started activity's class name, so the tests can compare it with
        // SomeActivity.class.getName().
        return TestUtil.nextStarted(from).getComponent().getClassName();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the password twice on SignUpPasswordActivity and presses Next. */
    private static SignUpPasswordActivity password(String password, String again) {
        SignUpPasswordActivity screen = open(SignUpPasswordActivity.class);
        type(screen, R.id.etPw, password);
        type(screen, R.id.etPwCfm, again);
        screen.findViewById(R.id.btnNext).performClick();
        return screen;
    }

    @Test
    public void registrationTabThenPasswordSignsUpAndOpensMain() {
        // This test passes processType "LogIn", while the refusal test opens LoginActivity with no
        // extras at all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("processType", "LogIn");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // tvTab1 selects the Registration tab, whose confirm button sends the id check.
        login.findViewById(R.id.tvTab1).performClick();
        type(login, R.id.etId, "newkim");
        login.findViewById(R.id.tvRegConfirm).performClick();
        assertEquals(SignUpPasswordActivity.class.getName(), next(login));

        SignUpPasswordActivity screen = password("pass1234", "pass1234");
        assertEquals(KmallMainActivity.class.getName(), next(screen));
        // The backend keeps the MD5Util.encrypt hash of the password, so the expected value is
        // computed the same way here.
        assertEquals(MD5Util.encrypt("pass1234"), KmallBackend.user("newkim").pwdMd5);
        assertEquals("01055556666", KmallBackend.user("newkim").phone);
        assertEquals("newkim", pref.getString("user_id", ""));
        assertEquals(KmallBackend.user("newkim").loginKey, pref.getString("login_key", ""));
        // is_first defaults to true in this read, so the assertion passes only if sign-up stored
        // false.
        assertFalse(pref.getBoolean("is_first", true));
    }

    @Test
    public void takenIdAndUnmatchedOrEmptyPasswordAreRefused() {
        KmallBackend.addUser("oldkim", "x1234", "01000000000");
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tvTab1).performClick();
        type(login, R.id.etId, "oldkim");
        login.findViewById(R.id.tvRegConfirm).performClick();
        String taken = login.getString(R.string.signup_warning_existing_id);
        // Polled with waitFor because the existing-id answer arrives after the click returns,
        // whereas the password warnings below are asserted at once.
        TestUtil.waitFor("the duplicate warning", () -> taken.equals(AccountAlert.text(login, R.id.tvWarning)));

        // The password screen takes its id from SignUpPrefUtil, and the refused id check saved
        // none, so newkim is stored directly.
        new SignUpPrefUtil(login).saveUserId("newkim");
        SignUpPasswordActivity screen = password("pass1234", "pass9999");
        assertEquals(screen.getString(R.string.signup_warning_pw_not_match), AccountAlert.text(screen, R.id.tvWarning));
        // Two empty entries match each other yet are still refused, with the empty-password
        // warning rather than the mismatch one.
        screen = password("", "");
        assertEquals(screen.getString(R.string.login_alert_pw), AccountAlert.text(screen, R.id.tvWarning));
        // Null here also depends on setUp's reset, since the first test creates newkim.
        assertNull(KmallBackend.user("newkim"));
    }

    @Test
    public void genderIdAndBirthdayStepsLeadToPassword() {
        SignUpGenderActivity gender = open(SignUpGenderActivity.class);
        gender.findViewById(R.id.rlFemale).performClick();
        gender.findViewById(R.id.btnNext).performClick();
        assertEquals(SignUpIdActivity.class.getName(), next(gender));

        SignUpIdActivity id = open(SignUpIdActivity.class);
        // Taking this intent off the queue leaves the Next click's intent as the one next(id)
        // reads afterwards.
        shadowOf(id).getNextStartedActivity(); // its request for GET_ACCOUNTS
        id.findViewById(R.id.llSignUpWithId).performClick();
        type(id, R.id.etId, "newkim");
        id.findViewById(R.id.btnNext).performClick();
        assertEquals(SignUpBirthdayActivity.class.getName(), next(id));

        SignUpBirthdayActivity birthday = open(SignUpBirthdayActivity.class);
        ((DatePicker) birthday.findViewById(R.id.dpBirthday)).updateDate(1990, 2, 4);
        birthday.findViewById(R.id.btnNext).performClick();
        assertEquals(SignUpPasswordActivity.class.getName(), next(birthday));
        // The gender, id and birthday steps all wrote to the same SignUpPrefUtil store, read here
        // through the last screen.
        SignUpPrefUtil saved = new SignUpPrefUtil(birthday);
        // The rlFemale choice is saved as "f".
        assertEquals("f", saved.loadGender());
        assertEquals("newkim", saved.loadUserId());
        assertEquals("19900304", saved.loadBirthday());
    }

    @Test
    public void emailStepSavesIdAndCompletedStepLogsIn() {
        SignUpEmailActivity email = open(SignUpEmailActivity.class);
        type(email, R.id.etEmail, "lan@example.com");
        email.findViewById(R.id.btnNext).performClick();
        assertEquals(SignUpBirthdayActivity.class.getName(), next(email));

        // The completed screen is built with a saved password hash and a login_key extra, as if
        // the password step had just succeeded.
        new SignUpPrefUtil(email).savePassword(MD5Util.encrypt("pass1234"));
        Intent done = new Intent(email, SignUpCompletedActivity.class).putExtra("login_key", "key-1");
        SignUpCompletedActivity completed = Robolectric.buildActivity(SignUpCompletedActivity.class, done).setup().get();
        assertEquals("lan@example.com", AccountAlert.text(completed, R.id.tvUserId));
        // The completed screen stores the saved id, here the email from the first step, and the
        // login_key taken from its intent.
        assertEquals("lan@example.com", pref.getString("user_id", ""));
        assertEquals("key-1", pref.getString("login_key", ""));
        completed.findViewById(R.id.btnNext).performClick();
        // Next on the completed screen starts LoginActivity, not the main screen.
        assertEquals(LoginActivity.class.getName(), next(completed));
    }
}
