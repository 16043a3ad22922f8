/*
 * Tests top-ups whose charge follows its own path: an Uzbek Kupay electricity bill, Nepal's Khalti
 * card sent by email, and the Google gift-card buy screen with its notice. Each test adds the
 * items it needs, then uses open to go from the top-up hub to the target screen. It uses select to
 * fill the screen's spinners once their lists load, and uses charge to press OK, confirm, and
 * return the first recorded charge. Every charge test checks the recorded target, the item or
 * category, and the member's cash after the deduction from 30,000. A last test checks only that
 * the hub's nation spinner starts on Ukraine.
 */
package allelin.kmall.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import allelin.kmall.GiftActivity2;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.dialog.WebViewDialog;
import allelin.kmall.topup.common.TopupCommonBuyCardActivity;
import allelin.kmall.topup.nepal.TopupKhaltiCardActivity;
import allelin.kmall.topup.uzbek.TopupKupayLNActivity;
import allelin.kmall.view.SpinnerImageTextItemData;

import backend.KmallBackend;
import backend.Pps;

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

/** Top-ups whose charge takes its own path: Uzbek Kupay bills, Nepal's Khalti card, the buy-card screen. */
@RunWith(RobolectricTestRunner.class)
public class TopupCountriesTest {

    @Before
    public void setUp() {
        // Real spinner selection makes setSelection fire the listener only when the position
        // changes, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Every test starts as kim with 30,000 cash, so a deduction shows up directly in the final
        // balance.
        TestUtil.logIn("kim", "pass1234", "01099998888").money = 30000;
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Opens the hub for the nation, clicks the entry and builds the screen it starts. */
    private static <T extends Activity> T open(String nation, int entry, Class<T> screen) {
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), GiftActivity2.class)
                .putExtra("is_gift", false).putExtra("topup_nation", nation);
        GiftActivity2 gift = Robolectric.buildActivity(GiftActivity2.class, hub).setup().get();
        gift.findViewById(entry).performClick();
        Intent next = TestUtil.nextStarted(gift);
        // The started screen's class is checked before the screen is built, so a wrong entry fails
        // here with a clear message.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void select(Activity screen, int spinner, int position) {
        Spinner sp = screen.findViewById(spinner);
        // The wait ends once the adapter holds at least position + 1 entries; for position 0, the
        // list must have one entry.
        TestUtil.waitFor("the list of " + screen.getResources().getResourceEntryName(spinner),
                () -> sp.getAdapter() != null && sp.getAdapter().getCount() > position);
        sp.setSelection(position);
        TestUtil.waitFor("the selection", () -> true);
    }

    /** Confirms the charge with OK and the dialog's yes; returns the one charge recorded. */
    private static Pps.Charge charge(Activity screen) {
        screen.findViewById(R.id.tvOK).performClick();
        // The dialog must exist and must have a dialogYes button, so the click below lands on the
        // confirm dialog.
        TestUtil.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        TestUtil.waitFor("the charge", () -> !KmallBackend.charges().isEmpty());
        // The first charge in the list is the one returned.
        return KmallBackend.charges().get(0);
    }

    @Test
    public void uzbekElectricityBillInTheKupayRegionChosen() throws Exception {
        // The item is the one the bill screen charges; after it, the balance goes from 30,000 to
        // 20,000.
        KmallBackend.addTopupItem("UZ", "ELECTRIC", "", "UZ_EL_10", "￦10,000", "90000");
        // One district with prefix "71" under one region, Tashkent: the only entries the two
        // location spinners can show.
        JSONObject district = new JSONObject().put("Code", "1001").put("Name", "Yunusabad").put("Prefix", "71");
        JSONObject region = new JSONObject().put("Code", "10").put("Name", "Tashkent")
                .put("Children", new JSONObject().put("Area", new JSONArray().put(district)));
        // The Kupay service for ELECTRIC carries the region tree under "regions_subregions_en" and
        // its "Area" list.
        KmallBackend.addKupayService("ELECTRIC", new JSONObject().put("order_type", "electricity")
                .put("regions_subregions_en", new JSONObject().put("Area", new JSONArray().put(region))));
        TopupKupayLNActivity bill = open("uz", R.id.llTopupElectric, TopupKupayLNActivity.class);
        // The region must be chosen before the district, since the second list comes from the
        // selected region's children.
        select(bill, R.id.spLocation, 0);
        select(bill, R.id.spLocation2, 0);
        // Choosing Tashkent and then Yunusabad shows that district's prefix, 71, in front of the
        // number.
        assertEquals("71", ((TextView) bill.findViewById(R.id.tvRechargePrefix)).getText().toString());
        ((EditText) bill.findViewById(R.id.etRechargeNumber)).setText("1234567");

        Pps.Charge charge = charge(bill);
        // The charge records the typed number alone, without the 71 prefix shown on screen.
        assertEquals("1234567", charge.chargePhone);
        assertEquals("UZ_EL_10", charge.item);
        assertEquals(20000, KmallBackend.user("kim").money);
    }

    @Test
    public void nepalKhaltiCardIsSentToTheEmailGiven() {
        KmallBackend.addTelecom("NE", "TCARD", "NTC", "Nepal Telecom");
        KmallBackend.addTopupItem("NE", "TCARD", "", "NTC_500", "NPR 500", "6000");
        TopupKhaltiCardActivity card = open("np", R.id.llTopupTelecomCard, TopupKhaltiCardActivity.class);
        // Position 1, not 0, is where the test expects the one telecom it added to appear in the
        // list.
        select(card, R.id.spTelecom, 1);
        select(card, R.id.spTopUpItem, 0);
        ((EditText) card.findViewById(R.id.etEmailAddress)).setText("kim@example.com");

        Pps.Charge charge = charge(card);
        // The email address is recorded in the charge's phone field.
        assertEquals("kim@example.com", charge.chargePhone);
        assertEquals("TCARD", charge.category);
        // 30,000 minus the item's 6,000.
        assertEquals(24000, KmallBackend.user("kim").money);
    }

    @Test
    public void googleGiftCardShowsItsNoticeAndGoesToTheMembersPhone() {
        KmallBackend.addTopupItem("VN", "GOOGLEPLAYKR", "", "GP_10", "Google Play 10,000", "10000");
        TopupCommonBuyCardActivity buy = open("vn", R.id.llTopupGiftCardGoogle, TopupCommonBuyCardActivity.class);
        buy.findViewById(R.id.lyNotice).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof WebViewDialog);
        String url = shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadedUrl();
        // The notice URL must end with these query parameters, with the top-up nation in capitals
        // as VN.
        assertTrue(url, url.endsWith("nation=kr&language=kr&topup_nation=VN"));
        // The notice is closed before the amount is picked, so the later confirm dialog becomes
        // the latest dialog.
        notice.findViewById(R.id.dialogClose).performClick();
        select(buy, R.id.spCardAmount, 0);

        Pps.Charge charge = charge(buy);
        // This screen asks for no number, so the charge goes to the member's own phone from logIn.
        assertEquals("01099998888", charge.chargePhone);
        assertEquals("GP_10", charge.item);
        // 30,000 minus the card's 10,000.
        assertEquals(20000, KmallBackend.user("kim").money);
    }

    @Test
    public void ukraineHubOpensOnUkraine() {
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), GiftActivity2.class)
                .putExtra("is_gift", false).putExtra("topup_nation", "ua");
        Spinner nations = Robolectric.buildActivity(GiftActivity2.class, hub).setup().get().findViewById(R.id.spTopupNation);
        // Opening the hub with topup_nation "ua" must preselect the Ukraine entry in the nation
        // spinner.
        assertEquals("Ukraine", ((SpinnerImageTextItemData) nations.getSelectedItem()).getText());
    }
}
