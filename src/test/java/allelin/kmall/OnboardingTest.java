/*
 * Drives the first-run screens through Robolectric and checks what each step stores in the KMALL
 * preferences and which screen it starts next. The first test walks the whole path; the others
 * check an interrupted permission request and a confirm with no nation picked.
 */
package allelin.kmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    private static String next(Activity activity) {
        // Runs two seconds of main looper time first, then returns the started class name, or null
        // if nothing was started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksPermissionsThenNationAndSavesNationAndLanguage() {
        ActivityController<PreActivity> pre = Robolectric.buildActivity(PreActivity.class).setup();
        // With empty preferences the first screen sends the user to permissions.
        assertEquals(PermissionActivity.class.getName(), next(pre.get()));

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(R.id.btnPermissionOk).performClick();
        // The OK button opens a dialog whose yes button makes the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Every requested permission is answered as granted, under request code 100.
        permission.onRequestPermissionsResult(100, asked, granted);
        assertTrue(pref.getBoolean("permissions", false));
        assertEquals(PreActivity.class.getName(), next(permission));

        // A new intent reaches the same PreActivity, which now goes on to the nation screen
        // because permissions are saved.
        pre.newIntent(new Intent(pre.get(), PreActivity.class));
        assertEquals(SelectNationActivity.class.getName(), next(pre.get()));

        SelectNationActivity select = Robolectric.buildActivity(SelectNationActivity.class).setup().get();
        ListView list = select.findViewById(R.id.lvList);
        // Vietnam's row index is looked up from the code array, so the test does not depend on the
        // array's order.
        int vn = Arrays.asList(select.getResources().getStringArray(R.array.nation_code)).indexOf("vn");
        // Rows must be laid out before one can be built and clicked.
        shadowOf(list).populateItems();
        list.getAdapter().getView(vn, null, list).findViewById(R.id.nationCheck).performClick();
        select.findViewById(R.id.tvConfirm).performClick();
        assertEquals("vn", pref.getString("nation", ""));
        assertEquals("vn", pref.getString("language", ""));
        assertEquals(PreActivity.class.getName(), next(select));
    }

    /** An interrupted request hands back empty arrays: nothing was granted, so nothing is saved. */
    @Test
    public void interruptedPermissionRequestSavesNothing() {
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertFalse(pref.getBoolean("permissions", false));
        // No screen starts within the two seconds that next waits.
        assertEquals(null, next(permission));
    }

    @Test
    public void confirmWithoutNationWarnsAndStays() {
        // Marks permissions as done, with permission_first false, before the nation screen opens.
        pref.edit().putBoolean("permission_first", false).putBoolean("permissions", true).commit();
        SelectNationActivity select = Robolectric.buildActivity(SelectNationActivity.class).setup().get();
        select.findViewById(R.id.tvConfirm).performClick();
        assertEquals("", pref.getString("nation", ""));
        // Nothing is saved, and a dialog stays showing over the screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
