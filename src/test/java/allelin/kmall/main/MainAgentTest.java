/*
 * Robolectric tests of the agent code, which can be typed on the agent screen, refused when too
 * short, or taken from the install referrer. The referrer path crosses two screens. The agreement
 * screen keeps the referrer's recom_code value under temp_agent_code. The main screen then saves
 * it as agent_code, sends it to the backend, and removes the temporary key. The KMALL preferences
 * carry the code between screens, and the referrer is cleared after each test so it cannot reach
 * the next one.
 */
package allelin.kmall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.android.installreferrer.api.InstallReferrerClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import allelin.kmall.AgreementActivity;
import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.agent.AgentActivity;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class MainAgentTest {

    /**
     * The same preferences file the screens use, opened again for each test instance.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
    }

    @After
    public void noReferrer() {
        InstallReferrerClient.setInstallReferrer(null);
    }

    @Test
    public void agentCodeEnteredIsSaved() {
        KmallMainActivity main = MainScreenTest.openMain(pref);
        // The agent screen is reached through the drawer's nav_code entry of the main screen and
        // built from the started intent.
        Intent next = MainDrawerTest.drawerItem(main, R.id.nav_code);
        AgentActivity agent = Robolectric.buildActivity(AgentActivity.class, next).setup().get();
        ((EditText) agent.findViewById(R.id.etCode)).setText("AG77");
        agent.findViewById(R.id.tvCheck).performClick();
        // The save is asynchronous, so the preference is polled first; the backend user record
        // must then hold the same code.
        TestUtil.waitFor("the saved code", () -> "AG77".equals(pref.getString("agent_code", "")));
        assertEquals("AG77", KmallBackend.user("hong").agentCode);
    }

    @Test
    public void shortAgentCodeIsRefused() {
        AgentActivity agent = Robolectric.buildActivity(AgentActivity.class).setup().get();
        ((EditText) agent.findViewById(R.id.etCode)).setText("AG");
        agent.findViewById(R.id.tvCheck).performClick();
        // The alert is a custom dialog, so its text is read from its dialogContent view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent);
        assertEquals(agent.getString(R.string.agent_alert), message.getText().toString());
    }

    @Test
    public void installReferrerCodeIsSavedByTheMainScreen() {
        // The referrer has several parameters; only the recom_code value is expected to be kept.
        InstallReferrerClient.setInstallReferrer("utm_source=qr&recom_code=QR12");
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // Checking all the agreements and confirming is followed by the code appearing under
        // temp_agent_code.
        agreement.findViewById(R.id.ivCheckAll).performClick();
        agreement.findViewById(R.id.tvConfirm).performClick();
        assertEquals("QR12", pref.getString("temp_agent_code", ""));

        MainScreenTest.openMain(pref);
        TestUtil.waitFor("the QR code saved", () -> "QR12".equals(pref.getString("agent_code", "")));
        assertEquals("QR12", KmallBackend.user("hong").agentCode);
        // Once agent_code is saved, the temporary key is gone.
        assertFalse(pref.contains("temp_agent_code"));
    }
}
