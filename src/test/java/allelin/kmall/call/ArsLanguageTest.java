/*
 * Checks the ARS language screen against the KmallBackend server: a picked row is returned to the
 * caller, and a nation with no languages shows a toast.
 */
package allelin.kmall.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import allelin.kmall.ArsLanguageActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import backend.Calls;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class ArsLanguageTest {

    @Before
    public void setUp() {
        // Reset clears languages left from earlier tests; the tests add theirs under vn, the
        // nation saved here.
        KmallBackend.start();
        KmallBackend.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0).edit()
                .putString("nation", "vn").putString("language", "vn").commit();
    }

    @Test
    public void pickedLanguageGoesBackToTheCaller() {
        Calls.addArsLanguage("vn", "2", "Tiếng Việt");
        Calls.addArsLanguage("vn", "1", "English");
        ArsLanguageActivity ars = Robolectric.buildActivity(ArsLanguageActivity.class, new Intent()).setup().get();
        ListView list = ars.findViewById(R.id.lvList);
        // The list fills only after the answer arrives, so the test waits for both rows.
        TestUtil.waitFor("the languages", () -> list.getAdapter().getCount() == 2);
        // The test expects rows in the order they were added: row 1 is English, code 1.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rlList).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ars).getResultCode());
        // Code and name are joined with a space so one assertion checks both extras.
        assertEquals("1 English", shadowOf(ars).getResultIntent().getStringExtra("language_code")
                + " " + shadowOf(ars).getResultIntent().getStringExtra("language_name"));
    }

    @Test
    public void nationWithoutLanguagesSaysSo() {
        ArsLanguageActivity ars = Robolectric.buildActivity(ArsLanguageActivity.class, new Intent()).setup().get();
        // Nothing is added after the reset, so the fetch finds no languages and the test waits for
        // the toast text.
        TestUtil.waitFor("the message", () -> "데이터를 가져올 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
