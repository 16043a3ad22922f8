package allelin.kmall.channel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import allelin.kmall.TestUtil;
import allelin.kmall.channelplugin.ChannelPluginUtil;
import backend.KmallBackend;
import channel.ChannelServer;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.store2.SocketStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The plugin's way in for the tests: the app boots it, a screen of the app opens it. */
final class ChannelTests {

    /**
     * Static helpers only; never instantiated.
     */
    private ChannelTests() {
    }

    /**
     * Each server is started, then reset, so one left running from an earlier test starts empty.
     */
    static void startServers() {
        KmallBackend.start();
        KmallBackend.reset();
        ChannelServer.start();
        ChannelServer.reset();
    }

    /** Boots the plugin as the app does, waits for its socket, and opens the lounge from an app screen. */
    static LoungeActivity openLounge() {
        // Boots through the app's own entry point, then waits for boot and a READY socket before
        // anything opens.
        ChannelPluginUtil.bootChannelPlugin(RuntimeEnvironment.getApplication());
        TestUtil.waitFor("boot", () -> GlobalStore.get().bootState.get());
        TestUtil.waitFor("socket", () -> SocketStore.get().socketState.get() == SocketStatus.READY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric this only records the started intent; build turns it into the lounge.
        ChannelIO.open(host);
        Intent intent = TestUtil.nextStarted(host);
        assertEquals(LoungeActivity.class.getName(), intent.getComponent().getClassName());
        return build(LoungeActivity.class, intent);
    }

    /**
     * Every screen built through build, so closeScreens can destroy it. Static, hence shared by
     * all tests until closeScreens empties it.
     */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /** Closes the plugin's screens the test opened (their presenters let go of the stores), then the plugin. */
    static void close() {
        closeScreens();
        ChannelIO.shutdown();
    }

    /** Closes the plugin's screens the test opened; the plugin stays booted. */
    static void closeScreens() {
        for (ActivityController<?> controller : built) {
            // Screens already destroyed are skipped; each one is destroyed at most once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Emptied so close after an earlier closeScreens, as ChannelPushTest does, touches no
        // screen twice.
        built.clear();
    }

    /** Builds the screen the activity started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The last started intent must name type; otherwise the assert fails before anything is
        // built.
        Intent intent = TestUtil.nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    /** The texts the shown views under root read. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A hidden root gives an empty list, and a hidden subtree adds nothing; texts come depth
        // first, in child order.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown views under root with this id. */
    static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        // Same visibility rule as texts: nothing under a hidden view is found.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Clicks the shown view under root that reads this text. */
    static void click(View root, String text) {
        // A matching TextView is clicked and its children aren't searched; its siblings still are,
        // so every matching view is clicked.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
