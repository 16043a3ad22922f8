package allelin.kmall.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.dialog.ChargeSuccessActivity;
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
        service = Robolectric.buildService(FCMIntentService.class).create().get();
        // As on Android, URL.getContent() gives the body's stream whatever its type (the JDK
        // would hand an image/* body to java.desktop's image producer). Once per JVM.
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test
        }
    }

    @Test
    public void ppsResultPushOpensTheSuccessScreenAndEndsCharging() {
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
        assertEquals("010-9876-5432", phone.getText().toString());
        TextView card = success.findViewById(R.id.tvCardName);
        assertEquals("KT 10000", card.getText().toString());
    }

    @Test
    public void notiPopupPushShowsItsScreenAndImage() {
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
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        // once for the notification, once for the popup
        TestUtil.waitFor("the image", () -> KmallBackend.noticeImageFetches("sale.png") == 2);

        popup.findViewById(R.id.tvPushOpen).performClick();
        assertEquals("allelin.kmall.CashActivity",
                shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newTokenIsKeptForTheServerCalls() {
        service.onNewToken("push-token-1");
        assertEquals("push-token-1", pref.getString("token", ""));
    }
}
