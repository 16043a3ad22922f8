/*
 * Drives the job-seeker posting flow under Robolectric with native graphics. JobMainActivity opens
 * JobSeekWriteActivity, where the form is filled with an address from JobAddress2Activity and a
 * photo that is picked, cropped and uploaded. Saving posts it, and the post is then listed in
 * JobSearchActivity, opened in JobSeekViewActivity and deleted. Each activity is built by hand
 * from the intent its predecessor started, taken with TestUtil.nextStarted, and results go back
 * through the shadow's receiveResult. Board setup, PHONE and the click, type and dialog helpers
 * come from JobOfferTest, and saved posts are read back from KmallBackend.
 */
package allelin.kmall.job;

import static allelin.kmall.job.JobOfferTest.PHONE;
import static allelin.kmall.job.JobOfferTest.click;
import static allelin.kmall.job.JobOfferTest.dialogMessage;
import static allelin.kmall.job.JobOfferTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.fromabc.job.JobMainActivity;
import allelin.kmall.fromabc.job.JobSearchActivity;
import allelin.kmall.fromabc.job.Job_2_Fragment;
import allelin.kmall.fromabc.job.seek.JobSeekViewActivity;
import allelin.kmall.fromabc.job.seek.JobSeekWriteActivity;
import allelin.kmall.fromabc.job.util.JobAddress2Activity;
import backend.KmallBackend;
import ftp.FtpStandIn;
import images.ImageStandIn;

