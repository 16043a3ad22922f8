package allelin.kmall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.KmallBackend;
import backend.User;

/** Waits for the app's network answers (which arrive on other threads) while the main looper runs. */
public final class TestUtil {

    private TestUtil() {
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the activity starts another screen, and returns the intent it started. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("a screen after " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the stand-in afresh with one member, logged in here as in Korea (nation and language kr). */
    public static User logIn(String id, String password, String phone) {
        KmallBackend.start();
        KmallBackend.reset();
        User user = KmallBackend.addUser(id, password, phone);
        RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0).edit()
                .putString("user_id", id).putString("phone_no", phone)
                .putString("nation", "kr").putString("language", "kr").commit();
        return user;
    }
}
