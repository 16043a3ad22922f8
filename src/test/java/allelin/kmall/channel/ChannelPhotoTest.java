/*
 * Follows one photo from picking to download: the test writes a small PNG, feeds it to the
 * plugin's picker screen as the system chooser's reply, and hands the picker's result back to the
 * chat by hand, since Robolectric does not pass results between the activities it builds. It then
 * checks the bytes the server stored, opens the shown image in the album, and checks that the
 * download request uses the file's server URL.
 */
package allelin.kmall.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import allelin.kmall.TestUtil;
import channel.ChannelServer;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat3.ChatActivity;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.activity.photo_album.PhotoAlbumActivity;
import com.dordavel.channel.plugin.android.activity.photo_picker.PhotoPickerActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChannelPhotoTest {

    @Before
    public void setUp() {
        ChannelTests.startServers();
    }

    @After
    public void tearDown() {
        ChannelTests.close();
    }

    @Test
    public void aPickedPhotoIsSentShownInTheAlbumAndDownloaded() throws Exception {
        LoungeActivity lounge = ChannelTests.openLounge();
        lounge.findViewById(R.id.buttonLoungePreviewChatStartWelcome).performClick();
        ChatActivity chat = ChannelTests.next(lounge, ChatActivity.class);
        // An 8x8 ARGB PNG in the public Pictures folder gives the picker a real file with a file
        // URI.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sea.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        chat.findViewById(R.id.ch_button_chat_attach).performClick();
        // Peeking leaves the intent in place, so next can still build the picker and the chat's
        // result can later be matched to this request.
        Intent pickerIntent = shadowOf(chat).peekNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = ChannelTests.next(chat, PhotoPickerActivity.class);
        // The picker starts a GET_CONTENT chooser; its reply is faked with the photo's URI.
        Intent systemPicker = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, systemPicker.getAction());
        shadowOf(picker).receiveResult(systemPicker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker answers with its own RESULT_PHOTOS code, passed on to the chat together with
        // the picker's result intent.
        assertEquals(PhotoPickerActivity.RESULT_PHOTOS, shadowOf(picker).getResultCode());
        shadowOf(chat).receiveResult(pickerIntent, PhotoPickerActivity.RESULT_PHOTOS, shadowOf(picker).getResultIntent());

        TestUtil.waitFor("the photo on the server", () -> !ChannelServer.chats().isEmpty()
            && !ChannelServer.messages(ChannelServer.chats().get(0).get("id").getAsString()).isEmpty());
        JsonObject file = ChannelServer.messages(ChannelServer.chats().get(0).get("id").getAsString()).get(0).getAsJsonObject("file");
        // The server must hold exactly the bytes written to disk.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), ChannelServer.file(file.get("id").getAsString()));

        View list = chat.findViewById(R.id.recyclerViewChat);
        // An image frame with no sending spinner means the upload finished before the image is
        // tapped.
        TestUtil.waitFor("the photo in the chat", () -> !ChannelTests.find(list, R.id.ch_frame_message_image).isEmpty()
            && ChannelTests.find(list, R.id.ch_progress_sending_message).isEmpty());
        ChannelTests.find(list, R.id.ch_frame_message_image).get(0).performClick();
        PhotoAlbumActivity album = ChannelTests.next(chat, PhotoAlbumActivity.class);

        album.findViewById(R.id.button_download).performClick();
        ChannelTests.next(album, DownloadActivity.class);
        DownloadManager downloads = (DownloadManager) album.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first DownloadManager request must use the url the server gave for the file.
        assertEquals(file.get("url").getAsString(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
