/*
 * Tests ProfileSettingActivity and the screens that set or change a member's name, gender,
 * birthday, phone and password, under Robolectric against KmallBackend. There is one member, whose
 * id, phone, nation and password hash are in the preferences. Each flow builds every screen from
 * the intent the previous one started. Where a chain returns to its first screen, that screen's
 * ActivityController receives the last intent through newIntent. Changes are checked on the User
 * object the backend returned, and for phone and password in the preferences as well.
 */
package allelin.kmall.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.shopping.ShoppingActivity;
import allelin.kmall.util.MD5Util;
import backend.KmallBackend;
import backend.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ProfileSettingActivity (getUserInfo) and the screens that change the member's data. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);
    private User kim;

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        // The returned User is kept so tests can read the member's fields directly after each
        // change.
        kim = KmallBackend.addUser("kim01", "secret12", "01012345678");
        pref.edit().putString("phone_no", "01012345678").putString("nation", "kr").putString("user_id", "kim01")
                .putString("user_pw", MD5Util.encrypt("secret12")).commit();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from) {
        return TestUtil.nextStarted(from);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Waits for the screen to finish and requires RESULT_OK, which the standalone change screens
     * set on success.
     */
    private static void waitResult(Activity screen) {
        TestUtil.waitFor("the screen to close", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void profileRegistersNameGenderAndBirthday() {
        ActivityController<ProfileSettingActivity> controller = Robolectric.buildActivity(ProfileSettingActivity.class).setup();
        ProfileSettingActivity profile = controller.get();
        // Profile data loads asynchronously; the id being shown marks that it has arrived.
        TestUtil.waitFor("the member's data", () -> "kim01".equals(AccountAlert.text(profile, R.id.tvId)));

        profile.findViewById(R.id.llRegisterNameBtn).performClick();
        ChangeNameActivity name = open(ChangeNameActivity.class, next(profile));
        type(name, R.id.etFirstName, "Minho");
        type(name, R.id.etLastName, "Kim");
        name.findViewById(R.id.tvOK).performClick();
        ChangeGenderActivity gender = open(ChangeGenderActivity.class, next(name));
        gender.findViewById(R.id.rlFemale).performClick();
        gender.findViewById(R.id.tvNext).performClick();
        ChangeBirthdayActivity birthday = open(ChangeBirthdayActivity.class, next(gender));
        ((DatePicker) birthday.findViewById(R.id.dpBirthday)).updateDate(1990, 2, 4);
        birthday.findViewById(R.id.tvEditUserInfo).performClick();

        // Delivers the birthday screen's next intent to the original profile instance, which then
        // shows the new name with the last name first.
        controller.newIntent(next(birthday));
        assertEquals("Kim Minho", AccountAlert.text(profile, R.id.tvName));
        assertEquals("04-03-1990", AccountAlert.text(profile, R.id.tvBirthday));
        assertEquals("Minho", kim.firstName);
        assertEquals("Kim", kim.lastName);
        assertEquals("f", kim.gender);
        assertEquals("19900304", kim.birth);
    }

    @Test
    public void recommendItemOfTheProfileDrawerSharesTheServerText() {
        KmallBackend.setRecommendText("kr", "K mall", "Top up with K mall");
        ProfileSettingActivity profile = open(ProfileSettingActivity.class, new Intent());
        TestUtil.waitFor("the member's data", () -> "kim01".equals(AccountAlert.text(profile, R.id.tvId)));
        NavigationView nav = profile.findViewById(R.id.nav_view);
        nav.findViewWithTag(nav.getMenu().findItem(R.id.nav_recommend)).performClick();
        Intent chooser = next(profile);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Top up with K mall", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void genderAndBirthdayChangeAlone() {
        kim.gender = "m";
        kim.birth = "19900304";
        ChangeGenderActivity gender = open(ChangeGenderActivity.class,
                new Intent().putExtra("change_gender_only", true).putExtra("gender", "m"));
        gender.findViewById(R.id.rlFemale).performClick();
        gender.findViewById(R.id.tvOK).performClick();
        waitResult(gender);
        assertEquals("f", kim.gender);

        ChangeBirthdayActivity birthday = open(ChangeBirthdayActivity.class,
                new Intent().putExtra("change_birthday_only", true).putExtra("birthday", "04-03-1990"));
        ((DatePicker) birthday.findViewById(R.id.dpBirthday)).updateDate(1991, 0, 2);
        birthday.findViewById(R.id.tvOK).performClick();
        waitResult(birthday);
        assertEquals("19910102", kim.birth);
    }

    @Test
    public void phoneNumberAndPasswordChange() {
        ChangePhoneNoActivity phone = open(ChangePhoneNoActivity.class, new Intent());
        type(phone, R.id.etPhoneNo, "01099998888");
        phone.findViewById(R.id.tvSendAuthNum).performClick();
        assertEquals(phone.getString(R.string.login_sent_auth_num), AccountAlert.waitText());
        // The code is read from the backend's last SMS to the new number, as a user would read it
        // off the message.
        type(phone, R.id.etSmsCode, KmallBackend.lastSmsCode("01099998888"));
        phone.findViewById(R.id.tvOK).performClick();
        waitResult(phone);
        assertEquals("01099998888", kim.phone);
        assertEquals("01099998888", pref.getString("phone_no", ""));

        ChangePassActivity pass = open(ChangePassActivity.class, new Intent());
        type(pass, R.id.etCurrent, "secret12");
        type(pass, R.id.etChange, "newpass1");
        type(pass, R.id.etRe, "newpass1");
        pass.findViewById(R.id.tvConfirm).performClick();
        waitResult(pass);
        // The backend keeps the MD5Util hash of the new password, and the preferences hold the
        // same hash.
        assertEquals(MD5Util.encrypt("newpass1"), kim.pwdMd5);
        assertEquals(kim.pwdMd5, pref.getString("user_pw", ""));
    }

    @Test
    public void addNameGenderBirthdayThenOpensShopping() {
        ActivityController<AddNameActivity> controller = Robolectric.buildActivity(AddNameActivity.class).setup();
        AddNameActivity name = controller.get();
        type(name, R.id.etFirstName, "Lan");
        type(name, R.id.etLastName, "Tran");
        name.findViewById(R.id.tvNext).performClick();
        AddGenderActivity gender = open(AddGenderActivity.class, next(name));
        gender.findViewById(R.id.rlFemale).performClick();
        gender.findViewById(R.id.tvNext).performClick();
        AddBirthdayActivity birthday = open(AddBirthdayActivity.class, next(gender));
        // The birthday is confirmed without touching the picker, so the stored value is the date
        // the screen starts with.
        birthday.findViewById(R.id.tvOK).performClick();

        // Returning the last intent to the first name screen makes it start ShoppingActivity. That
        // intent is the next one started after the gender screen's, which was already taken.
        controller.newIntent(next(birthday));
        assertEquals(ShoppingActivity.class.getName(), next(name).getComponent().getClassName());
        assertEquals("Lan", kim.firstName);
        assertEquals("f", kim.gender);
        assertEquals("19990615", kim.birth);
    }

    @Test
    public void emptyNameWrongCodeAndUnmatchedPasswordsAreRefused() {
        ChangeNameActivity name = open(ChangeNameActivity.class, new Intent());
        name.findViewById(R.id.tvOK).performClick();
        // An empty name is refused on the screen, with the warning in tvWarning.
        assertEquals(name.getString(R.string.general_input_name), AccountAlert.text(name, R.id.tvWarning));

        ChangePhoneNoActivity phone = open(ChangePhoneNoActivity.class, new Intent());
        type(phone, R.id.etPhoneNo, "01099998888");
        phone.findViewById(R.id.tvSendAuthNum).performClick();
        AccountAlert.waitText();
        // Prefixing the real code with x makes it wrong while keeping it non-empty.
        type(phone, R.id.etSmsCode, "x" + KmallBackend.lastSmsCode("01099998888"));
        phone.findViewById(R.id.tvOK).performClick();
        assertEquals(phone.getString(R.string.find_alert_code_not_match), AccountAlert.waitText());

        ChangePassActivity pass = open(ChangePassActivity.class, new Intent());
        type(pass, R.id.etCurrent, "secret12");
        type(pass, R.id.etChange, "newpass1");
        type(pass, R.id.etRe, "newpass2");
        pass.findViewById(R.id.tvConfirm).performClick();
        assertEquals(pass.getString(R.string.profile_setting_change_pass_alert_not_match), AccountAlert.waitText());
        // None of the refused changes reached the member: the phone and password hash are as set
        // up.
        assertEquals("01012345678", kim.phone);
        assertTrue(kim.pwdMd5.equals(MD5Util.encrypt("secret12")));
    }
}
