/*
 * Robolectric tests of a poster managing their own offer: editing the title, changing the gender,
 * and ending the offer. Each test posts an offer, opens it from the search list, and moves to the
 * edit screen. The edit form loads the stored offer and its codes asynchronously, so each test
 * waits for that load before it changes a field and saves. Results are checked in the backend
 * record. For an ended offer, the check is the refusal of a join on a new view.
 */
package allelin.kmall.job;

import static allelin.kmall.job.JobOfferTest.click;
import static allelin.kmall.job.JobOfferTest.dialogMessage;
import static allelin.kmall.job.JobOfferTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.fromabc.job.JobSearchActivity;
import allelin.kmall.fromabc.job.info.JobInfoEditActivity;
import allelin.kmall.fromabc.job.info.JobInfoViewActivity;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class JobManageTest {

    @Before
    public void setUp() {
        JobOfferTest.board();
    }

    @Test
    public void ownOfferIsEditedThenEnded() {
        JobInfoViewActivity view = JobOfferTest.openFirst(Robolectric.buildActivity(JobSearchActivity.class,
                JobOfferTest.postOffer("Driver")).setup().get());
        // The offer was posted with this device's phone, and its view shows the llEdit bar.
        assertEquals(View.VISIBLE, view.findViewById(R.id.llEdit).getVisibility());

        click(view, R.string.job_edit);
        JobInfoEditActivity edit = Robolectric.buildActivity(JobInfoEditActivity.class,
                TestUtil.nextStarted(view)).setup().get();
        // The form loads the stored offer asynchronously; its title must read Driver before it is
        // changed.
        TestUtil.waitFor("the form", () -> "Driver".contentEquals(((TextView) edit.findViewById(R.id.etTitle)).getText()));
        type(edit, R.id.etTitle, "Bus driver");
        click(edit, R.string.job_save);
        TestUtil.waitFor("the answer", () -> edit.getString(R.string.success_update).equals(dialogMessage()));
        JobOfferTest.okDialog();
        assertTrue(edit.isFinishing());
        // The stored post is found under its new title. A field left untouched keeps its value,
        // and jbi_update must be non-empty after the save.
        Map<String, String> post = KmallBackend.jobPost("I", "Bus driver");
        assertEquals("Acme Foods", post.get("jbi_company_name"));
        assertTrue(post.get("jbi_update").length() > 0);

        // A new view from the same intent must show the edited title once its load ends.
        view = Robolectric.buildActivity(JobInfoViewActivity.class, view.getIntent()).setup().get();
        TextView title = view.findViewById(R.id.tvTitle);
        TestUtil.waitFor("the offer", () -> "Bus driver".contentEquals(title.getText()));
        click(view, R.string.job_end);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Ending is confirmed with the dialog's negative button. Idling the main looper runs the
        // work the click posted.
        ShadowLooper.idleMainLooper();
        // The stored post must get jbi_del_flag "E", and the view must then be finishing.
        TestUtil.waitFor("the end", () -> "E".equals(KmallBackend.jobPost("I", "Bus driver").get("jbi_del_flag")));
        assertTrue(view.isFinishing());

        // An ended offer still opens and loads, but join on it shows the already-ended message.
        JobInfoViewActivity ended = Robolectric.buildActivity(JobInfoViewActivity.class, view.getIntent()).setup().get();
        TestUtil.waitFor("the offer", () -> ((TextView) ended.findViewById(R.id.tvTitle)).getText().length() > 0);
        click(ended, R.string.job_join);
        assertEquals(ended.getString(R.string.job_info_already_end), dialogMessage());
    }

    @Test
    public void changedGenderIsSaved() {
        JobInfoViewActivity view = JobOfferTest.openFirst(Robolectric.buildActivity(JobSearchActivity.class,
                JobOfferTest.postOffer("Driver")).setup().get());
        click(view, R.string.job_edit);
        JobInfoEditActivity edit = Robolectric.buildActivity(JobInfoEditActivity.class,
                TestUtil.nextStarted(view)).setup().get();
        Spinner salary = edit.findViewById(R.id.job_salary);
        // A selection past position 0 in the salary spinner shows that the stored offer has been
        // applied to the form; the test waits for it before editing.
        TestUtil.waitFor("the codes", () -> salary.getSelectedItemPosition() > 0);
        // The offer was written with gender_check1. After gender_check2 is clicked and saved,
        // jbi_gender must read GE01.
        edit.findViewById(R.id.gender_check2).performClick();
        click(edit, R.string.job_save);
        TestUtil.waitFor("the answer", () -> edit.getString(R.string.success_update).equals(dialogMessage()));
        assertEquals("GE01", KmallBackend.jobPost("I", "Driver").get("jbi_gender"));
    }
}
