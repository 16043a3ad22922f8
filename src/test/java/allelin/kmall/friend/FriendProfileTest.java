/*
 * Drives FriendActivity's friend-profile registration and FriendProfileActivity's photo pager
 * under Robolectric. Checks land in three places: the shared preferences, the FriendProfile stored
 * in KmallBackend, and files under FtpStandIn's root. Before each test, setUp starts and resets
 * KmallBackend, adds one user and stores that user's id and phone in the preferences. It builds
 * the activity only after that, so the screen starts with them. Pickers and the camera never run:
 * the answer helper hands the activity a result for each intent it started, in the order it
 * started them. Asynchronous work is awaited with TestUtil.waitFor until a condition holds.
 */
package allelin.kmall.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import allelin.kmall.FriendActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.util.DateUtil;
import backend.FriendProfile;
import backend.KmallBackend;
import ftp.FtpStandIn;
import images.ImageStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FriendProfileTest.FileImageDecoder.class)
public class FriendProfileTest {

    /**
     * The host's part: Robolectric's legacy graphics (no native graphics on this machine) decode no
     * picture from a file descriptor on SDK 35, as ImageView.setImageURI(file) needs; read it.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Reads from the descriptor's current position to end of stream. The bytes then go, at
         * offset zero and full length, to the byte-array form of the same shadow, so a file
         * decodes as a picture held in memory does.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src)
                throws IOException {
            byte[] bytes = new FileInputStream(fd).readAllBytes();
            return ShadowImageDecoder.nCreate(bytes, 0, bytes.length, animated, src);
        }
    }

    /**
     * Tests write the logged-in user here and read the saved profile's index back from the same
     * file.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);
    private FriendActivity activity;

    @Before
    public void setUp() throws Exception {
        KmallBackend.start();
        KmallBackend.reset();
        FtpStandIn.start();
        KmallBackend.addUser("kim", "pw1234", "01012345678");
        // commit() finishes the write before the activity is built on the next line. This phone
        // number reappears in the uploaded photo's name.
        pref.edit().putString("user_id", "kim").putString("phone_no", "01012345678").commit();
        activity = Robolectric.buildActivity(FriendActivity.class, new Intent().putExtra("tab", "4")).setup().get();
    }

    /**
     * Types the nickname, presses the duplicate-check button and waits until the newest dialog has
     * a dialogContent view, since the answer arrives asynchronously. Callers then read that dialog
     * with dialogText.
     */
    private void checkNickname(String nickname) {
        ((EditText) activity.findViewById(R.id.etNickname)).setText(nickname);
        activity.findViewById(R.id.llCheckDuplicateBtn).performClick();
        TestUtil.waitFor("the nickname check", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent) != null);
    }

    /**
     * Needs a dialog with a dialogContent view already showing, as after checkNickname. With no
     * dialog yet, getLatestDialog returns null and this throws.
     */
    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent)).getText().toString();
    }

    /**
     * Consumes the oldest intent started for a result and delivers resultCode and data back with
     * that intent's request code. Successive calls must therefore follow the order in which the
     * screen started its pickers.
     */
    private void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, resultCode, data);
    }

    @Test
    public void profileIsSavedWithItsPhotoOnTheFtpServer() throws Exception {
        checkNickname("Minsu");
        assertEquals(activity.getString(R.string.friend_reg_alert_ninkname_ok), dialogText());
        activity.findViewById(R.id.ivMale).performClick();
        activity.findViewById(R.id.tvBirth).performClick();
        activity.findViewById(R.id.llLocationBtn).performClick();
        answer(Activity.RESULT_OK, new Intent().putExtra("location_code", "seoul").putExtra("location_name", "Seoul"));
        activity.findViewById(R.id.llInterestBtn).performClick();
        answer(Activity.RESULT_OK, new Intent().putExtra("interest1", "01"));

        // A photo from the gallery, cropped, goes up by FTP.
        TestUtil.Gallery.picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg");
        TestUtil.Gallery.picture.getParentFile().mkdirs();
        // The 300 by 360 file gives the provider registered on the next line a real picture to
        // serve for the picked URI.
        ImageIO.write(new BufferedImage(300, 360, BufferedImage.TYPE_INT_RGB), "jpg", TestUtil.Gallery.picture);
        Robolectric.setupContentProvider(TestUtil.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Item 0 of the photo choice dialog is the gallery; the camera test below uses item 1.
        activity.findViewById(R.id.ivFile0).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The gallery pick is answered first, then the crop, which needs no extras.
        answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        answer(Activity.RESULT_OK, new Intent());

        activity.findViewById(R.id.tvRegBtn).performClick();
        // Waiting for a non-empty profile index in the preferences waits out the asynchronous
        // save. The same index then looks up the stored profile.
        TestUtil.waitFor("the saved profile", () -> !pref.getString("profile_idx", "").isEmpty());
        FriendProfile saved = KmallBackend.friend(pref.getString("profile_idx", ""));
        assertEquals("Minsu", pref.getString("profile_nickname", ""));
        assertEquals("kim", saved.memberId);
        assertEquals("m", saved.gender);
        assertEquals("seoul", saved.location);
        // The stored image name starts with the month folder from DateUtil, then friend_, the
        // phone from setUp and an underscore. The name itself is the failure message, so a
        // mismatch shows it.
        assertTrue(saved.img[0], saved.img[0].startsWith(DateUtil.getMonth() + "/friend_01012345678_"));
        Path uploaded = FtpStandIn.root().resolve("home/FTP_USER/profile/" + saved.img[0]);
        // The upload can finish after the index is saved, so the test waits until the file exists
        // and is non-empty.
        TestUtil.waitFor("the photo on the FTP server", () -> Files.exists(uploaded) && uploaded.toFile().length() > 0);
    }

    @Test
    public void cameraPictureIsCroppedRatherThanTheLastGalleryPhoto() throws Exception {
        TestUtil.Gallery.picture = new File(Environment.getExternalStorageDirectory(), "DCIM/other.jpg");
        TestUtil.Gallery.picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(300, 360, BufferedImage.TYPE_INT_RGB), "jpg", TestUtil.Gallery.picture);
        Robolectric.setupContentProvider(TestUtil.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.ivFile0).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The camera app saves nothing to the gallery and hands back only its small picture.
        answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The gallery photo written above is 300 wide, so a width of 40 in the crop file proves
        // the camera bitmap was written there.
        assertEquals(40, ImageIO.read(new File(crop.getData().getPath())).getWidth());
    }

    @Test
    public void friendsProfilePhotoShowsInThePager() throws Exception {
        ImageStandIn.start();
        FriendProfile friend = KmallBackend.addFriend("lee", "Jiyeon");
        friend.img[0] = DateUtil.getMonth() + "/friend_01099998888_abcdefg.jpg";
        Path photo = FtpStandIn.root().resolve("home/FTP_USER/profile/" + friend.img[0]);
        Files.createDirectories(photo.getParent());
        // The friend's first photo goes where the registration test finds uploads: under the
        // profile folder of the FTP root, at 300 by 360.
        ImageIO.write(new BufferedImage(300, 360, BufferedImage.TYPE_INT_RGB), "jpg", photo.toFile());

        FriendProfileActivity profile = Robolectric.buildActivity(FriendProfileActivity.class,
                new Intent().putExtra("profile_idx", friend.idx)).setup().get();
        ListView page = profile.findViewById(R.id.lvList);
        // Each check calls populateItems so the ListView creates its rows. It passes only when the
        // pager's image holds a BitmapDrawable 300 pixels wide, the width of the file written
        // above.
        TestUtil.waitFor("the photo on the first page", () -> {
            shadowOf(page).populateItems();
            ImageView image = page.findViewById(R.id.pager).findViewById(R.id.image);
            return image != null && image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 300;
        });
    }

    @Test
    public void takenNicknameIsRefusedAndNothingIsSaved() {
        KmallBackend.addFriend("lee", "Minsu");
        checkNickname("Minsu");
        assertEquals(activity.getString(R.string.friend_reg_alert_ninkname_duplicate), dialogText());

        activity.findViewById(R.id.tvRegBtn).performClick();
        // Without a passing nickname check, pressing register shows the check-first warning, and
        // no friend profile exists under index 2.
        assertEquals(activity.getString(R.string.friend_reg_alert_ninkname_check), dialogText());
        assertNull(KmallBackend.friend("2"));
    }
}
