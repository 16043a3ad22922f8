/*
 * Exercises profile editing against three fields the fake server gets in setUp: name, email and
 * mobile number, in that order, which is why edit takes row 0, 1 or 2. Edits go from the lounge
 * through settings to the edit screen and are saved by tapping the text "Save" in its navigation
 * bar; the last test instead answers the profile bot inside a chat.
 */
package allelin.kmall.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import allelin.kmall.TestUtil;
import channel.ChannelServer;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat3.ChatActivity;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.activity.profile.EditProfileActivity;
import com.dordavel.channel.plugin.android.activity.settings2.SettingsActivity;
import com.dordavel.channel.plugin.android.store2.GuestStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelProfileTest {

    @Before
    public void setUp() {
        ChannelTests.startServers();
        ChannelServer.addProfileBotSchema("name", "String", "Name");
        ChannelServer.addProfileBotSchema("email", "String", "Email");
        ChannelServer.addProfileBotSchema("mobileNumber", "String", "Mobile number");
    }

    @After
    public void tearDown() {
        ChannelTests.close();
    }

    private static EditProfileActivity edit(int row) {
        LoungeActivity lounge = ChannelTests.openLounge();
        lounge.findViewById(R.id.buttonSettings).performClick();
        SettingsActivity settings = ChannelTests.next(lounge, SettingsActivity.class);
        ViewGroup rows = settings.findViewById(R.id.layoutSettingsProfileContent);
        // The rows appear only once the schemas load, so the wait keeps getChildAt from reading a
        // row that is not there yet.
        TestUtil.waitFor("the profile rows", () -> rows.getChildCount() == 3);
        rows.getChildAt(row).performClick();
        return ChannelTests.next(settings, EditProfileActivity.class);
    }

    private static void save(EditProfileActivity edit, String value) {
        ((EditText) edit.findViewById(R.id.editEditProfileText)).setText(value);
        // ChannelTests.click walks the whole navigation view tree and clicks each TextView reading
        // exactly "Save".
        ChannelTests.click(edit.findViewById(R.id.navigationEditProfile), "Save");
    }

    @Test
    public void mobileNumberWithACountryCodeFromTheListIsSaved() {
        EditProfileActivity edit = edit(2);
        edit.findViewById(R.id.buttonEditProfileSelectCountry).performClick();
        TestUtil.waitFor("the countries", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog countries = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Picking "Vietnam +84" and typing 912345678 must save +84912345678 to the server and the
        // guest store.
        int vietnam = Arrays.asList(countries.getItems()).indexOf("Vietnam +84");
        countries.clickOnItem(vietnam);
        save(edit, "912345678");
        // The edit screen finishing is the sign that the save succeeded.
        TestUtil.waitFor("saved", edit::isFinishing);
        assertEquals("+84912345678", ChannelServer.lastGuest().getAsJsonObject("profile").get("mobileNumber").getAsString());
        assertEquals("+84912345678", GuestStore.get().guest.get().getProfileValue("mobileNumber"));
    }

    @Test
    public void nameIsSavedAndABadEmailShowsTheServersMessage() {
        EditProfileActivity name = edit(0);
        save(name, "Lan");
        TestUtil.waitFor("saved", name::isFinishing);
        assertEquals("Lan", ChannelServer.lastGuest().getAsJsonObject("profile").get("name").getAsString());
        // Closing here makes the next edit open a new lounge and settings screen.
        ChannelTests.close();

        EditProfileActivity email = edit(1);
        save(email, "lan-at-example");
        // A bad email shows the server's error text in a dialog, keeps the screen open, and must
        // not add an email to the server's profile.
        TestUtil.waitFor("the message", () -> ShadowDialog.getLatestDialog() != null
            && ChannelTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("email is not valid"));
        assertFalse(email.isFinishing());
        assertFalse(ChannelServer.lastGuest().getAsJsonObject("profile").has("email"));
    }

    @Test
    public void theProfileBotAsksInTheChatAndTheAnswerIsSaved() {
        LoungeActivity lounge = ChannelTests.openLounge();
        lounge.findViewById(R.id.buttonLoungePreviewChatStartWelcome).performClick();
        ChatActivity chat = ChannelTests.next(lounge, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.ch_edit_chat_input)).setText("Hi");
        chat.findViewById(R.id.ch_button_chat_send).performClick();
        View list = chat.findViewById(R.id.recyclerViewChat);
        // After the first message the profile bot's input appears in the chat list; the submitted
        // name must reach the guest's profile on the server.
        TestUtil.waitFor("the profile bot", () -> !ChannelTests.find(list, R.id.editProfileBotItem).isEmpty());
        ((EditText) ChannelTests.find(list, R.id.editProfileBotItem).get(0)).setText("Lan");
        ChannelTests.find(list, R.id.buttonProfileBotItemSubmit).get(0).performClick();
        TestUtil.waitFor("saved", () -> ChannelServer.lastGuest().getAsJsonObject("profile").has("name"));
        assertEquals("Lan", ChannelServer.lastGuest().getAsJsonObject("profile").get("name").getAsString());
    }
}
