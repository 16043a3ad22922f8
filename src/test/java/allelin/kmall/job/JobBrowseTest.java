/*
 * Robolectric tests of browsing posted job offers on the search screen. One test narrows the offer
 * list through the search view in the options menu. The other likes an offer, finds it on the
 * bookmarks tab, and deletes it there. Each test starts from the state JobOfferTest.board sets up,
 * posts offers through the write screen, and builds each next activity from the intent the
 * previous screen started. The static helpers title, page and tab are shared with the other job
 * tests: page returns a tab's fragment only once its view exists, and tab clicks a tab header and
 * then waits until that page's list holds an expected row count.
 */
package allelin.kmall.job;

import static allelin.kmall.job.JobOfferTest.PHONE;
import static allelin.kmall.job.JobOfferTest.dialogMessage;
import static allelin.kmall.job.JobOfferTest.offers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.fromabc.job.JobMainActivity;
import allelin.kmall.fromabc.job.JobSearchActivity;
import allelin.kmall.fromabc.job.Job_3_Fragment;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class JobBrowseTest {

    @Before
    public void setUp() {
        // Resets the backend and stores the device phone before each test, so offers and bookmarks
        // from earlier tests never reach the counts asserted here.
        JobOfferTest.board();
    }

    /**
     * Inflates the row at this position straight from the adapter, with no recycled view, so the
     * list need not be laid out; the row must carry a tvTitle view.
     */
    static String title(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void searchByTitleNarrowsTheOffers() {
        JobOfferTest.postOffer("Night packer");
        JobOfferTest.postOffer("Day cook");
        // Clicking llMain starts the search screen. Robolectric does not launch started activities
        // itself, so the screen is built from the intent the main screen started.
        JobMainActivity main = Robolectric.buildActivity(JobMainActivity.class).setup().get();
        main.findViewById(R.id.llMain).performClick();
        JobSearchActivity search = Robolectric.buildActivity(JobSearchActivity.class,
                TestUtil.nextStarted(main)).setup().get();
        // With both offers posted, row 0 must be the one posted last.
        ListView list = offers(search, 2);
        assertEquals("Day cook", title(list, 0));

        // The search view is an action view in the options menu, so the items are scanned for the
        // first one whose action view is a SearchView. If none is, searchView stays null and
        // setQuery throws.
        Menu menu = shadowOf(search).getOptionsMenu();
        SearchView searchView = null;
        for (int i = 0; i < menu.size() && searchView == null; i++) {
            if (menu.getItem(i).getActionView() instanceof SearchView) {
                searchView = (SearchView) menu.getItem(i).getActionView();
            }
        }
        // Passing true submits the query, and offers then waits until exactly one row remains.
        searchView.setQuery("packer", true);
        list = offers(search, 1);
        assertEquals("Night packer", title(list, 0));
    }

    @Test
    public void likedOfferIsBookmarkedAndRemoved() {
        // postOffer returns the intent of the search screen that the write screen started, so this
        // activity opens on the freshly posted list.
        JobSearchActivity search = Robolectric.buildActivity(JobSearchActivity.class,
                JobOfferTest.postOffer("Baker")).setup().get();
        ListView list = offers(search, 1);
        // The bookmark entry is "I" joined to the post's jbi_idx; for an index of 5 the expected
        // list is ["I5"].
        String idx = KmallBackend.jobPost("I", "Baker").get("jbi_idx");
        // The like is sent asynchronously, so the backend is polled until this device's bookmarks
        // are exactly that one entry.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ivLike).performClick();
        TestUtil.waitFor("the like", () -> KmallBackend.jobBookmarks(PHONE).equals(Collections.singletonList("I" + idx)));

        search.findViewById(R.id.tv_job_2).performClick();
        // The bookmarks fragment counts only once its view is made, so getView is called only
        // after this wait.
        TestUtil.waitFor("the bookmarks tab", () -> bookmarks(search) != null);
        View page = bookmarks(search).getView();
        ListView saved = page.findViewById(R.id.datalist);
        TestUtil.waitFor("the bookmarks", () -> saved.getAdapter().getCount() == 1);
        assertEquals("Baker", title(saved, 0));

        // Deleting with no row checked only warns with the no-selection message, and the bookmark
        // stays.
        page.findViewById(R.id.btDelete).performClick();
        assertEquals(search.getString(R.string.job_no_delete_to_bookmark), dialogMessage());
        // The row is rebuilt through getView and its checkbox is ticked; the next delete must then
        // empty both the backend list and the page, where tvNoData becomes visible.
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.cbCheck).performClick();
        page.findViewById(R.id.btDelete).performClick();
        TestUtil.waitFor("the removal", () -> KmallBackend.jobBookmarks(PHONE).isEmpty()
                && page.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
    }

    static Job_3_Fragment bookmarks(JobSearchActivity search) {
        // Returns null while no bookmarks fragment has a view yet.
        return (Job_3_Fragment) page(search, Job_3_Fragment.class);
    }

    /** The tab's fragment of this class once its view is made, or null. */
    static Fragment page(JobSearchActivity search, Class<?> type) {
        // Takes the first fragment of the class that already has a view; fragments of the class
        // without one are skipped, so the result can change between calls as pages are created.
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /** Opens a tab of the search screen and waits for its list to show this many rows. */
    static ListView tab(JobSearchActivity search, int tab, Class<?> type, int count) {
        search.findViewById(tab).performClick();
        TestUtil.waitFor("the tab", () -> page(search, type) != null);
        // The page is looked up again after the wait and its list is read by id inside that page
        // only; the count wait also covers an adapter that is not yet set.
        ListView list = page(search, type).getView().findViewById(R.id.datalist);
        TestUtil.waitFor("its list", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }
}
