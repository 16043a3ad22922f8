/*
 * Robolectric tests of gifting a PPS charge to another number. setUp logs in "kim" with 50000
 * cash, registers Contacts under the contacts authority, and grants phone-state and contacts
 * permissions. The main test walks GiftActivity, then PpsActivity flagged as a gift, then
 * AddressForGiftActivity. It picks the only contact, hands the result back to PpsActivity,
 * confirms, and checks the backend charge and the remaining cash. The other test checks that
 * nothing starts while a charge is marked as underway.
 */
package allelin.kmall.pps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import allelin.kmall.AddressForGiftActivity;
import allelin.kmall.ChargeWaitActivity;
import allelin.kmall.GiftActivity;
import allelin.kmall.PpsActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;

import backend.KmallBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    /** The device's address book, with one friend. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns this same one-row cursor, whatever its URI, projection,
            // selection or order.
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[] {1, "Lee", "010-5555-6666"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    @Before
    public void setUp() {
        // logIn returns the backend User, so its cash is set to 50000 directly.
        TestUtil.logIn("kim", "pass1234", "01099998888").money = 50000;
        // Registered under ContactsContract.AUTHORITY so that the app's contact queries reach
        // Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // Both permissions are granted before any screen is built, so the screens' permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void ppsGiftToAFriendFromTheAddressBook() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        gift.findViewById(R.id.llPps).performClick();
        Intent toPps = TestUtil.nextStarted(gift);
        assertTrue(toPps.getBooleanExtra("is_gift", false));

        PpsActivity pps = Robolectric.buildActivity(PpsActivity.class, toPps).setup().get();
        // Waits until the app has stored the backend cash as "50000" before tapping the gift
        // button.
        TestUtil.waitFor("the cash", () -> "50000".equals(pref.getString("money", "")));
        pps.findViewById(R.id.ivGiftBtn).performClick();
        Intent toAddress = TestUtil.nextStarted(pps);

        AddressForGiftActivity address = Robolectric.buildActivity(AddressForGiftActivity.class, toAddress).setup().get();
        ListView list = address.findViewById(R.id.lvList);
        TestUtil.waitFor("the contacts", () -> list.getAdapter() != null);
        // Row 0 is the single contact, "Lee". The click handler is on the row's llView layout.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        // The picker's result is passed back by hand, after which the contact's number shows in
        // the phone field with hyphens.
        shadowOf(pps).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals("010-5555-6666", ((EditText) pps.findViewById(R.id.etPhone)).getText().toString());

        pps.findViewById(R.id.tvConfirm).performClick();
        assertEquals(ChargeWaitActivity.class.getName(), TestUtil.nextStarted(pps).getComponent().getClassName());
        // The charge stores the number without hyphens. Cash drops from 50000 to 40000, a charge
        // of 10000.
        assertEquals("01055556666", KmallBackend.charges().get(0).chargePhone);
        assertEquals(40000, KmallBackend.user("kim").money);
    }

    @Test
    public void noGiftWhileAChargeIsUnderway() {
        // With is_charging set, tapping the PPS gift row starts no screen.
        pref.edit().putBoolean("is_charging", true).commit();
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        gift.findViewById(R.id.llPps).performClick();
        assertNull(shadowOf(gift).getNextStartedActivity());
    }
}
