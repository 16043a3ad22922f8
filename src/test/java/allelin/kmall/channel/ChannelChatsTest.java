/*
 * Covers the chat lists: the lounge preview, the full list screen, removing a chat by long press,
 * and paging older messages inside a chat. The helper chatWith creates each chat through the
 * screens and returns its server id, so the data is built the way a user would build it. The first
 * test shuts the plugin down after creating its chats, so the lounge it then checks is a new one
 * that loads them from the server.
 */
package allelin.kmall.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import allelin.kmall.TestUtil;
import channel.ChannelServer;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat3.ChatActivity;
import com.dordavel.channel.plugin.android.activity.chats.ChatsActivity;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.store2.ChatStore;
import com.dordavel.channel.plugin.android.store2.InAppPushStore;
import com.dordavel.channel.plugin.android.store2.UserChatStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelChatsTest {

    @Before
    public void setUp() {
        ChannelTests.startServers();
    }

    @After
    public void tearDown() {
        ChannelTests.close();
    }

    /** Starts a chat from the lounge, sends the text and goes back; returns the chat's id. */
    private static String chatWith(LoungeActivity lounge, String text) {
        // The new chat is read at index before, so this relies on the server listing chats in the
        // order they were created.
        int before = ChannelServer.chats().size();
        lounge.findViewById(R.id.buttonLoungePreviewChatStartWelcome).performClick();
        ChatActivity chat = ChannelTests.next(lounge, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.ch_edit_chat_input)).setText(text);
        chat.findViewById(R.id.ch_button_chat_send).performClick();
        // Waits for the chat and its one message, so the screen is finished only after the send
        // reached the server.
        TestUtil.waitFor("the chat on the server", () -> ChannelServer.chats().size() == before + 1
            && ChannelServer.messages(ChannelServer.chats().get(before).get("id").getAsString()).size() == 1);
        // Finishing returns to the lounge, whose start button the next chatWith call clicks again.
        chat.finish();
        return ChannelServer.chats().get(before).get("id").getAsString();
    }

    @Test
    public void chatsLoadInTheLoungeAndTheListAndARemovedChatLeavesIt() {
        LoungeActivity lounge = ChannelTests.openLounge();
        String first = chatWith(lounge, "Where is my ticket?");
        String second = chatWith(lounge, "Can I change the date?");
        // Shutting down here means the new lounge below must load both chats from the server.
        ChannelTests.close();

        lounge = ChannelTests.openLounge();
        View preview = lounge.findViewById(R.id.recyclerLoungePreviewChat);
        TestUtil.waitFor("the chats in the lounge", () -> ChannelTests.texts(preview).contains("Where is my ticket?")
            && ChannelTests.texts(preview).contains("Can I change the date?"));

        TextView seeMore = lounge.findViewById(R.id.textLoungeSeeMoreChats);
        // The see-more label counts the chats: two chats give "See all 2 chats".
        TestUtil.waitFor("the count of chats", () -> ChannelTests.texts(seeMore).contains("See all 2 chats"));
        // No in-app push covers the open lounge.
        ChannelServer.managerWrites(second, "Mina", "Yes, for a fee.");
        // The reply must reach the user chat store even though no push is raised for it.
        TestUtil.waitFor("the reply", () -> "Yes, for a fee.".equals(UserChatStore.get().messages.get(second).getMessage()));
        assertNull(InAppPushStore.get().inAppPushItem.get());
        seeMore.performClick();
        ChatsActivity chats = ChannelTests.next(lounge, ChatsActivity.class);
        ViewGroup list = chats.findViewById(R.id.recyclerViewChats);
        TestUtil.waitFor("the chats in the list", () -> list.getChildCount() == 2);
        // Row order is not assumed: whichever row shows the first chat's text is the one
        // long-pressed.
        View item = ChannelTests.texts(list.getChildAt(0)).contains("Where is my ticket?") ? list.getChildAt(0) : list.getChildAt(1);
        item.performLongClick();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.ch_layout_dialog_buttons);
        // The last button in the long-press dialog removes the chat; the server keeps it with
        // state "removed" while the list drops to one row.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        TestUtil.waitFor("removed", () -> list.getChildCount() == 1);
        assertEquals("removed", ChannelServer.chats().get(0).get("state").getAsString());
        assertEquals(first, ChannelServer.chats().get(0).get("id").getAsString());
        assertFalse(ChannelTests.texts(list).contains("Where is my ticket?"));
    }

    @Test
    public void olderMessagesLoadWhenTheChatIsScrolledToItsTop() {
        LoungeActivity lounge = ChannelTests.openLounge();
        String chatId = chatWith(lounge, "m0");
        // With the user's m0 and the manager's m1 to m34 the chat holds 35 messages.
        for (int i = 1; i < 35; i++) {
            ChannelServer.managerWrites(chatId, "Mina", "m" + i);
        }
        lounge.findViewById(R.id.textLoungeSeeMoreChats).performClick();
        ChatsActivity chats = ChannelTests.next(lounge, ChatsActivity.class);
        ViewGroup list = chats.findViewById(R.id.recyclerViewChats);
        TestUtil.waitFor("the chat in the list", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        ChatActivity chat = ChannelTests.next(chats, ChatActivity.class);
        // Opening the chat loads a page of 30, the newest, so m34 is shown and m0 to m4 are not
        // loaded yet.
        TestUtil.waitFor("the newest page", () -> ChatStore.get().messages.values().size() == 30);
        assertTrue(ChannelTests.texts(chat.findViewById(R.id.recyclerViewChat)).contains("m34"));

        // Scrolling far up reaches the list's top, which loads the remaining 5 older messages for
        // 35 in all.
        chat.findViewById(R.id.recyclerViewChat).scrollBy(0, -100000);
        TestUtil.waitFor("the older page", () -> ChatStore.get().messages.values().size() == 35);
    }
}
