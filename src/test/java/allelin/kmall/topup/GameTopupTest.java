/*
 * Drives a game top-up end to end under Robolectric. A stub backend holds one member with 30,000
 * cash and a Free Fire item whose only form field, Player ID, carries a digits-only pattern. The
 * test opens the top-up hub, clicks the new-game entry, builds the screen that click started, and
 * waits until the item's form and the stored cash have loaded. It then checks three things:
 * letters never reach the field, OK on the blank field shows the pattern's message without
 * charging, and a valid ID charges the item through the confirm dialog.
 */
package allelin.kmall.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import allelin.kmall.GiftActivity2;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.topup.indonesia.TopupGamePulsaActivity;

import backend.KmallBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTopupTest {

    /**
     * The app's own "KMALL" preferences: setUp writes the session here, and the test later reads
     * back the cash the screen stores here.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() throws Exception {
        // As on a device, a spinner tells its listener only of a changed selection (see TopupTest).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The backend is started and reset before any data is added, so this setup is the only
        // state the test relies on.
        KmallBackend.start();
        KmallBackend.reset();
        // The 30,000 balance is what the screen must show, and the 5,000 item later draws it down
        // to 25,000.
        KmallBackend.addUser("kim", "pass1234", "01099998888").money = 30000;
        KmallBackend.addTelecom("VN", "NEWGAME", "GARENA", "Garena");
        // The single form field is required, comes first in order, and is checked against the
        // pattern [0-9]+ with its own error text.
        JSONObject playerId = new JSONObject().put("fields_no", "1").put("fields_label", "Player ID")
                .put("fields_name", "player_id").put("fields_type", "text").put("fields_required_yn", "Y")
                .put("fields_order", "1").put("fields_use_yn", "Y")
                .put("validation", new JSONObject().put("fields_validation_pattern", "[0-9]+")
                        .put("fields_validation_pattern_error_message", "Player ID: digits only"));
        // The field list is attached to the item's JSON under the "fileds" key, spelled as given
        // here.
        KmallBackend.addTopupItem("VN", "NEWGAME", "GARENA", "FF_100", "Free Fire 100", "5000")
                .put("fileds", new JSONArray().put(playerId));
        // A logged-in Vietnamese member with Korean language; commit writes at once, so the
        // activities built next see it.
        pref.edit().putString("user_id", "kim").putString("phone_no", "01099998888")
                .putString("nation", "vn").putString("language", "kr").commit();
    }

    @After
    public void tearDown() {
        // Removing the property keeps real spinner selection from carrying over into other test
        // classes in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent)).getText().toString();
    }

    @Test
    public void gameTopUpAsksTheFieldsTheItemNamesAndChecksTheirPattern() {
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), GiftActivity2.class)
                .putExtra("is_gift", false).putExtra("topup_nation", "vn");
        GiftActivity2 gift = Robolectric.buildActivity(GiftActivity2.class, hub).setup().get();
        gift.findViewById(R.id.llTopupNewGame).performClick();
        TopupGamePulsaActivity game = Robolectric.buildActivity(TopupGamePulsaActivity.class,
                TestUtil.nextStarted(gift)).setup().get();
        // Waiting for both the first form row and the cash of 30000 in preferences ensures the
        // item and the balance have loaded before any input is typed.
        TestUtil.waitFor("the item's form and the cash", () ->
                game.findViewById(R.id.llGameForm1).getVisibility() == View.VISIBLE
                        && "30000".equals(pref.getString("money", "")));
        assertEquals("Player ID", ((TextView) game.findViewById(R.id.tvFormTextTitle1)).getText().toString());

        EditText playerId = game.findViewById(R.id.etFormText1);
        playerId.setText("abc");
        // Letters are dropped as they are typed, so the next OK is pressed with the required field
        // still blank.
        assertEquals("", playerId.getText().toString());
        game.findViewById(R.id.tvOK).performClick();
        // The dialog must show the item's own pattern message, not a generic warning.
        TestUtil.waitFor("the field's message", () -> ShadowDialog.getLatestDialog() != null
                && "Player ID: digits only".equals(dialogText()));
        // A refused form must reach no charge on the backend.
        assertTrue(KmallBackend.charges().isEmpty());

        playerId.setText("12345");
        game.findViewById(R.id.tvOK).performClick();
        TestUtil.waitFor("the confirm dialog", () ->
                ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        TestUtil.waitFor("the charge", () -> !KmallBackend.charges().isEmpty());
        assertEquals("FF_100", KmallBackend.charges().get(0).item);
        // 30,000 minus the item's 5,000.
        assertEquals(25000, KmallBackend.user("kim").money);
    }
}
