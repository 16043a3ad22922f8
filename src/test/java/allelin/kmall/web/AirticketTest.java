/*
 * Builds AirticketActivity with the nation and phone seeded, a popup notice set in the backend and
 * CALL_PHONE granted. It then checks three things in order: the airline page URL, the notice
 * activity that is started, and that a tel: link is taken over and started as its own intent. The
 * page helper finds the WebView as the last child of layoutContent.
 */
package allelin.kmall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.airticket.AirticketActivity;
import allelin.kmall.airticket.AirticketNoticeActivity;
import backend.Airticket;
import backend.KmallBackend;

/** The legacy air-ticket screen (a manifest entry; nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class AirticketTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        app.getSharedPreferences("KMALL", 0).edit().putString("nation", "vn")
                .putString("phone_no", "01012345678").commit();
        // Granted ahead of building the screen, which later follows a tel: link.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private WebView page(AirticketActivity air) {
        ViewGroup content = air.findViewById(R.id.layoutContent);
        // Relies on the WebView being added to layoutContent after its other children; with three
        // children it returns index 2.
        return (WebView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void pageOpensFromTheSettingAndItsNoticePopsUp() {
        Airticket.setPopupNotice(7, "", "Holiday hours", "Closed on the 1st");
        AirticketActivity air = Robolectric.buildActivity(AirticketActivity.class, new Intent()).setup().get();
        WebView page = page(air);
        // nation_code comes from the seeded "vn" preference.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(
                "http://127.0.0.1:9000/airticket_api/airline/airline.html?clientId=KMALL&nation_code=vn"));
        // The notice intent is read before the tel: link is tried, so it comes off the
        // started-activity queue first.
        Intent notice = TestUtil.nextStarted(air);
        assertEquals(AirticketNoticeActivity.class.getName(), notice.getComponent().getClassName());
        // The index is set as the int 7 but read with getStringExtra, so the screen must put it as
        // a string; joined with the title it reads "7 Holiday hours".
        assertEquals("7 Holiday hours", notice.getStringExtra("notice_idx") + " " + notice.getStringExtra("notice_title"));

        // true means the WebView does not load the link itself; the started intent carries the
        // same tel: URI as its data.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:15880000"));
        assertEquals("tel:15880000", TestUtil.nextStarted(air).getData().toString());
    }
}
