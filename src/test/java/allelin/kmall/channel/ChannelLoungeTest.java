package allelin.kmall.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import allelin.kmall.TestUtil;
import allelin.kmall.channelplugin.ChannelPluginUtil;
import backend.KmallBackend;
import channel.ChannelServer;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.language.LanguageSettingsActivity;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.activity.settings2.SettingsActivity;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoungeTest {

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        ChannelServer.start();
        ChannelServer.reset();
    }

    @After
    public void tearDown() {
        ChannelIO.shutdown();
    }

    @Test
    public void openShowsLoungeAndSettingsSwitchLanguage() {
        ChannelPluginUtil.bootChannelPlugin(RuntimeEnvironment.getApplication());
        TestUtil.waitFor("boot", () -> GlobalStore.get().bootState.get());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelIO.open(host);
        Intent intent = TestUtil.nextStarted(host);
        assertEquals(LoungeActivity.class.getName(), intent.getComponent().getClassName());
        LoungeActivity lounge = Robolectric.buildActivity(LoungeActivity.class, intent).setup().get();
        assertEquals("Channel", ((TextView) lounge.findViewById(R.id.textCompanyLoungeHeader)).getText().toString());

        lounge.findViewById(R.id.buttonSettings).performClick();
        Intent settingsIntent = TestUtil.nextStarted(lounge);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.optionLanguage).performClick();
        Intent languageIntent = TestUtil.nextStarted(settings);
        LanguageSettingsActivity language = Robolectric.buildActivity(LanguageSettingsActivity.class, languageIntent).setup().get();
        language.findViewById(R.id.optionLanguageJa).performClick();
        TestUtil.waitFor("language", () -> SettingsStore.get().locale.get() == CHLocale.JAPANESE);
        assertEquals("ja", ChannelServer.lastGuest().get("language").getAsString());
        assertEquals(CHLocale.JAPANESE, PrefSupervisor.getPluginLanguage(lounge));
    }
}
