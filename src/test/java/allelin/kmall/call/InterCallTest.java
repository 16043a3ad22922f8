/*
 * Robolectric tests that drive the international-call screens against KmallBackend, which setUp
 * starts and resets before each test. They check four things. First, a card added in the backend
 * is listed, and its access-number and direct-call buttons start dial intents. Second, a nation
 * picked in CallNationActivity or a row picked in CallHistoryActivity comes back to
 * InterCallActivity through receiveResult. Third, bulk delete in the history spares the row
 * unchecked after check-all. Fourth, with no card a call only shows a toast. Call history is
 * written and read directly through DbOpenHelper, so rows a test inserts appear on the screens it
 * then builds.
 */
package allelin.kmall.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.db.DbOpenHelper;
import allelin.kmall.vo.CallHistoryVo;
import backend.Calls;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class InterCallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE; "KMALL" is the preferences file whose values setUp fills in
     * before each screen is built.
     */
    private final SharedPreferences pref = app.getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        // The nation, language and phone number are saved before any activity is created; phone_no
        // is also the number the first test adds its card under.
        pref.edit().putString("nation", "vn").putString("language", "vn")
                .putString("phone_no", "01012345678").commit();
        // CALL_PHONE is granted up front so starting the ACTION_CALL intent asserted at the end of
        // the first test does not depend on a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void cardListShowsTheCardAndCallsDialItsNumbers() {
        // The card's fields are set on the object addCard returns, before InterCallActivity is
        // built, so the list it loads already carries them.
        Calls.Card card = Calls.addCard("01012345678", "pds");
        card.name = "PDS 00300";
        card.remainMoney = 5000;
        card.accessNo = "0808001234";
        card.directCallNo = "00700";
        InterCallActivity call = Robolectric.buildActivity(InterCallActivity.class, new Intent()).setup().get();
        TextView access = call.findViewById(R.id.tvAccessNoText);
        // The card list arrives asynchronously; polling stops once tvAccessNoText shows the card's
        // accessNo, "0808001234".
        TestUtil.waitFor("the card list", () -> "0808001234".contentEquals(access.getText()));
        LinearLayout cards = call.findViewById(R.id.llCardContainer);
        assertEquals(1, cards.getChildCount());
        assertEquals("PDS 00300", ((TextView) cards.getChildAt(0).findViewById(R.id.tvCardName)).getText().toString());

        // The access-number button dials the card's accessNo as a tel: URI without any prefix.
        call.findViewById(R.id.llAccessNoCall).performClick();
        assertEquals("tel:0808001234", TestUtil.nextStarted(call).getData().toString());

        // Pressing the keypad digits 2, 8 and 1 in this order enters "281".
        for (int id : new int[]{R.id.tv2, R.id.tv8, R.id.tv1}) {
            call.findViewById(id).performClick();
        }
        call.findViewById(R.id.llDirectCall).performClick();
        Intent dial = TestUtil.nextStarted(call);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The direct call joins directCallNo, nation code and typed digits: "00700" + "84" + "281"
        // gives "0070084281", with 84 as the code for the "vn" nation saved in setUp.
        assertEquals("tel:0070084281", dial.getData().toString());
        DbOpenHelper db = new DbOpenHelper(app);
        // The direct call also writes a history row, read back as the first entry of
        // getCallHistoryList.
        CallHistoryVo saved = db.getCallHistoryList(db.getReadableDatabase(), new CallHistoryVo()).get(0);
        // The row keeps the parts apart: nation_code "84", call_no "281" and prefix "00700".
        assertEquals("84 281 00700", saved.nation_code + " " + saved.call_no + " " + saved.prefix);
    }

    /** The flag opens CallNationActivity: a search by code picks Cambodia; a search matching no nation lists none. */
    @Test
    public void pickedNationReplacesTheCode() {
        // Each test builds its own InterCallActivity; the flag button starts CallNationActivity,
        // built from the recorded intent.
        InterCallActivity call = Robolectric.buildActivity(InterCallActivity.class, new Intent()).setup().get();
        call.findViewById(R.id.llFlag).performClick();
        Intent pick = TestUtil.nextStarted(call);
        CallNationActivity nations = Robolectric.buildActivity(CallNationActivity.class, pick).setup().get();
        ListView list = nations.findViewById(R.id.lvList);
        ((EditText) nations.findViewById(R.id.etSearch)).setText("zzz");
        // The search box filters as its text changes: "zzz" matches no nation, so the adapter
        // holds no rows.
        assertEquals(0, list.getAdapter().getCount());
        ((EditText) nations.findViewById(R.id.etSearch)).setText("855");
        // With "855" entered, getView builds row 0 outside layout so its llItem click handler can
        // be fired; that click sets the picker's result intent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llItem).performClick();
        // receiveResult hands that intent back on the same request intent, as returning from the
        // picker would, and tvNationCode then shows "+855".
        shadowOf(call).receiveResult(pick, Activity.RESULT_OK, shadowOf(nations).getResultIntent());
        assertEquals("+855", ((TextView) call.findViewById(R.id.tvNationCode)).getText().toString());
    }

    /** A row of CallHistoryActivity puts its number back on the dial pad. */
    @Test
    public void historyRowRefillsTheNumber() {
        // The row is inserted into the database before InterCallActivity exists, so the history
        // screen opened from it finds it.
        CallHistoryVo earlier = new CallHistoryVo();
        earlier.name = "Lan";
        earlier.prefix = "00700";
        earlier.type = "0";
        earlier.nation_code = "84";
        earlier.call_no = "912345678";
        DbOpenHelper db = new DbOpenHelper(app);
        db.insertCallHistory(db.getWritableDatabase(), earlier);
        InterCallActivity call = Robolectric.buildActivity(InterCallActivity.class, new Intent()).setup().get();
        call.findViewById(R.id.ivCallHistory).performClick();
        Intent open = TestUtil.nextStarted(call);
        CallHistoryActivity history = Robolectric.buildActivity(CallHistoryActivity.class, open).setup().get();
        ListView rows = history.findViewById(R.id.lvList);
        // Clicking the row's llList sets the history screen's result, which receiveResult delivers
        // to the dial screen.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.llList).performClick();
        shadowOf(call).receiveResult(open, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        // Only call_no comes back on tvPhoneNo, without the prefix or nation code stored with it.
        assertEquals("912345678", ((TextView) call.findViewById(R.id.tvPhoneNo)).getText().toString());
    }

    @Test
    public void bulkDeleteKeepsTheRowsUncheckedAfterCheckAll() {
        DbOpenHelper db = new DbOpenHelper(app);
        // Two history rows differing only in call_no.
        for (String no : new String[]{"911111111", "922222222"}) {
            CallHistoryVo row = new CallHistoryVo();
            row.name = "Lan";
            row.prefix = "00700";
            row.type = "0";
            row.nation_code = "84";
            row.call_no = no;
            db.insertCallHistory(db.getWritableDatabase(), row);
        }
        CallHistoryActivity history = Robolectric.buildActivity(CallHistoryActivity.class, new Intent()).setup().get();
        ListView rows = history.findViewById(R.id.lvList);
        // The first ivDeleteAll press comes before check-all; the second, after row 0 is unchecked
        // through ivCheck, opens the confirmation dialog whose yes button deletes.
        history.findViewById(R.id.ivDeleteAll).performClick();
        history.findViewById(R.id.ivCheckAll).performClick();
        // The call_no of row 0 is read before unchecking, so the check holds whatever order the
        // list uses.
        String kept = ((CallHistoryVo) rows.getAdapter().getItem(0)).call_no;
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ivCheck).performClick();
        history.findViewById(R.id.ivDeleteAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        List<CallHistoryVo> left = db.getCallHistoryList(db.getReadableDatabase(), new CallHistoryVo());
        // Of the two rows, only the one unchecked after check-all is left.
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0).call_no);
    }

    @Test
    public void withoutACardACallOnlyAsksForOne() {
        InterCallActivity call = Robolectric.buildActivity(InterCallActivity.class, new Intent()).setup().get();
        LinearLayout cards = call.findViewById(R.id.llCardContainer);
        // Even with no card, llCardContainer ends up with one child once the list has loaded;
        // polling waits for that.
        TestUtil.waitFor("the empty card list", () -> cards.getChildCount() == 1);
        call.findViewById(R.id.llAccessNoCall).performClick();
        // The call button only shows the toast asking for a card, and no activity is started.
        assertEquals("카드를 선택해주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(call).getNextStartedActivity());
    }
}