/** Native graphics: the screen shows and saves the picked photo through ImageDecoder and Bitmap. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class JobSeekerTest {

    @Before
    public void setUp() throws Exception {
        JobOfferTest.board();
        // The device line number becomes the post's device phone and part of the photo's file
        // name; the first test asserts both.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number(PHONE);
        FtpStandIn.start();
        ImageStandIn.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("freecall", 0).edit()
                .putBoolean("camera_permissions", true).commit();
        // Each test gets a fresh 60 by 90 JPEG as the gallery picture, served for media URIs
        // through TestUtil.Gallery registered under MediaStore's authority.
        TestUtil.Gallery.picture = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "jpg", TestUtil.Gallery.picture);
        Robolectric.setupContentProvider(TestUtil.Gallery.class, MediaStore.AUTHORITY);
    }

    /**
     * Returns the write screen once its spinners can be used. The salary codes load
     * asynchronously, and fill selects position 1, which needs more than one entry.
     */
    static JobSeekWriteActivity openWrite() {
        JobMainActivity main = Robolectric.buildActivity(JobMainActivity.class).setup().get();
        main.findViewById(R.id.tvInsertSeek).performClick();
        JobSeekWriteActivity write = Robolectric.buildActivity(JobSeekWriteActivity.class,
                TestUtil.nextStarted(main)).setup().get();
        Spinner salary = write.findViewById(R.id.spSalary);
        TestUtil.waitFor("codes", () -> salary.getAdapter() != null && salary.getAdapter().getCount() > 1);
        return write;
    }

    /**
     * Fills every field the save checks. The address picker is built from the intent the write
     * screen started, and its first row's area is clicked on a view made straight from the
     * adapter. The picker's own result code and intent are then fed back under the original
     * request.
     */
    static void fill(JobSeekWriteActivity write, String title) {
        type(write, R.id.etTitle, title);
        ((Spinner) write.findViewById(R.id.spJoblist)).setSelection(1);
        ((Spinner) write.findViewById(R.id.spJobtype)).setSelection(1);
        ((Spinner) write.findViewById(R.id.spSalary)).setSelection(1);
        type(write, R.id.etSprice, "10000");
        type(write, R.id.etEprice, "15000");
        write.findViewById(R.id.cbMale).performClick();
        type(write, R.id.etAge, "28");
        write.findViewById(R.id.tvAddress1).performClick();
        Intent asked = TestUtil.nextStarted(write);
        JobAddress2Activity picker = Robolectric.buildActivity(JobAddress2Activity.class, asked).setup().get();
        ListView areas = picker.findViewById(R.id.datalist);
        areas.getAdapter().getView(0, null, areas).findViewById(R.id.area1).performClick();
        shadowOf(write).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        type(write, R.id.etPhone1, "010");
        type(write, R.id.etPhone2, "4444");
        type(write, R.id.etPhone3, "5555");
    }

    /** Picks the gallery picture, crops it, and waits for its upload to finish. */
    static void addPhoto(JobSeekWriteActivity write) {
        write.findViewById(R.id.btImage).performClick();
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(options).clickOnItem(0);
        Intent pick = TestUtil.nextStarted(write);
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The crop intent is taken only after the gallery pick has been answered, because the
        // write screen starts the crop in response to that result.
        Intent crop = TestUtil.nextStarted(write);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(write).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is awaited until the most recently shown dialog is no longer showing.
        TestUtil.waitFor("the upload", () -> !ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void seekerProfileWithPhotoIsPosted() throws Exception {
        JobSeekWriteActivity write = openWrite();
        fill(write, "Forklift driver");
        addPhoto(write);
        click(write, R.string.job_save);
        TestUtil.waitFor("the answer", () -> write.getString(R.string.success_insert).equals(dialogMessage()));
        JobOfferTest.okDialog();
        // The next intent the write screen started is used below to build the search screen.
        Intent next = TestUtil.nextStarted(write);

        Map<String, String> seeker = KmallBackend.jobPost("S", "Forklift driver");
        // The address row clicked in fill is stored as area 0, and the three phone fields are
        // joined with dashes.
        assertEquals("0", seeker.get("jbs_work_place1"));
        assertEquals("010-4444-5555", seeker.get("jbs_phone"));
        assertEquals(PHONE, seeker.get("jbs_device_phone"));
        Path photo = FtpStandIn.root().resolve("var/jkt/job").resolve(seeker.get("jbs_photo"));
        // A photo name is six digits, a slash, job_, the device phone, an underscore, seven word
        // characters and .jpg. The actual name is the failure message.
        assertTrue(seeker.get("jbs_photo"), seeker.get("jbs_photo").matches("\\d{6}/job_" + PHONE + "_\\w{7}\\.jpg"));
        assertTrue(Files.size(photo) > 0);

        JobSearchActivity search = Robolectric.buildActivity(JobSearchActivity.class, next).setup().get();
        search.findViewById(R.id.tv_job_1).performClick();
        // The last argument of listed is 1 here, after one post, and 0 in the low-density test on
        // the board as set up.
        ListView seekers = JobOfferTest.listed(search, Job_2_Fragment.class, 1);
        assertEquals("Forklift driver", JobBrowseTest.title(seekers, 0));

        // The row is made from the adapter rather than found on screen; clicking its llData view
        // starts the detail screen.
        seekers.getAdapter().getView(0, null, seekers).findViewById(R.id.llData).performClick();
        JobSeekViewActivity view = Robolectric.buildActivity(JobSeekViewActivity.class,
                TestUtil.nextStarted(search)).setup().get();
        TestUtil.waitFor("the profile", () -> "Forklift driver".contentEquals(
                ((TextView) view.findViewById(R.id.tvTitle)).getText()));
        assertEquals("010-4444-5555", ((TextView) view.findViewById(R.id.tvPhone)).getText().toString());
        click(view, R.string.job_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestUtil.waitFor("the removal", () -> "D".equals(KmallBackend.jobPost("S", "Forklift driver").get("jbs_del_flag")));
        assertTrue(view.isFinishing());
    }

    @Test
    public void cameraPictureIsCroppedRatherThanTheLastGalleryPhoto() throws Exception {
        JobSeekWriteActivity write = openWrite();
        write.findViewById(R.id.btImage).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Intent camera = TestUtil.nextStarted(write);
        // Item 1 of the photo dialog starts the camera capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app saves nothing to the gallery and hands back only its small picture.
        shadowOf(write).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        Intent crop = TestUtil.nextStarted(write);
        // The crop file must hold the 40-wide camera bitmap; the 60-wide gallery picture from
        // setUp would fail here.
        assertEquals(40, ImageIO.read(new File(crop.getData().getPath())).getWidth());
    }

    /**
     * Asserts nothing: it passes if the list handles the touch events on an ldpi screen without
     * throwing.
     */
    @Test
    @Config(qualifiers = "ldpi")
    public void seekerListIsDraggedOnALowDensityScreen() {
        JobMainActivity main = Robolectric.buildActivity(JobMainActivity.class).setup().get();
        main.findViewById(R.id.llMain).performClick();
        JobSearchActivity search = Robolectric.buildActivity(JobSearchActivity.class,
                TestUtil.nextStarted(main)).setup().get();
        search.findViewById(R.id.tv_job_1).performClick();
        ListView seekers = JobOfferTest.listed(search, Job_2_Fragment.class, 0);
        seekers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The move comes 10 ms after the down at the same x and 60 pixels higher, an upward drag
        // of the list.
        seekers.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 40, 0));
    }

    @Test
    public void seekerWithoutAgeOrContactWarnsAndSendsNothing() {
        JobSeekWriteActivity write = openWrite();
        fill(write, "Welder");
        // Clearing the age after fill brings the age warning first. With the age back and the
        // first phone part empty, the contact warning follows, and neither attempt posts anything.
        type(write, R.id.etAge, "");
        click(write, R.string.job_save);
        assertEquals(write.getString(R.string.job_seek_alert_age), dialogMessage());
        type(write, R.id.etAge, "40");
        type(write, R.id.etPhone1, "");
        click(write, R.string.job_save);
        assertEquals(write.getString(R.string.job_seek_alert_contact), dialogMessage());
        assertNull(KmallBackend.jobPost("S", "Welder"));
    }
}
