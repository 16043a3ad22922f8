/*
 * Robolectric tests that drive the main screen's navigation drawer against the local KmallBackend.
 * Each test opens the main screen through MainScreenTest.openMain, taps a drawer row through
 * drawerItem, and checks the Intent that row starts. The language test goes on to build the
 * language screen from that Intent, picks "en", confirms, and checks both the stored preference
 * and the restart through PreActivity. The recommend test checks that the share chooser carries
 * the text seeded in the backend.
 */
package allelin.kmall.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.LanguageActivity;
import allelin.kmall.PreActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {

    /**
     * The "KMALL" preferences in private mode (0). Tests write the app's state here before a
     * screen opens and read it back after.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        // The backend is started before it is reset, because every test below calls its setters
        // before opening any screen.
        KmallBackend.start();
        KmallBackend.reset();
    }

    /** Taps a drawer row of the main screen and returns the screen it starts. */
    static Intent drawerItem(KmallMainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer's row view is found by using its own MenuItem as the view tag, and
        // performClick runs the row's listener as a tap would.
        nav.findViewWithTag(nav.getMenu().findItem(id)).performClick();
        return TestUtil.nextStarted(main);
    }

    @Test
    public void languageItemChangesLanguageAndRestarts() {
        KmallMainActivity main = MainScreenTest.openMain(pref);
        Intent next = drawerItem(main, R.id.nav_language);
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        ListView list = language.findViewById(R.id.lvList);
        // Index of "en" in the language_code array, used as the list row position. This relies on
        // the rows following that array's order.
        int en = Arrays.asList(language.getResources().getStringArray(R.array.language_code)).indexOf("en");
        shadowOf(list).performItemClick(en);
        language.findViewById(R.id.tvConfirm).performClick();
        assertEquals("en", pref.getString("language", ""));
        // Confirming a language does not return to the main screen: the next screen started is
        // PreActivity.
        assertEquals(PreActivity.class.getName(), TestUtil.nextStarted(language).getComponent().getClassName());
    }

    @Test
    public void recommendItemSharesTheServerText() {
        // The text is seeded for nation "kr", the same nation openMain stores in the preferences.
        KmallBackend.setRecommendText("kr", "K mall", "Top up with K mall");
        KmallMainActivity main = MainScreenTest.openMain(pref);
        Intent chooser = drawerItem(main, R.id.nav_recommend);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share Intent in EXTRA_INTENT, and that Intent's EXTRA_TEXT
        // must equal the third argument given to setRecommendText.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Top up with K mall", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
