/*
 * Robolectric tests of the main screen, plus openMain, the helper other test classes use to reach
 * it. openMain creates a backend user and writes the preferences a finished login leaves. It then
 * launches PreActivity, runs the main looper for two seconds so PreActivity forwards, and builds
 * KmallMainActivity from the Intent it started. Each test seeds the backend before calling
 * openMain, then checks the cash display, banner and top-up navigation, the start-up notice, or
 * the forced-update dialog.
 */
package allelin.kmall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import allelin.kmall.GiftActivity2;
import allelin.kmall.KmallMainActivity;
import allelin.kmall.NoticeActivity;
import allelin.kmall.PpsActivity;
import allelin.kmall.PreActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import backend.KmallBackend;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
    }

    /** Logged in as LoginActivity leaves it; the start (PreActivity → AppUtil.goToMain) opens the main screen. */
    public static KmallMainActivity openMain(SharedPreferences pref) {
        // The user gets 15000 cash and loginKey "key1", which matches the login_key written below.
        User user = KmallBackend.addUser("hong", "pass1234", "01012345678");
        user.money = 15000;
        user.loginKey = "key1";
        // user_pw stores the user's pwdMd5 field, not the plain password. money starts at "0", so
        // a later "15000" shows the app refreshed the session from the backend.
        pref.edit().putBoolean("permissions", true).putBoolean("permission_first", false)
                .putBoolean("is_first", false).putString("nation", "kr").putString("language", "kr")
                .putString("phone_no", "01012345678").putBoolean("log_in", true)
                .putString("user_id", "hong").putString("user_pw", user.pwdMd5)
                .putString("login_key", "key1").putString("money", "0").commit();
        Activity pre = Robolectric.buildActivity(PreActivity.class).setup().get();
        // Advances two seconds of main-looper time so that delayed work in PreActivity runs before
        // its started Intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = TestUtil.nextStarted(pre);
        // Checked here so that a wrong start path fails inside the helper rather than later in the
        // caller.
        assertEquals(KmallMainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(KmallMainActivity.class, main).setup().get();
    }

    @Test
    public void mainShowsCashAndMenuKeyStartsScreen() {
        KmallBackend.setMenu("kr", "MN001", "N", "");
        // A banner linked in-app to GiftActivity2. Tapping it must start that class with
        // topup_nation "kr".
        KmallBackend.addBanner("kr", "gift.png", "APP", GiftActivity2.class.getName());
        KmallMainActivity main = openMain(pref);
        TextView cash = main.findViewById(R.id.tvUserCash);
        // The 15000 cash is shown with a thousands separator, as "15,000".
        TestUtil.waitFor("the cash", () -> cash.getText().toString().contains("15,000"));
        TestUtil.waitFor("the session refresh", () -> "15000".equals(pref.getString("money", "")));

        // The banner view exists only after it loads, so the test waits for it before tapping.
        TestUtil.waitFor("the banner", () -> main.findViewById(R.id.layoutBanner) != null);
        main.findViewById(R.id.layoutBanner).performClick();
        Intent gift = TestUtil.nextStarted(main);
        assertEquals(GiftActivity2.class.getName(), gift.getComponent().getClassName());
        assertEquals("kr", gift.getStringExtra("topup_nation"));

        // Tapping the top-up tile with the seeded menu hides the monthly plan row. The test waits
        // for GONE before it taps the PPS row.
        main.findViewById(R.id.lyTapTopUp).performClick();
        TestUtil.waitFor("the monthly plan hidden", () -> main.findViewById(R.id.lyPPSMonth).getVisibility() == View.GONE);
        main.findViewById(R.id.lyPPS).performClick();
        Intent pps = TestUtil.nextStarted(main);
        assertEquals(PpsActivity.class.getName(), pps.getComponent().getClassName());
        // The stored phone "01012345678" is passed on with hyphens, as "010-1234-5678".
        assertEquals("010-1234-5678", pps.getStringExtra("phone_no"));
    }

    @Test
    public void startUpNoticeIsShown() {
        KmallBackend.setPopupNotice("7", "Closed on holidays", "", "");
        KmallMainActivity main = openMain(pref);
        // The notice screen is the first Intent the main screen starts, so no wait is needed here.
        Intent notice = TestUtil.nextStarted(main);
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("Closed on holidays", notice.getStringExtra("notice_content"));
    }

    @Test
    public void appBelowMinVersionMustUpdate() {
        // Both versions are set to "99" so that the installed app falls below the minimum.
        KmallBackend.setAppVersions("99", "99");
        KmallMainActivity main = openMain(pref);
        String message = main.getString(R.string.system_update_min);
        // A one-element array, because the lambda below can only capture effectively final locals
        // but must store the dialog it finds.
        Dialog[] update = new Dialog[1];
        // The update dialog is picked from all shown dialogs by matching its content text to
        // system_update_min.
        TestUtil.waitFor("the update notice", () -> (update[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && message.equals(((TextView) d.findViewById(R.id.dialogContent)).getText().toString()))
                .findFirst().orElse(null)) != null);
        // Declining the minimum-version update finishes the main screen.
        update[0].findViewById(R.id.dialogNo).performClick();
        assertTrue(main.isFinishing());
    }
}
