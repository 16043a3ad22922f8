/*
 * Tests the loan screens and the remittance entry with Robolectric against the in-memory
 * KmallBackend. Each test starts from a reset back end and from "vn" stored as both nation and
 * language in the "KMALL" preferences. Loaded URLs are read from the WebView shadow. Form posts
 * are read through PostingWebView, which reports them as "url body".
 */
package allelin.kmall.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.gme.GmeActivity;
import allelin.kmall.loan.LoanServiceActivity;
import allelin.kmall.main.MainScreenTest;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.SsoAES256Util;
import allelin.kmall.vo.ContentInfoVo;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class LoanTest {

    /**
     * The same "KMALL" preferences file the app reads, so values written here reach the activities
     * under test.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        // start() is called before reset() in every test; reset() then clears users, codes and
        // recorded queries left by the previous test.
        KmallBackend.start();
        KmallBackend.reset();
        // commit() writes at once, so nation and language are in place before any activity is
        // built.
        pref.edit().putString("nation", "vn").putString("language", "vn").commit();
    }

    /** The main screen's loan tile: MainFragment stores the nation's LOAN page (getContentUrl), and Loan opens it. */
    @Test
    public void loanPageOpensOnTheStoredContentUrl() {
        // The URL is registered under "kr", and the loaded URL is expected to carry "?nation=kr"
        // appended to it.
        KmallBackend.setContentUrl("kr", "LOAN", "https://loan.app-host.example/apply");
        KmallMainActivity main = MainScreenTest.openMain(pref);
        TextView tile = main.findViewById(R.id.tvTapLoan);
        // Polls until the tile shows the loan label, so the click below does not hit a tile that
        // has not loaded yet.
        TestUtil.waitFor("the loan tile", () -> main.getString(R.string.main_loan).contentEquals(tile.getText()));
        main.findViewById(R.id.lyTapLoan).performClick();
        // Runs the main-thread tasks queued by the tab click before the loan entry is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.lyLoan).performClick();
        // The Intent that the main activity started is replayed to build the loan activity the way
        // the app would start it.
        LoanServiceActivity loan = Robolectric.buildActivity(LoanServiceActivity.class, TestUtil.nextStarted(main)).setup().get();
        WebView page = loan.findViewById(R.id.wvShopping);
        assertEquals("https://loan.app-host.example/apply?nation=kr", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withoutAContentUrlTheDefaultLoanPageOpens() {
        // An empty Intent and a back end with no LOAN content give the default page.
        LoanServiceActivity loan = Robolectric.buildActivity(LoanServiceActivity.class, new Intent()).setup().get();
        WebView page = loan.findViewById(R.id.wvShopping);
        assertEquals("https://www.app-host.example/loan", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void savedLoanServiceInfoKeepsItsStatus() {
        new PrefUtil(RuntimeEnvironment.getApplication()).setLoanServiceInfo(new ContentInfoVo("https://loan.app-host.example/apply", "Y"));
        assertEquals("Y", pref.getString("loan_service_status", null));
    }

    /** LoanFragment's REMITTANCE entry (AppUtil.openGmeActivity): the partner page, posted encrypted. */
    @Test
    public void remittancePostsTheEncryptedLanguage() {
        GmeActivity gme = Robolectric.buildActivity(GmeActivity.class, new Intent()).setup().get();
        // split with a limit of 2 cuts only at the first space, so an encrypted body that contains
        // spaces stays whole in posted[1].
        String[] posted = PostingWebView.posted(gme.findViewById(R.id.wvGme)).split(" ", 2);
        assertEquals("https://online.gmeremit.com/partner/kmall", posted[0]);
        // Decrypting gives the JSON with langCode taken from the "language" preference set in
        // setUp.
        assertEquals("{\"langCode\":\"vn\"}", SsoAES256Util.decrypt(posted[1]));
    }
}
