/*
 * Exercises top-up screens under Robolectric against KmallBackend. The first test covers the
 * recommend item of TopupActivity's drawer. The others cover a Vietnam voice top-up that goes from
 * the GiftActivity2 hub to TopupVoiceActivity and is paid from the member's cash or sent on to
 * card payment. setUp gives the member 30000 in cash and one Vietnam voice item priced 10000, and
 * stores the member, phone, nation and language in the preferences. The voice helper brings each
 * payment test as far as the confirm dialog.
 */
package allelin.kmall.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import allelin.kmall.CardCash2Activity;
import allelin.kmall.GiftActivity2;
import allelin.kmall.R;
import allelin.kmall.TestUtil;

import backend.KmallBackend;
import backend.Pps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopupTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        // As on a device, a spinner tells its listener only of a changed selection (Robolectric's
        // own way tells it of every setSelection, and GiftActivity2's listener selects again).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        KmallBackend.start();
        KmallBackend.reset();
        KmallBackend.addUser("kim", "pass1234", "01099998888").money = 30000;
        KmallBackend.addTopupItem("VN", "VOICE", "", "VN_VOICE_10", "Viettel 100,000 VND", "10000");
        pref.edit().putString("user_id", "kim").putString("phone_no", "01099998888")
                .putString("nation", "vn").putString("language", "kr").commit();
    }

    @After
    public void tearDown() {
        // Cleared after each test so later test classes in the same JVM get Robolectric's default
        // spinner behavior back.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** From the top-up hub of Vietnam to its voice screen, items loaded; types the number, confirms. */
    private TopupVoiceActivity voice(String typed) {
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), GiftActivity2.class)
                .putExtra("is_gift", false).putExtra("topup_nation", "vn");
        GiftActivity2 gift = Robolectric.buildActivity(GiftActivity2.class, hub).setup().get();
        gift.findViewById(R.id.llTopupVoice).performClick();
        Intent next = TestUtil.nextStarted(gift);
        // The hub passes the nation upper-cased, though it was given in lower case.
        assertEquals("VN", next.getStringExtra("topup_nation"));
        TopupVoiceActivity voice = Robolectric.buildActivity(TopupVoiceActivity.class, next).setup().get();
        TextView price = voice.findViewById(R.id.tvChargePrice);
        // Waits for both loads: the price text fills once items arrive, and the cash in the
        // preferences must equal the backend's (30000 as text here) before the number is typed.
        TestUtil.waitFor("the items and the cash", () -> price.length() > 0
                && String.valueOf(KmallBackend.user("kim").money).equals(pref.getString("money", "")));
        ((EditText) voice.findViewById(R.id.etPhone)).setText(typed);
        voice.findViewById(R.id.tvConfirm).performClick();
        TestUtil.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes) != null);
        return voice;
    }

    @Test
    public void recommendItemOfTheUzbekTopupDrawerSharesTheServerText() {
        KmallBackend.setRecommendText("kr", "K mall", "Top up with K mall");
        TopupActivity topup = Robolectric.buildActivity(TopupActivity.class).setup().get();
        NavigationView nav = topup.findViewById(R.id.nav_view);
        // A NavigationView row's view is tagged with its MenuItem, so findViewWithTag finds the
        // row to click.
        nav.findViewWithTag(nav.getMenu().findItem(R.id.nav_recommend)).performClick();
        Intent chooser = TestUtil.nextStarted(topup);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Top up with K mall", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void vietnamVoiceTopUpByCashInItsPhoneFormat() {
        TopupVoiceActivity voice = voice("912345678");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        // The nine typed digits are shown in three groups of three once the charge is confirmed,
        // and the charge carries that formatted number.
        assertEquals("912-345-678", ((EditText) voice.findViewById(R.id.etPhone)).getText().toString());
        TestUtil.waitFor("the charge", () -> !KmallBackend.charges().isEmpty());
        List<Pps.Charge> charges = KmallBackend.charges();
        assertEquals("912-345-678", charges.get(0).chargePhone);
        assertEquals("VN_VOICE_10", charges.get(0).item);
        // 30000 in cash less the item's 10000 leaves 20000.
        assertEquals(20000, KmallBackend.user("kim").money);
        TestUtil.waitFor("the wait notice", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog.findViewById(R.id.dialogContent);
            return text != null && voice.getString(R.string.charge_wait_desc2).contentEquals(text.getText());
        });
    }

    @Test
    public void notEnoughCashAtTheServerGoesToTheCardPayment() {
        TopupVoiceActivity voice = voice("912345678");
        // The cash shown was enough; it is spent elsewhere before the charge arrives.
        KmallBackend.user("kim").money = 0;
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        Intent next = TestUtil.nextStarted(voice);
        // With the cash gone at the server, the screen starts CardCash2Activity for a top-up
        // service instead, and no charge is recorded.
        assertEquals(CardCash2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("SERVICE_TOPUP", next.getStringExtra("service_type"));
        assertTrue(KmallBackend.charges().isEmpty());
    }
}
