/*
 * Walks the free international call screen against the KmallBackend server: open it, accept its
 * notice, load and pick Vietnam, then place a call. One test dials with digits entered and checks
 * the recorded call; the other dials with no digits and checks that nothing is recorded and that
 * the dial string changes.
 */
package allelin.kmall.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.dialog.RemittanceNoticeActivity;
import allelin.kmall.fromabc.freeintercall.FreeInterCallActivity;
import allelin.kmall.fromabc.freeintercall.NationalListActivity;
import allelin.kmall.fromabc.lib.db.phonecall.NationDbHelper;
import backend.Calls;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class FreeInterCallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        // The phone number saved here is the one the recorded call starts with.
        pref.edit().putString("nation", "kr").putString("phone_no", "01012345678").commit();
        // CALL_PHONE is granted ahead of time, so the tests run as if the user had allowed calls.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // One free nation, code 84; its "2" is the key the nation list is queried by below.
        Calls.addFreeNation("84", "베트남", "Vietnam", "2");
    }

    /** Opens the screen (its notice first), loads the nations, picks Vietnam (shown with the free call) and returns the screen. */
    private FreeInterCallActivity openAndPickVietnam() {
        FreeInterCallActivity free = Robolectric.buildActivity(FreeInterCallActivity.class, new Intent()).setup().get();
        Intent notice = TestUtil.nextStarted(free);
        assertEquals(RemittanceNoticeActivity.class.getName(), notice.getComponent().getClassName());
        RemittanceNoticeActivity popup = Robolectric.buildActivity(RemittanceNoticeActivity.class, notice).setup().get();
        // Ticking the check before confirming turns the notice off, which the next assertion
        // checks.
        popup.findViewById(R.id.ivNoticeCheck).performClick();
        popup.findViewById(R.id.tvConfirm).performClick();
        assertFalse(pref.getBoolean("is_inter_call_notice_enabled", true));

        NationDbHelper nations = new NationDbHelper(app);
        // The nations land in the local database after the server answers, so the screen is used
        // only once that row is there.
        TestUtil.waitFor("the nation list", () -> nations.getNationsInformation("2", null).getCount() == 1);
        free.findViewById(R.id.llFlag).performClick();
        Intent pick = TestUtil.nextStarted(free);
        NationalListActivity list = Robolectric.buildActivity(NationalListActivity.class, pick).setup().get();
        ListView rows = list.findViewById(R.id.lvList);
        // The first row must show O in the free call column.
        assertEquals("O", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtAvaFreecall)).getText().toString());
        shadowOf(rows).performItemClick(0);
        // The list's result is fed back by hand, with the same intent the screen started, as a
        // finished activity would deliver it.
        shadowOf(free).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("84", ((TextView) free.findViewById(R.id.tvNationCode)).getText().toString());
        return free;
    }

    @Test
    public void freeCallPostsTheCallAndDialsTheAccessNumber() {
        FreeInterCallActivity free = openAndPickVietnam();
        free.findViewById(R.id.tv9).performClick();
        free.findViewById(R.id.tv0).performClick();
        free.findViewById(R.id.layoutFreeCall).performClick();
        assertEquals("tel:18006671", TestUtil.nextStarted(free).getData().toString());
        // The typed 9 and 0 follow nation code 84, so the record reads the saved phone, then 8490,
        // then agent_003.
        assertEquals(List.of("01012345678 8490 agent_003"), Calls.callTemps());
    }

    /** No number after the nation code: the server refuses it and the app dials it as tones. */
    @Test
    public void refusedCallIsDialledAsTones() {
        FreeInterCallActivity free = openAndPickVietnam();
        free.findViewById(R.id.layoutFreeCall).performClick();
        Intent dial = TestUtil.nextStarted(free);
        // The dial string holds the same number as the free call, followed by the nation code and
        // #.
        assertEquals("18006671,84#", dial.getData().getSchemeSpecificPart());
        assertTrue(Calls.callTemps().isEmpty());
    }
}
