/*
 * Checks boot and the settings screens. The first test sets the host app's nation preference
 * before boot and expects the plugin key, channel, guest and lounge header that follow, and that
 * the timer store's clock advances. The second turns translation off and picks Japanese, checking
 * the settings store, the saved preferences and the guest on the server.
 */
package allelin.kmall.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import allelin.kmall.TestUtil;
import channel.ChannelServer;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.language.LanguageSettingsActivity;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.activity.settings2.SettingsActivity;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.store2.ChannelStore;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.TimerStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoungeTest {

    @Before
    public void setUp() {
        ChannelTests.startServers();
    }

    @After
    public void tearDown() {
        ChannelTests.close();
    }

    @Test
    public void bootLoadsTheStoresAndOpenShowsTheLoungeWithTheChannel() {
        // Committed before openLounge boots the plugin, so boot already sees nation "vn" and picks
        // the VN plugin key.
        RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0).edit().putString("nation", "vn").commit();
        LoungeActivity lounge = ChannelTests.openLounge();
        assertEquals("YOUR_CHANNEL_PLUGIN_KEY_VN", PluginStore.get().pluginState.get().getKey());
        assertEquals("Channel", ChannelStore.get().channelState.get().getName());
        // The guest in the store must be the one the server saw last during boot.
        assertEquals(ChannelServer.lastGuest().get("id").getAsString(), GuestStore.get().guest.get().getId());
        assertEquals("Channel", ((TextView) lounge.findViewById(R.id.textCompanyLoungeHeader)).getText().toString());
        long now = TimerStore.get().now.get();
        // The timer store's clock must move within 11 seconds of the main looper, which
        // Robolectric advances only when idled like this.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertNotEquals(now, (long) TimerStore.get().now.get());
    }

    @Test
    public void settingsSwitchTheLanguageAndKeepTheSwitches() {
        LoungeActivity lounge = ChannelTests.openLounge();
        lounge.findViewById(R.id.buttonSettings).performClick();
        SettingsActivity settings = ChannelTests.next(lounge, SettingsActivity.class);
        // One tap must leave translation off in both the settings store and the saved preferences.
        settings.findViewById(R.id.switchTranslation).performClick();
        assertFalse(SettingsStore.get().showTranslation.get());
        assertFalse(PrefSupervisor.isEnabledTranslate(settings));

        settings.findViewById(R.id.optionLanguage).performClick();
        LanguageSettingsActivity language = ChannelTests.next(settings, LanguageSettingsActivity.class);
        language.findViewById(R.id.optionLanguageJa).performClick();
        // The locale changes only after a wait; then the server's guest language is "ja" and the
        // saved preference is JAPANESE.
        TestUtil.waitFor("the language", () -> SettingsStore.get().locale.get() == CHLocale.JAPANESE);
        assertEquals("ja", ChannelServer.lastGuest().get("language").getAsString());
        assertEquals(CHLocale.JAPANESE, PrefSupervisor.getPluginLanguage(settings));
    }
}
