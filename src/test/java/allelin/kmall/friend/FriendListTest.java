/*
 * Robolectric tests of the friend list, replies, likes and search, run against KmallBackend. setUp
 * resets the backend and adds profiles for kim and lee, the latter female, born "1995", with
 * interest "01". Preferences sign in as profile 1 and save a gender filter "f"; two tests remove
 * it to open the list without one. firstRow populates a ListView's child views before taking row
 * 0. Clicks, activity results and dialogs are driven through Robolectric shadows, and backend
 * fields such as likes are polled to see requests land.
 */
package allelin.kmall.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import allelin.kmall.FriendActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import backend.FriendProfile;
import backend.KmallBackend;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);
    /**
     * The backend writes to this same object: the like test polls its likes, and the search test
     * changes its location and likes before searching.
     */
    private FriendProfile friend;

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        KmallBackend.addFriend("kim", "Minsu").gender = "m";
        friend = KmallBackend.addFriend("lee", "Jiyeon");
        friend.gender = "f";
        friend.birth = "1995";
        friend.interest = "01";
        // Signed in with a friend profile, and a search filter saved from the search tab.
        pref.edit().putString("user_id", "kim").putString("profile_idx", "1").putString("profile_nickname", "Minsu")
                .putBoolean("PREF_FRIEND_SEARCH_SAVE", true).putString("search_gender", "f").commit();
    }

    private View firstRow(ListView list) {
        shadowOf(list).populateItems();
        return list.getChildAt(0);
    }

    @Test
    public void friendIsLikedAndAReplyIsListed() {
        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvList);
        // With the saved filter "f" only Jiyeon matches; without it the list still has one row, so
        // profile 1 itself is not listed.
        TestUtil.waitFor("the friend list", () -> list.getAdapter().getCount() == 1);
        View row = firstRow(list);
        assertEquals("Jiyeon", ((TextView) row.findViewById(R.id.tvNickname)).getText().toString());

        row.findViewById(R.id.ivLike).performClick();
        // The like is sent asynchronously; once the backend holds "1" in likes, the row's tvLike
        // count reads 1.
        TestUtil.waitFor("the like", () -> friend.likes.contains("1"));
        assertEquals("1", ((TextView) row.findViewById(R.id.tvLike)).getText().toString());

        row.findViewById(R.id.ivReply).performClick();
        // The reply button starts FriendReplyActivity for a result; the same intent later receives
        // that result.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        FriendReplyActivity reply = Robolectric.buildActivity(FriendReplyActivity.class, asked.intent).setup().get();
        ((EditText) reply.findViewById(R.id.etReply)).setText("Tea & cake at 3?");
        reply.findViewById(R.id.tvSendBtn).performClick();
        ListView replies = reply.findViewById(R.id.lvList);
        TestUtil.waitFor("the reply list", () -> replies.getAdapter().getCount() == 1);
        // After sending, the reply list and tvReplyCnt both show the single reply.
        assertEquals("1", ((TextView) reply.findViewById(R.id.tvReplyCnt)).getText().toString());
        assertEquals("Tea & cake at 3?", ((TextView) firstRow(replies).findViewById(R.id.tvContent)).getText().toString());

        // Back on the list, the row shows the new reply.
        reply.findViewById(R.id.ivClose).performClick();
        // Closing sets the result; once it is delivered, FriendActivity refreshes the row to show
        // the newest reply and its writer's name.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        TestUtil.waitFor("the refreshed row", () -> "Tea & cake at 3?".equals(((TextView) firstRow(list).findViewById(R.id.tvReply1)).getText().toString()));
        assertEquals("Minsu", ((TextView) firstRow(list).findViewById(R.id.tvReplyName1)).getText().toString());
    }

    @Test
    public void friendListOpensWithoutASavedFilter() {
        pref.edit().remove("PREF_FRIEND_SEARCH_SAVE").remove("search_gender").commit();
        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvList);
        TestUtil.waitFor("the friend list", () -> list.getAdapter().getCount() == 1);
        assertEquals("Jiyeon", ((TextView) firstRow(list).findViewById(R.id.tvNickname)).getText().toString());
    }

    @Test
    public void searchFromTheSearchTabListsTheMatchingFriendsByLikes() {
        // Search data: Jiyeon is female in location "01" with one like, Sora male in "02", Yuna
        // female in "01" with none; a female search in "01" should find Jiyeon and Yuna.
        friend.location = "01";
        friend.likes.add("1");
        FriendProfile other = KmallBackend.addFriend("park", "Sora");
        other.gender = "m";
        other.location = "02";
        FriendProfile newer = KmallBackend.addFriend("choi", "Yuna");
        newer.gender = "f";
        newer.location = "01";
        pref.edit().remove("PREF_FRIEND_SEARCH_SAVE").remove("search_gender").commit();
        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class).setup().get();
        activity.findViewById(R.id.tvTab1).performClick();
        // The search tab takes female, the FriendSearchFragment's ivLike, and a location.
        activity.findViewById(R.id.ivFemale).performClick();
        activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FriendSearchFragment)
                .findFirst().get().getView().findViewById(R.id.ivLike).performClick();
        activity.findViewById(R.id.llLocationBtn).performClick();
        // Instead of building the location picker, its result is delivered with code "01" and name
        // "Seoul".
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("location_code", "01").putExtra("location_name", "Seoul"));
        // Confirm starts FriendActivity again, carrying the search in its intent.
        activity.findViewById(R.id.tvConfirm).performClick();

        // The friend screen opens again on its list tab, which lists the friends found, the more
        // liked first, each once; that short page is the last, so scrolling to its end asks for no
        // next page.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long sent = requests.getTaskCount();
        FriendActivity found = Robolectric.buildActivity(FriendActivity.class, TestUtil.nextStarted(activity)).setup().get();
        ListView list = found.findViewById(R.id.lvList);
        TestUtil.waitFor("the friends found", () -> list.getAdapter().getCount() > 1);
        shadowOf(list).populateItems();
        TestUtil.waitFor("the requests done", () -> requests.getActiveCount() == 0);
        // After the rows are populated and no task is active, exactly one task was added: the
        // search, with no request for a next page.
        assertEquals("the search alone", 1, requests.getTaskCount() - sent);
        assertEquals(2, list.getAdapter().getCount());
        // Jiyeon, with one like, comes before Yuna, with none.
        assertEquals("Jiyeon", ((TextView) firstRow(list).findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("Yuna", ((TextView) list.getChildAt(1).findViewById(R.id.tvNickname)).getText().toString());
    }

    @Test
    public void withoutAFriendProfileReplyingAsksToSignIn() {
        // Removing profile_idx leaves the user signed in without a friend profile.
        pref.edit().remove("profile_idx").commit();
        Intent intent = new Intent().putExtra("profile_idx", friend.idx);
        FriendReplyActivity reply = Robolectric.buildActivity(FriendReplyActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.etReply)).setText("Hello");
        reply.findViewById(R.id.tvSendBtn).performClick();
        TextView asked = ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent);
        // Sending then shows the friend_reply_login_warn dialog, starts nothing and keeps the
        // screen open.
        assertEquals(reply.getString(R.string.friend_reply_login_warn), asked.getText().toString());
        assertTrue(shadowOf(reply).getNextStartedActivity() == null && !reply.isFinishing());
    }
}
