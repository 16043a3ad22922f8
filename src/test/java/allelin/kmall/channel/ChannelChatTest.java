/*
 * Drives the chat screen end to end under Robolectric: each test opens the lounge, starts a new
 * chat, types and taps send, then checks what the fake ChannelServer received and what the chat's
 * list shows. The field chat holds the screen for the helpers send and shown, so a test must
 * assign it from startChat before calling them. setUp starts and resets the fake servers and
 * tearDown destroys the built screens and shuts the plugin down, so no chat or socket carries over
 * between tests.
 */
package allelin.kmall.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import allelin.kmall.TestUtil;
import channel.ChannelServer;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat3.ChatActivity;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.store2.SocketStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelChatTest {

    /**
     * Set by each test from startChat; send and shown read it and throw NullPointerException while
     * it is still null.
     */
    private ChatActivity chat;

    @Before
    public void setUp() {
        ChannelTests.startServers();
    }

    @After
    public void tearDown() {
        ChannelTests.close();
    }

    /**
     * ChannelTests.next checks that the last intent the lounge started targets ChatActivity and
     * builds it, failing the test otherwise.
     */
    private ChatActivity startChat() {
        LoungeActivity lounge = ChannelTests.openLounge();
        lounge.findViewById(R.id.buttonLoungePreviewChatStartWelcome).performClick();
        return ChannelTests.next(lounge, ChatActivity.class);
    }

    private void send(String text) {
        ((EditText) chat.findViewById(R.id.ch_edit_chat_input)).setText(text);
        chat.findViewById(R.id.ch_button_chat_send).performClick();
    }

    /**
     * Collects the text of every visible TextView under the chat list in view order, so a message
     * drawn twice appears twice, which the frequency checks rely on.
     */
    private List<String> shown() {
        return ChannelTests.texts(chat.findViewById(R.id.recyclerViewChat));
    }

    /**
     * A chat shows up on the server only after a send, so this waits for one and returns the id at
     * index 0, which suits tests that start a single chat.
     */
    private String chatId() {
        TestUtil.waitFor("a chat on the server", () -> !ChannelServer.chats().isEmpty());
        return ChannelServer.chats().get(0).get("id").getAsString();
    }

    @Test
    public void newChatSendsTextThenShowsTypingAndTheManagersReply() {
        chat = startChat();
        send("Hello there");
        send("Page 1 has my name");
        String chatId = chatId();
        TestUtil.waitFor("the messages on the server", () -> ChannelServer.messages(chatId).size() == 2);
        assertEquals("Hello there", ChannelServer.messages(chatId).get(0).get("message").getAsString());
        assertEquals("Page 1 has my name", ChannelServer.messages(chatId).get(1).get("message").getAsString());
        TestUtil.waitFor("joined", () -> ChannelServer.joinedChats().contains(chatId));
        // Exactly one copy must be shown, so a pending local copy and the server's copy may not
        // both appear, and no sending spinner may remain.
        TestUtil.waitFor("shown once", () -> Collections.frequency(shown(), "Hello there") == 1);
        assertTrue(ChannelTests.find(chat.findViewById(R.id.recyclerViewChat), R.id.ch_progress_sending_message).isEmpty());

        // Start makes the list show "Mina is typing…"; after stop and a reply, the reply must be
        // shown and the indicator gone.
        ChannelServer.managerTypes(chatId, "Mina", "start");
        TestUtil.waitFor("typing shown", () -> shown().contains("Mina is typing…"));
        ChannelServer.managerTypes(chatId, "Mina", "stop");
        ChannelServer.managerWrites(chatId, "Mina", "How can I help?");
        TestUtil.waitFor("reply shown", () -> shown().contains("How can I help?") && !shown().contains("Mina is typing…"));
    }

    @Test
    public void emptyTextIsNotSentAndFailedSendIsResent() {
        chat = startChat();
        send("   ");
        assertTrue(ChannelServer.chats().isEmpty());

        // With messages refused, the chat is still created, which chatId waits for, but the
        // message fails and shows a resend button.
        ChannelServer.refuseMessages(true);
        send("Are you there?");
        String chatId = chatId();
        TestUtil.waitFor("failed", () -> !ChannelTests.find(chat.findViewById(R.id.recyclerViewChat), R.id.ch_button_message_resend).isEmpty());
        assertTrue(ChannelServer.messages(chatId).isEmpty());

        ChannelServer.refuseMessages(false);
        // Resend asks for confirmation first; after the positive button the text must reach the
        // server once and be shown once, not as both a failed and a sent copy.
        ChannelTests.find(chat.findViewById(R.id.recyclerViewChat), R.id.ch_button_message_resend).get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor("resent", () -> ChannelServer.messages(chatId).size() == 1);
        TestUtil.waitFor("shown once", () -> Collections.frequency(shown(), "Are you there?") == 1);
    }

    @Test
    public void textSentWhileTheSocketIsDownGoesOnceItIsBack() {
        chat = startChat();
        send("first");
        String chatId = chatId();
        TestUtil.waitFor("joined", () -> ChannelServer.joinedChats().contains(chatId));

        // Refusing the socket drops it; text sent while DISCONNECTED must be held and reach the
        // server exactly once after reconnecting.
        ChannelServer.refuseSocket(true);
        TestUtil.waitFor("socket down", () -> SocketStore.get().socketState.get() == SocketStatus.DISCONNECTED);
        send("second");
        ChannelServer.refuseSocket(false);
        // The plugin reopens a dropped socket after a pause (3 s) of the main looper's clock, which
        // Robolectric moves only when told.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TestUtil.waitFor("sent after reconnecting", () -> ChannelServer.messages(chatId).size() == 2);
        TestUtil.waitFor("both shown", () -> shown().contains("first") && Collections.frequency(shown(), "second") == 1);
    }
}
