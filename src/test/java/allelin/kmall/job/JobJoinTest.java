/*
 * Robolectric tests of applying to a job offer and of the poster reading the application. A test
 * posts an offer, opens it from the search list, and starts the join form from the offer view. The
 * form's checks are then hit in order: the title first, then the gender, and only after that is
 * the application sent. The stored join is checked field by field, and a new view of the same
 * offer must refuse a second join from this device. The second test follows the poster's own-posts
 * tab into the applicant list and then into the application itself.
 */
package allelin.kmall.job;

import static allelin.kmall.job.JobOfferTest.PHONE;
import static allelin.kmall.job.JobOfferTest.click;
import static allelin.kmall.job.JobOfferTest.dialogMessage;
import static allelin.kmall.job.JobOfferTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.fromabc.job.JobSearchActivity;
import allelin.kmall.fromabc.job.Job_4_Fragment;
import allelin.kmall.fromabc.job.info.JobInfoViewActivity;
import allelin.kmall.fromabc.job.info.JobJoinActivity;
import allelin.kmall.fromabc.job.info.JobJoinListActivity;
import allelin.kmall.fromabc.job.info.JobJoinViewActivity;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class JobJoinTest {

    @Before
    public void setUp() {
        JobOfferTest.board();
    }

    @Test
    public void quickJoinIsSentOnceForAnOffer() {
        Intent searchIntent = JobOfferTest.postOffer("Cook");
        // The posted offer's jbi_idx is the key the quick-join lookup below uses.
        String idx = KmallBackend.jobPost("I", "Cook").get("jbi_idx");
        JobInfoViewActivity view = JobOfferTest.openFirst(
                Robolectric.buildActivity(JobSearchActivity.class, searchIntent).setup().get());
        // The join button is found by its label text, since click matches views by the string they
        // show.
        click(view, R.string.job_join);
        Intent ask = TestUtil.nextStarted(view);
        JobJoinActivity join = Robolectric.buildActivity(JobJoinActivity.class, ask).setup().get();

        // With the form empty, the first check to fail is the title one.
        click(join, R.string.job_join);
        assertEquals(join.getString(R.string.job_seek_alert_title), dialogMessage());

        // fill sets everything but the gender, so the next save stops at the gender check.
        fill(join);
        click(join, R.string.job_join);
        assertEquals(join.getString(R.string.job_seek_alert_gender), dialogMessage());
        join.findViewById(R.id.job_check1).performClick();
        click(join, R.string.job_join);
        // The send is asynchronous. After its answer alert is confirmed, the form sets result code
        // 777 and finishes.
        JobOfferTest.waitForAnswer();
        JobOfferTest.okDialog();
        assertEquals(777, shadowOf(join).getResultCode());
        assertTrue(join.isFinishing());

        // Exactly one join must exist for the offer. Its phone is the three typed parts joined
        // with dashes, and its device phone is the one board stored.
        List<Map<String, String>> joins = KmallBackend.quickJoins(idx);
        assertEquals(1, joins.size());
        assertEquals("Lee", joins.get(0).get("qj_name"));
        assertEquals("GE02", joins.get(0).get("qj_gender"));
        assertEquals("010-2222-3333", joins.get(0).get("qj_phone"));
        assertEquals(PHONE, joins.get(0).get("qj_device_phone"));

        // A new offer view from the same intent loads the offer asynchronously, so its title is
        // awaited before join is pressed.
        JobInfoViewActivity again = Robolectric.buildActivity(JobInfoViewActivity.class,
                view.getIntent()).setup().get();
        again.findViewById(R.id.tvTitle);
        TestUtil.waitFor("the offer", () -> ((android.widget.TextView) again.findViewById(R.id.tvTitle)).getText().length() > 0);
        click(again, R.string.job_join);
        // This device has already applied, so join shows the already-joined dialog instead of
        // opening the form.
        assertEquals(again.getString(R.string.job_join_already), dialogMessage());
    }

    @Test
    public void ownerOpensAnApplicationFromMyPosts() {
        Intent searchIntent = JobOfferTest.postOffer("Cook");
        JobInfoViewActivity view = JobOfferTest.openFirst(
                Robolectric.buildActivity(JobSearchActivity.class, searchIntent).setup().get());
        click(view, R.string.job_join);
        JobJoinActivity join = Robolectric.buildActivity(JobJoinActivity.class,
                TestUtil.nextStarted(view)).setup().get();
        fill(join);
        // This introduction text is read back later on the application view.
        type(join, R.id.etContent, "Five years in a hotel kitchen");
        join.findViewById(R.id.job_check1).performClick();
        click(join, R.string.job_join);
        JobOfferTest.waitForAnswer();

        // A new search screen from the same intent is built, so its lists load with the
        // application already stored.
        JobSearchActivity search = Robolectric.buildActivity(JobSearchActivity.class, searchIntent).setup().get();
        JobOfferTest.offers(search, 1); // its loads over before the tab is left
        // tv_job_3 opens the own-posts tab. It must list two rows, with the posted offer's title
        // at row 1.
        ListView mine = JobBrowseTest.tab(search, R.id.tv_job_3, Job_4_Fragment.class, 2);
        assertEquals("Cook", JobBrowseTest.title(mine, 1));
        // llCount in that row starts the applicant list for the offer.
        mine.getAdapter().getView(1, null, mine).findViewById(R.id.llCount).performClick();
        JobJoinListActivity applicants = Robolectric.buildActivity(JobJoinListActivity.class,
                TestUtil.nextStarted(search)).setup().get();
        ListView list = applicants.findViewById(R.id.datalist);
        TestUtil.waitFor("the applicants", () -> list.getAdapter().getCount() == 1);
        // llData of the only applicant row starts the application view.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llData).performClick();
        JobJoinViewActivity application = Robolectric.buildActivity(JobJoinViewActivity.class,
                TestUtil.nextStarted(applicants)).setup().get();
        TextView name = application.findViewById(R.id.tvName);
        // The application view fills in its fields asynchronously, so the name is awaited before
        // the assertions.
        TestUtil.waitFor("the application", () -> name.getText().length() > 0);
        assertEquals("Lee", name.getText().toString());
        assertEquals("Five years in a hotel kitchen",
                ((TextView) application.findViewById(R.id.tvIntroduce)).getText().toString());
    }

    /** Lee's application: its title, name, age and phone, all but the gender. */
    private static void fill(JobJoinActivity join) {
        type(join, R.id.etTitle, "Line cook");
        type(join, R.id.etName, "Lee");
        type(join, R.id.etAge, "30");
        // The phone is typed in three parts; the stored join holds them as 010-2222-3333.
        type(join, R.id.etPhone1, "010");
        type(join, R.id.etPhone2, "2222");
        type(join, R.id.etPhone3, "3333");
    }
}
