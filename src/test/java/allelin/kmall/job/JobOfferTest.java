/*
 * Robolectric tests of posting a job offer, together with the helpers the other job tests share.
 * board resets the backend, stores this device's phone under phone_no in the KMALL preferences,
 * and adds one code to each of three code lists. postOffer runs openWrite, fill (which runs
 * pickArea) and a save, confirms the answer, and returns the intent the write screen started next.
 * Lists load asynchronously and can reload. They are read through listed, which waits until a
 * page's codes are in, no load is running, and the shown count matches.
 */
package allelin.kmall.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.fromabc.job.JobMainActivity;
import allelin.kmall.fromabc.job.Job_1_Fragment;
import allelin.kmall.fromabc.job.JobSearchActivity;
import allelin.kmall.fromabc.job.info.JobInfoViewActivity;
import allelin.kmall.fromabc.job.info.JobInfoWriteActivity;
import allelin.kmall.fromabc.job.util.JobAddressActivity;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class JobOfferTest {

    /**
     * The device phone. board stores it, and the tests expect it as the device phone on posts,
     * joins and bookmarks.
     */
    static final String PHONE = "01012345678";
    @Before
    public void setUp() {
        board();
    }

    /** The stand-in, empty but for the common codes, and this device's phone number. */
    static void board() {
        // The backend is started and then emptied before the codes are added, so every test sees
        // only these three codes.
        KmallBackend.start();
        KmallBackend.reset();
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);
        // commit writes synchronously, so the number is stored before any screen is built.
        pref.edit().putString("phone_no", PHONE).commit();
        KmallBackend.addJobCode("CM_JCATE", "JC01", "Factory", "Factory");
        KmallBackend.addJobCode("CM_ETYPE", "ET01", "Full time", "Full time");
        KmallBackend.addJobCode("CM_SAL", "ST01", "Hourly", "Hourly");
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view (a button without an id) that shows this string. */
    static void click(Activity activity, int string) {
        // The whole window is searched, and the first TextView in depth-first order whose text
        // matches is clicked. If none matches, find returns null and performClick throws a
        // NullPointerException.
        View view = find(activity.getWindow().getDecorView(), activity.getString(string));
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of the CharSequence, so styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Children are tried in index order, and the first match found in a subtree ends the
        // search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void okDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Presses the positive button of the latest alert; the cast fails if the latest dialog is
        // not an AlertDialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the screen shows its answer (an alert that is no progress dialog). */
    static void waitForAnswer() {
        // ProgressDialog is a subclass of AlertDialog, so it must be excluded here; otherwise the
        // wait would end on the progress dialog before the answer arrives.
        TestUtil.waitFor("an answer", () -> ShadowAlertDialog.getLatestDialog() != null
                && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
    }

    static String dialogMessage() {
        // Reads the message of the most recent alert; it throws if no alert has been shown or the
        // alert has no message.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    /** Opens the write screen from the job main screen, with its codes loaded. */
    static JobInfoWriteActivity openWrite() {
        JobMainActivity main = Robolectric.buildActivity(JobMainActivity.class).setup().get();
        // tvInsertInfo starts the write screen, which is built from the started intent.
        main.findViewById(R.id.tvInsertInfo).performClick();
        JobInfoWriteActivity write = Robolectric.buildActivity(JobInfoWriteActivity.class,
                TestUtil.nextStarted(main)).setup().get();
        Spinner salary = write.findViewById(R.id.job_salary);
        // The wait ends once the salary spinner has more than one entry, which fill needs to
        // select position 1.
        TestUtil.waitFor("codes", () -> salary.getAdapter() != null && salary.getAdapter().getCount() > 1);
        return write;
    }

    /** Picks Seoul, Gangnam-gu in the area picker the write screen opens. */
    static void pickArea(Activity write) {
        // Clicking the address view starts the picker. Its answer is delivered by hand through
        // receiveResult, because Robolectric does not return activity results itself.
        write.findViewById(R.id.address).performClick();
        Intent asked = TestUtil.nextStarted(write);
        JobAddressActivity picker = Robolectric.buildActivity(JobAddressActivity.class, asked).setup().get();
        ListView areas = picker.findViewById(R.id.datalist);
        // Each click goes through a fresh getView of row 0, so it acts on a row inflated from the
        // adapter's current state.
        areas.getAdapter().getView(0, null, areas).findViewById(R.id.area2).performClick();
        areas.getAdapter().getView(0, null, areas).findViewById(R.id.area2).performClick();
        areas.getAdapter().getView(0, null, areas).findViewById(R.id.area1).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent go back to the write screen as the answer to the
        // intent it started.
        shadowOf(write).receiveResult(asked, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** Fills every field the write screen requires. */
    static void fill(JobInfoWriteActivity write, String title) {
        // The spinners below are set to position 1, which exists only once openWrite has waited
        // for the codes.
        type(write, R.id.etTitle, title);
        ((Spinner) write.findViewById(R.id.job_salary)).setSelection(1);
        type(write, R.id.etPrice, "12000");
        pickArea(write);
        ((Spinner) write.findViewById(R.id.job_list)).setSelection(1);
        write.findViewById(R.id.cbPeriod).performClick();
        type(write, R.id.etDocument, "CV");
        type(write, R.id.etManager, "Kim");
        type(write, R.id.etPhone1, "010");
        type(write, R.id.etPhone2, "9876");
        type(write, R.id.etPhone3, "5432");
        type(write, R.id.etCompanyName, "Acme Foods");
        type(write, R.id.etMethod, "Call");
        ((Spinner) write.findViewById(R.id.job_type)).setSelection(1);
        // The offer is written with gender_check1; changedGenderIsSaved switches it to
        // gender_check2.
        write.findViewById(R.id.gender_check1).performClick();
        type(write, R.id.etTask, "Packing");
    }

    /** Posts an offer through the write screen; returns the search screen it opens. */
    static Intent postOffer(String title) {
        // Each call builds its own main screen and write screen.
        JobInfoWriteActivity write = openWrite();
        fill(write, title);
        click(write, R.string.job_save);
        waitForAnswer();
        okDialog();
        // The intent is read only after the answer is confirmed; offerPostedIsListedAndViewed
        // checks that it targets the search screen.
        return TestUtil.nextStarted(write);
    }

    /** The search screen's offer list, once it shows this many offers (see listed). */
    static ListView offers(JobSearchActivity search, int count) {
        return listed(search, Job_1_Fragment.class, count);
    }

    /**
     * The list of this tab's page once its loads are over and it shows this many rows (its loading
     * footer aside) and this count. Over means its codes are in (their arrival reloads the list) and
     * no list load runs: the page runs one at a time, shown by its progress holder, and a reload
     * asked meanwhile is dropped.
     */
    static ListView listed(JobSearchActivity search, Class<?> tab, int count) {
        // the pages beside it have views of the same ids
        TestUtil.waitFor("the page", () -> JobBrowseTest.page(search, tab) != null);
        // After the wait the page is looked up again, and every id below is resolved inside this
        // page only.
        View page = JobBrowseTest.page(search, tab).getView();
        ListView list = page.findViewById(R.id.datalist);
        Spinner codes = page.findViewById(R.id.job_list);
        TextView shown = page.findViewById(R.id.tvCount);
        TestUtil.waitFor("the list", () -> {
            Adapter adapter = list.getAdapter();
            // The list can wrap its adapter to add the loading footer. With one offer and the
            // footer, the wrapper counts 2 while the wrapped adapter counts 1.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // All four must hold at once: more than one code entry, the progress holder gone, the
            // expected row count, and tvCount showing that number as text.
            return codes.getAdapter() != null && codes.getAdapter().getCount() > 1
                    && page.findViewById(R.id.progressBarHolder).getVisibility() == View.GONE
                    && adapter != null && adapter.getCount() == count
                    && String.valueOf(count).contentEquals(shown.getText());
        });
        return list;
    }

    /** Opens the first offer the search screen lists. */
    static JobInfoViewActivity openFirst(JobSearchActivity search) {
        // Needs the list to show exactly one offer. Then llData of row 0 starts the offer view,
        // whose non-empty title marks the offer as loaded.
        ListView list = offers(search, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.llData).performClick();
        JobInfoViewActivity view = Robolectric.buildActivity(JobInfoViewActivity.class,
                TestUtil.nextStarted(search)).setup().get();
        TextView title = view.findViewById(R.id.tvTitle);
        TestUtil.waitFor("the offer", () -> title.getText().length() > 0);
        return view;
    }

    @Test
    public void nationwideAfterASidoSendsTheNationwideCode() {
        // Built with no intent, the picker is used on its own rather than from the write screen.
        JobAddressActivity picker = Robolectric.buildActivity(JobAddressActivity.class).setup().get();
        ListView areas = picker.findViewById(R.id.datalist);
        areas.getAdapter().getView(0, null, areas).findViewById(R.id.area2).performClick();
        // The table's area1 is outside the list, so it is found through the table view rather than
        // through the adapter.
        picker.findViewById(R.id.table).findViewById(R.id.area1).performClick();
        areas.getAdapter().getView(0, null, areas).findViewById(R.id.area1).performClick();
        assertEquals("0", shadowOf(picker).getResultIntent().getStringExtra("areacode"));
    }

    @Test
    public void offerPostedIsListedAndViewed() {
        Intent next = postOffer("Night shift packer");
        // The stored post must carry the picked area code, the salary code added by board, the
        // phone parts joined with dashes, and this device's phone.
        Map<String, String> post = KmallBackend.jobPost("I", "Night shift packer");
        assertEquals("1101", post.get("jbi_addr"));
        assertEquals("ST01", post.get("jbi_salary_type"));
        assertEquals("010-9876-5432", post.get("jbi_contacts"));
        assertEquals(PHONE, post.get("jbi_device_phone"));

        assertEquals(JobSearchActivity.class.getName(), next.getComponent().getClassName());
        JobSearchActivity search = Robolectric.buildActivity(JobSearchActivity.class, next).setup().get();
        ListView list = offers(search, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Acme Foods", ((TextView) row.findViewById(R.id.tvCompanyName)).getText().toString());

        // Opening the offer is what the jbi_hits check below counts: one opening gives "1".
        JobInfoViewActivity view = openFirst(search);
        assertEquals("Night shift packer", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        // The expected area text ends with a space.
        assertEquals("서울 강남구 ", ((TextView) view.findViewById(R.id.job_view_2)).getText().toString());
        assertEquals("1", KmallBackend.jobPost("I", "Night shift packer").get("jbi_hits"));
    }

    @Test
    public void writeWithoutTitleOrTaskWarnsAndSendsNothing() {
        JobInfoWriteActivity write = openWrite();
        // With nothing filled in, save stops at the title check first.
        click(write, R.string.job_save);
        assertEquals(write.getString(R.string.job_write_alert_title), dialogMessage());
        fill(write, "Cook");
        // The task is cleared after fill, so only the task check fails.
        type(write, R.id.etTask, "");
        click(write, R.string.job_save);
        assertEquals(write.getString(R.string.job_seek_alert_task), dialogMessage());
        // After both refusals, no post with this title exists in the backend.
        assertNull(KmallBackend.jobPost("I", "Cook"));
    }
}
