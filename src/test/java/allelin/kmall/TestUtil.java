package allelin.kmall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.KmallBackend;
import backend.User;

/** Waits for the app's network answers (which arrive on other threads) while the main looper runs. */
public final class TestUtil {

    private TestUtil() {
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 seconds with a failure naming what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Runs callbacks that network threads posted to the main looper. Without this,
            // main-thread updates would never make the condition true.
            ShadowLooper.idleMainLooper();
            try {
                // A short sleep keeps the loop from spinning while answers are in flight.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle runs work posted together with the awaited answer.
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the activity starts another screen, and returns the intent it started. */
    public static Intent nextStarted(Activity activity) {
        // A one-slot array, because the lambda cannot assign a local. Each started intent is
        // handed out once, so the one seen must be kept.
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
        // The member exists both on the server and in the saved prefs, so screens start as logged
        // in.
        RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0).edit()
                .putString("user_id", id).putString("phone_no", phone)
                .putString("nation", "kr").putString("language", "kr").commit();
        return user;
    }

    /** The gallery: one picture, a real file, as MediaStore answers for the picked Uri. */
    public static class Gallery extends ContentProvider {
        /**
         * Must be set before any query. Every query answers with this file.
         */
        public static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs one value per projection column, so callers must ask for exactly two
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {picture.getAbsolutePath(), 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
