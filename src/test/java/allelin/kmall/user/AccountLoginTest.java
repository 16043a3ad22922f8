/*
 * Tests id-and-password login on LoginActivity under Robolectric against KmallBackend. Two members
 * share one phone, and the preferences already hold that phone and a log_in flag. Results are
 * checked in the preferences, in the next activity started and in the queries the backend
 * recorded.
 */
package allelin.kmall.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import allelin.kmall.KmallMainActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** Log in with id and password on LoginActivity, as LogInSNSActivity's "K mall" button opens it. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);
    private LoginActivity screen;

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        KmallBackend.addUser("kim01", "secret12", "01012345678");
        KmallBackend.addUser("kim02", "other345", "01012345678");
        // The screen is built after this commit, so it starts with the phone whose ids the first
        // test lists.
        pref.edit().putString("phone_no", "01012345678").putBoolean("log_in", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("processType", "LogIn");
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void logIn(String id, String password) {
        ((EditText) screen.findViewById(R.id.etLoginId)).setText(id);
        ((EditText) screen.findViewById(R.id.etLoginPw)).setText(password);
        screen.findViewById(R.id.tvLoginConfirm).performClick();
    }

    @Test
    public void idPickedFromPhoneAndPasswordLogInAndOpenMain() {
        screen.findViewById(R.id.etLoginId).performClick();
        TestUtil.waitFor("the ids of this phone", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lvId) != null);
        ListView ids = ShadowDialog.getLatestDialog().findViewById(R.id.lvId);
        // With two members on this phone the dialog shows three rows, and picking row 1 fills the
        // second member's id.
        assertEquals(3, ids.getCount());
        shadowOf(ids).performItemClick(1);
        assertEquals("kim02", ((EditText) screen.findViewById(R.id.etLoginId)).getText().toString());

        logIn("kim02", "other345");
        assertEquals(KmallMainActivity.class.getName(), TestUtil.nextStarted(screen).getComponent().getClassName());
        // A successful login stores the id, the MD5Util hash of the password rather than the
        // password, and the backend's login key for that member.
        assertEquals("kim02", pref.getString("user_id", ""));
        assertEquals(MD5Util.encrypt("other345"), pref.getString("user_pw", ""));
        // the password travels in the request's body, not its URL
        assertTrue(KmallBackend.queries().stream().noneMatch(query -> query.startsWith("login?") && query.contains(MD5Util.encrypt("other345"))));
        assertEquals(KmallBackend.user("kim02").loginKey, pref.getString("login_key", ""));
    }

    @Test
    public void wrongPasswordUnknownIdAndEmptyFieldsAreRefused() {
        String notMatch = screen.getString(R.string.signup_warning_id_pw_not_match);
        // A wrong password and an unknown id get the same server answer, which
        // AccountAlert.waitText waits for.
        logIn("kim01", "wrong");
        assertEquals(notMatch, AccountAlert.waitText());
        logIn("nobody", "secret12");
        assertEquals(notMatch, AccountAlert.waitText());
        // Empty fields are refused on the screen itself, so the warning is read at once from
        // tvWarning without waiting.
        logIn("kim01", "");
        assertEquals(screen.getString(R.string.login_alert_pw), AccountAlert.text(screen, R.id.tvWarning));
        logIn("", "secret12");
        assertEquals(screen.getString(R.string.general_input_account), AccountAlert.text(screen, R.id.tvWarning));
        // None of the refused attempts stored an id.
        assertEquals("", pref.getString("user_id", ""));
    }

    @Test
    public void emailIdWithAPlusLogsIn() {
        // A plus sign in the id must reach the backend intact; sent unencoded in a form or query,
        // it would be read as a space.
        KmallBackend.addUser("kim+shop@mail.example", "secret12", "01012345678");
        logIn("kim+shop@mail.example", "secret12");
        assertEquals(KmallMainActivity.class.getName(), TestUtil.nextStarted(screen).getComponent().getClassName());
        assertEquals("kim+shop@mail.example", pref.getString("user_id", ""));
    }
}
