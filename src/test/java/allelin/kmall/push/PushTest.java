/*
 * Robolectric tests of FCMIntentService, which call onMessageReceived and onNewToken directly with
 * built RemoteMessages. setUp resets the backend, stores kim's id, phone, nation and language,
 * creates the service, and installs a URL content handler once per JVM. Tests check which Activity
 * a push starts, read from the application shadow, and what that screen shows. They also check the
 * is_charging flag, the stored token, and, for the remaining locations, the screen each
 * notification's content intent targets.
 */
package allelin.kmall.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import allelin.kmall.FriendActivity;
import allelin.kmall.GiftActivity;
import allelin.kmall.InterCallChargeActivity;
import allelin.kmall.KmallMainActivity;
import allelin.kmall.NoticeActivity;
import allelin.kmall.PpsActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.dialog.ChargeCashActivity;
import allelin.kmall.dialog.ChargeFailInterActivity;
import allelin.kmall.dialog.ChargeFailPpsActivity;
import allelin.kmall.dialog.ChargeFailTopupActivity;
import allelin.kmall.dialog.ChargeSuccessActivity;
import allelin.kmall.dialog.ChargeSuccessNonMemberActivity;
import allelin.kmall.dialog.ChargeSuccessTopupActivity;
import allelin.kmall.dialog.PushNotiActivity;
import allelin.kmall.fcm.FCMIntentService;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("KMALL", 0);
    private FCMIntentService service;

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
        pref.edit().putString("user_id", "kim").putString("phone_no", "01012345678")
                .putString("nation", "kr").putString("language", "kr").commit();
        // A new service instance is created for each test.
        service = Robolectric.buildService(FCMIntentService.class).create().get();
        // As on Android, URL.getContent() gives the body's stream whatever its type (the JDK
        // would hand an image/* body to java.desktop's image producer). Once per JVM.
        try {
            // setContentHandlerFactory throws an Error when called a second time in a JVM, which
            // the catch below absorbs.
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    // Returns the raw body stream for every MIME type.
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test
        }
    }

    @Test
    public void ppsResultPushOpensTheSuccessScreenAndEndsCharging() {
        // Set before the success push, which must clear it.
        pref.edit().putBoolean("is_charging", true).commit();
        service.onMessageReceived(new RemoteMessage.Builder("kmall")
                .addData("location", "result").addData("charge_type", "success_pps")
                .addData("user_id", "kim").addData("phone_no", "010-9876-5432")
                .addData("card_name", "KT 10000").addData("charge_amount", "10000")
                .addData("use_cash", "2000").addData("remain_cash", "3000")
                .addData("card_price", "8000").addData("result_code", "1000").build());

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(pref.getBoolean("is_charging", true));
        ChargeSuccessActivity success =
                Robolectric.buildActivity(ChargeSuccessActivity.class, next).setup().get();
        TextView phone = success.findViewById(R.id.tvPhone);
        // The phone number is shown as it arrived in the push, hyphens included.
        assertEquals("010-9876-5432", phone.getText().toString());
        TextView card = success.findViewById(R.id.tvCardName);
        assertEquals("KT 10000", card.getText().toString());
    }

    @Test
    public void notiPopupPushShowsItsScreenAndImage() {
        // The image is registered so that the backend counts its fetches.
        KmallBackend.addNoticeImage("sale.png");
        service.onMessageReceived(new RemoteMessage.Builder("kmall")
                .addData("location", "NOTI").addData("add_type", "POPUP")
                .addData("title", "Autumn sale").addData("text_content", "Top-ups 5% off")
                .addData("image", "sale.png").addData("link_type", "APP")
                .addData("app_link", "allelin.kmall.CashActivity").build());

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNotiActivity.class.getName(), next.getComponent().getClassName());
        PushNotiActivity popup = Robolectric.buildActivity(PushNotiActivity.class, next).setup().get();
        assertEquals("Autumn sale", ((TextView) popup.findViewById(R.id.tvPushTitle)).getText().toString());
        assertEquals("Top-ups 5% off", ((TextView) popup.findViewById(R.id.tvPushContent)).getText().toString());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The notification carries the fetched image as its big picture.
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        // once for the notification, once for the popup
        TestUtil.waitFor("the image", () -> KmallBackend.noticeImageFetches("sale.png") == 2);

        // The open button starts the class named in app_link.
        popup.findViewById(R.id.tvPushOpen).performClick();
        assertEquals("allelin.kmall.CashActivity",
                shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }

    /** Delivers a push and builds the screen it opens; returns that screen's class name. */
    private String opened(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("kmall");
        // The arguments alternate key and value. An odd count throws at data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        service.onMessageReceived(message.build());
        Intent next = shadowOf(app).getNextStartedActivity();
        try {
            // The started screen is built and set up so that its creation runs against the push
            // data. A class that cannot be found fails the test as an AssertionError.
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void otherResultPushesOpenTheirScreens() {
        pref.edit().putBoolean("is_charging", true).commit();
        assertEquals(ChargeFailPpsActivity.class.getName(), opened("location", "result",
                "charge_type", "fail_pps", "phone_no", "01098765432", "work_type", "1",
                "errorMessage", "The line is not a prepaid line."));
        // A failed PPS result clears is_charging as well.
        assertFalse(pref.getBoolean("is_charging", true));
        assertEquals(ChargeCashActivity.class.getName(), opened("location", "result",
                "charge_type", "success_cash", "charge_amount", "10000", "remain_cash", "10000"));
        assertEquals(ChargeSuccessTopupActivity.class.getName(), opened("location", "result_topup",
                "charge_type", "success_topup", "phone_no", "998-90-1234567", "charge_amount", "5000",
                "topup_nation", "uz", "pin", "1234-5678", "sn", "77", "result_code", "1000",
                "category_code", "VOICE", "pay_type", "CASH", "is_bonus", "N", "bonus_amount", "0"));
        assertEquals(ChargeFailTopupActivity.class.getName(), opened("location", "result_topup",
                "charge_type", "fail_topup", "phone_no", "99890", "errorMessage", "No such number",
                "topup_nation", "UZ", "pay_type", "CASH", "result_code", "8002"));
        // For result_inter, a charge_type of "9000" opens the failure screen.
        assertEquals(ChargeFailInterActivity.class.getName(), opened("location", "result_inter",
                "charge_type", "9000", "phone_no", "01012345678", "charge_amount", "10000",
                "use_cash", "0", "remain_cash", "0"));
    }

    @Test
    public void nonMemberResultPushOpensTheNonMemberScreen() {
        // Same charge_type as the first test, but here is_charging is left unset and no cash is
        // used.
        assertEquals(ChargeSuccessNonMemberActivity.class.getName(), opened("location", "result",
                "charge_type", "success_pps", "phone_no", "010-9876-5432", "card_name", "KT 10000",
                "charge_amount", "10000", "use_cash", "0", "remain_cash", "0",
                "card_price", "10000", "result_code", "1000"));
    }

    @Test
    public void newTokenIsKeptForTheServerCalls() {
        service.onNewToken("push-token-1");
        // The new token is kept in the preferences under "token".
        assertEquals("push-token-1", pref.getString("token", ""));
    }

    @Test
    public void pushesOfOtherLocationsNotifyWithTheirScreen() {
        // Seven locations mapped to their expected screens. Map.of gives no iteration order, and
        // each location is checked on its own.
        Map<String, Class<?>> screens = Map.of("reply", FriendActivity.class, "friend", FriendActivity.class,
                "notice", NoticeActivity.class, "agent", KmallMainActivity.class, "gift", GiftActivity.class,
                "pps", PpsActivity.class, "inter", InterCallChargeActivity.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            service.onMessageReceived(new RemoteMessage.Builder("kmall").addData("location", screen.getKey())
                    .addData("title", "K mall").addData("msg", "News for you").build());
            // Each pass reads the notification posted under id 0, the one the latest push is
            // expected to have set.
            Notification shown = shadowOf(manager).getNotification(0);
            // The location key is the assertion message, so a failure names the location that went
            // wrong.
            assertEquals(screen.getKey(), screen.getValue().getName(),
                    shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
