package allelin.kmall.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import allelin.kmall.FriendActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.db.DbOpenHelper;
import backend.KmallBackend;
import ftp.FtpStandIn;
import xmpp.XmppStandIn;

import com.google.gson.Gson;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FriendChatTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);
    /**
     * Kept so tearDown can destroy the service setUp started.
     */
    private ServiceController<MyService> service;
    /** Jiyeon (friend profile 2) on her own phone: a plain XMPP client. */
    private XMPPTCPConnection jiyeon;
    /**
     * CopyOnWriteArrayList because Smack's listener thread adds messages while the test thread
     * reads the list inside waitFor.
     */
    private final List<ChatMessage> toJiyeon = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        KmallBackend.start();
        KmallBackend.reset();
        XmppStandIn.start();
        // Three friend profiles in this order; the tests address Minsu as profile "1" and Jiyeon
        // as profile "2".
        KmallBackend.addFriend("kim", "Minsu").gender = "m";
        KmallBackend.addFriend("lee", "Jiyeon").gender = "f";
        KmallBackend.addFriend("park", "Sora").gender = "f";
        // The saved user and friend profile sign the app in as kim with profile 1, nickname
        // "Minsu".
        pref.edit().putString("user_id", "kim").putString("profile_idx", "1").putString("profile_nickname", "Minsu")
                .putString("profile_gender", "m").commit();

        // The friend screen, opened from the menu, starts the chat service, which signs Minsu in to the chat server.
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        // Robolectric records a started service instead of running it, so the recorded intent is
        // checked and then used to create and start MyService.
        Intent started = shadowOf(friends).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        // Sign-in runs off the test thread; polling waits for the static connection to exist and
        // be authenticated.
        TestUtil.waitFor("Minsu signed in", () -> MyXMPP.connection != null && MyXMPP.connection.isAuthenticated());

        jiyeon = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setServiceName("127.0.0.1")
                .setHost("127.0.0.1").setPort(5222).setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        jiyeon.connect();
        try {
            // Account "2" uses the service's shared PASSWORD; creating it fails when it already
            // exists, and that failure is ignored.
            AccountManager.getInstance(jiyeon).createAccount("2", MyService.PASSWORD);
        } catch (Exception alreadyThere) {
            // registered by an earlier test
        }
        jiyeon.login("2", MyService.PASSWORD);
        // Each chat opened to this client gets a listener that parses the message body as
        // ChatMessage JSON.
        ChatManager.getInstanceFor(jiyeon).addChatListener((chat, local) -> chat.addMessageListener(
                (c, message) -> toJiyeon.add(new Gson().fromJson(message.getBody(), ChatMessage.class))));
    }

    @After
    public void tearDown() {
        // The second client is disconnected before the service is destroyed; instance is nulled
        // because it is static and would otherwise carry over.
        jiyeon.disconnect();
        service.destroy();
        MyXMPP.instance = null;
    }

    /** The room opened from Jiyeon's profile (as the friend list opens it) by its talk button. */
    private FriendChattingActivity openChat() {
        // Profile 2's page loads asynchronously; each poll populates the ListView's items before
        // looking for a visible llTalk.
        FriendProfileActivity profile = Robolectric.buildActivity(FriendProfileActivity.class,
                new Intent().putExtra("profile_idx", "2")).setup().get();
        ListView page = profile.findViewById(R.id.lvList);
        TestUtil.waitFor("Jiyeon's profile", () -> {
            shadowOf(page).populateItems();
            return page.findViewById(R.id.llTalk).getVisibility() == View.VISIBLE;
        });
        page.findViewById(R.id.llTalk).performClick();
        // The talk button starts FriendChattingActivity, which is built from the recorded intent.
        return Robolectric.buildActivity(FriendChattingActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    private void jiyeonSays(String text) throws Exception {
        // System.nanoTime makes each message's id differ from the last.
        ChatMessage message = new ChatMessage("2", "1", text, "2_" + System.nanoTime(), "Jiyeon", "y", "", "f", "Minsu", "n");
        message.Date = CommonMethods.getCurrentDate();
        message.Time = "2026/12/13/ 20:00:00";
        ChatManager.getInstanceFor(jiyeon).createChat("1@127.0.0.1").sendMessage(new Gson().toJson(message));
    }

    /**
     * Reads the stored room of sender "2" and renders each row as isMine plus ":" plus body, such
     * as "y:Hi Jiyeon" for one sent and "n:Hi Minsu" for one received.
     */
    private List<String> stored() {
        DbOpenHelper db = new DbOpenHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase sql = db.getReadableDatabase();
        ChatMessage room = new ChatMessage();
        room.sender = "2";
        List<String> bodies = new ArrayList<>();
        for (ChatMessage message : db.getChatList(sql, room)) {
            bodies.add(message.isMine + ":" + message.body);
        }
        return bodies;
    }

    @Test
    public void messagesGoBothWaysThroughTheChatServerAndAreStored() throws Exception {
        FriendChattingActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.etMessage)).setText("Hi Jiyeon");
        chat.findViewById(R.id.tvSendBtn).performClick();
        // Delivery is asynchronous; the first message caught carries the text and the sender name
        // "Minsu", which matches profile_nickname.
        TestUtil.waitFor("Jiyeon gets the message", () -> !toJiyeon.isEmpty());
        assertEquals("Hi Jiyeon", toJiyeon.get(0).body);
        assertEquals("Minsu", toJiyeon.get(0).senderName);

        jiyeonSays("Hi Minsu");
        // The answer comes back through the server; its stored row has isMine "n", and the sent
        // one "y".
        TestUtil.waitFor("Minsu gets the answer", () -> stored().contains("n:Hi Minsu"));
        assertTrue(stored().contains("y:Hi Jiyeon"));
        ListView shown = chat.findViewById(R.id.msgListView);
        // The room lists both messages once the answer arrives.
        TestUtil.waitFor("the answer shown", () -> shown.getAdapter().getCount() == 2);
    }

    @Test
    public void storedChatsOutliveAnAppUpdate() throws Exception {
        jiyeonSays("Before the update");
        TestUtil.waitFor("the message stored", () -> stored().contains("n:Before the update"));
        DbOpenHelper db = new DbOpenHelper(RuntimeEnvironment.getApplication());
        // onUpgrade from version 3 to 4 runs on the live database, and the received row is read
        // back afterwards.
        db.onUpgrade(db.getWritableDatabase(), 3, 4);
        assertTrue(stored().contains("n:Before the update"));
    }

    @Test
    public void blockedFriendsMessageIsNotDeliveredUntilUnblocked() throws Exception {
        // Jiyeon, the only blocked friend, blocked through the chat server's privacy list.
        MyXMPP.instance.blockFriend("2");
        jiyeonSays("Are you there?");
        // The pause gives a delivered message time to arrive, so its absence from storage is
        // meaningful.
        Thread.sleep(1500);
        TestUtil.waitFor("nothing", () -> true);
        assertFalse(stored().contains("n:Are you there?"));

        // Unblocking from the block list lifts it on the chat server too.
        KmallBackend.friend("2").blockedBy.add("1");
        FriendBlockListActivity blocks = Robolectric.buildActivity(FriendBlockListActivity.class).setup().get();
        ListView list = blocks.findViewById(R.id.lvList);
        TestUtil.waitFor("the block list", () -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        // tvBtn unblocks; polling waits until the backend's blockedBy is empty, and the next
        // message is stored.
        list.getChildAt(0).findViewById(R.id.tvBtn).performClick();
        TestUtil.waitFor("unblocked on the server", () -> KmallBackend.friend("2").blockedBy.isEmpty());
        jiyeonSays("Hello again");
        TestUtil.waitFor("the message after unblocking", () -> stored().contains("n:Hello again"));
    }

    @Test
    public void receivedImageShowsInTheRoomAndOpensInTheViewer() throws Exception {
        // Jiyeon's phone puts the picture on the FTP server, then sends its address.
        FtpStandIn.start();
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        // The bytes in png are uploaded to the FTP server, in binary mode so they arrive unaltered
        // for the byte comparison below; storeFile must report success.
        FTPClient ftp = new FTPClient();
        ftp.connect("127.0.0.1", 21);
        ftp.login("FTP_USER", "FTP_PASSWORD");
        ftp.enterLocalPassiveMode();
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        assertTrue(ftp.storeFile("/home/FTP_USER/chat/jiyeon_beach.png", new ByteArrayInputStream(png)));
        ftp.disconnect();

        FriendChattingActivity chat = openChat();
        // A body beginning with the "[kmall_friend_img]" marker followed by an address is shown as
        // a picture: ivSendImg visible, message_text gone.
        jiyeonSays("[kmall_friend_img]https://app.example:8444/img/chat/jiyeon_beach.png");
        ListView shown = chat.findViewById(R.id.msgListView);
        TestUtil.waitFor("the picture in the room", () -> shown.getAdapter().getCount() == 1);
        shadowOf(shown).populateItems();
        View picture = shown.getChildAt(0).findViewById(R.id.ivSendImg);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, shown.getChildAt(0).findViewById(R.id.message_text).getVisibility());
        // The room keeps a copy on the phone; the stored message then names it.
        TestUtil.waitFor("the copy on the phone", () -> stored().get(0).startsWith("n:[kmall_friend_img]/")
                && Arrays.equals(png, read(stored().get(0).substring("n:[kmall_friend_img]".length()))));

        // Tapping the picture opens ImageViewActivity, which shows 1 of 1, and its static chatlist
        // holds the stored body without the "n:" prefix.
        picture.performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), opened.getComponent().getClassName());
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, opened).setup().get();
        assertEquals("1", ((TextView) viewer.findViewById(R.id.tvTotal)).getText().toString());
        assertEquals("1", ((TextView) viewer.findViewById(R.id.tvIndex)).getText().toString());
        assertEquals(stored().get(0).substring(2), ImageViewActivity.chatlist.get(0).body);
    }

    @Test
    public void remoteImageIsSavedFromTheViewer() throws Exception {
        FtpStandIn.start();
        // The image is written straight into FtpStandIn's root, with no upload.
        Files.write(FtpStandIn.root().resolve("home/FTP_USER/chat/jiyeon_park.png"), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        String body = "[kmall_friend_img]https://chat-media.example:8444/img/chat/jiyeon_park.png";
        ChatMessage message = new ChatMessage("2", "1", body, "2_park", "Jiyeon", "n", "", "f", "Minsu", "n");
        message.Time = "2026/12/13/ 20:00:00";
        DbOpenHelper db = new DbOpenHelper(RuntimeEnvironment.getApplication());
        // The message is inserted straight into the database with id "2_park"; the viewer is
        // opened with mate_id, body and msg_id extras naming it.
        db.insertChatData(db.getWritableDatabase(), message);
        // The KMALL folder on external storage is created up front; the save must leave exactly
        // one file there whose name starts with "kmall_".
        File saved = new File(Environment.getExternalStorageDirectory(), "KMALL");
        saved.mkdirs();

        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, new Intent()
                .putExtra("mate_id", "2").putExtra("body", body).putExtra("msg_id", "2_park")).setup().get();
        ImageView page = viewer.findViewById(R.id.ivPageImage);
        // The image loader hands its results over in batches, after a delay on the device's clock.
        TestUtil.waitFor("the picture", () -> {
            // Each poll advances the device clock by 50 ms so the loader's delayed hand-over runs
            // and the drawable appears.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return page.getDrawable() != null;
        });
        viewer.findViewById(R.id.llSave).performClick();
        // Saving shows the friend_chat_img_save_success toast.
        assertEquals(viewer.getString(R.string.friend_chat_img_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.listFiles((dir, name) -> name.startsWith("kmall_")).length);
    }

    /** The file's bytes, or null while it can't be read. */
    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return null;
        }
    }
}
