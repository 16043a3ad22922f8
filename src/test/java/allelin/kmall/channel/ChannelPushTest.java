/*
 * Checks the two popups the plugin draws over the host app's screens: a push bot popup after boot,
 * and an in-app push for a manager's reply while no plugin screen is open. The helper popup finds
 * either among the children of the activity's content view, and tapping one must start the lounge
 * with an intent extra that names what to open.
 */
package allelin.kmall.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import allelin.kmall.TestUtil;
import allelin.kmall.channelplugin.ChannelPluginUtil;
import channel.ChannelServer;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat3.ChatActivity;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.view.popup.InAppPushView;
import com.dordavel.channel.plugin.android.view.popup.PushBotPopupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelPushTest {

    @Before
    public void setUp() {
        ChannelTests.startServers();
    }

    @After
    public void tearDown() {
        ChannelTests.close();
    }

    /** The shown popup of this type over the activity, or null. */
    private static View popup(Activity activity, Class<?> type) {
        // Only direct children of the content view are checked and hidden ones skipped, so a popup
        // that was added but made invisible counts as absent.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (type.isInstance(child) && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void aReachedPushBotShowsItsPopupWhichOpensItsChat() {
        // Added before boot, so the boot that follows can see the push bot.
        ChannelServer.addPushBot("Sunny", "Need a cheaper ticket?", 0);
        ChannelPluginUtil.bootChannelPlugin(RuntimeEnvironment.getApplication());
        // The popup is looked for over this plain activity's content view.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TestUtil.waitFor("boot", () -> GlobalStore.get().bootState.get());
        TestUtil.waitFor("the push bot popup", () -> popup(host, PushBotPopupView.class) != null);
        assertTrue(ChannelTests.texts(popup(host, PushBotPopupView.class)).contains("Need a cheaper ticket?"));

        popup(host, PushBotPopupView.class).performClick();
        // The tap starts an intent marked PUSH_BOT_CHAT; a lounge built from it must go straight
        // on to a chat showing the bot's message.
        Intent intent = TestUtil.nextStarted(host);
        assertEquals("PUSH_BOT_CHAT", intent.getStringExtra("chatContentType"));
        LoungeActivity lounge = Robolectric.buildActivity(LoungeActivity.class, intent).setup().get();
        ChatActivity chat = ChannelTests.next(lounge, ChatActivity.class);
        TestUtil.waitFor("the push bot's message", () -> ChannelTests.texts(chat.findViewById(R.id.recyclerViewChat)).contains("Need a cheaper ticket?"));
    }

    @Test
    public void aNewMessageWhileAnotherScreenIsOnTopShowsAnInAppPush() {
        LoungeActivity lounge = ChannelTests.openLounge();
        lounge.findViewById(R.id.buttonLoungePreviewChatStartWelcome).performClick();
        ChatActivity chat = ChannelTests.next(lounge, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.ch_edit_chat_input)).setText("Is the 9:00 flight full?");
        chat.findViewById(R.id.ch_button_chat_send).performClick();
        TestUtil.waitFor("the chat on the server", () -> !ChannelServer.chats().isEmpty());
        String chatId = ChannelServer.chats().get(0).get("id").getAsString();
        TestUtil.waitFor("the message on the server", () -> ChannelServer.messages(chatId).size() == 1);
        // Closing the plugin's screens but keeping it booted makes the reply arrive while only
        // another screen is shown, the case that raises an in-app push.
        ChannelTests.closeScreens();

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelServer.managerWrites(chatId, "Mina", "It has two seats left.");
        TestUtil.waitFor("the in-app push", () -> popup(other, InAppPushView.class) != null);
        assertTrue(ChannelTests.texts(popup(other, InAppPushView.class)).contains("It has two seats left."));

        popup(other, InAppPushView.class).performClick();
        Intent intent = TestUtil.nextStarted(other);
        // Tapping the push must start the lounge with this chat's id in chatContentId.
        assertEquals(LoungeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(chatId, intent.getStringExtra("chatContentId"));
    }
}
