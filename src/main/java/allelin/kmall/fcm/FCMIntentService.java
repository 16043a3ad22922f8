/*
 * Turns each incoming Firebase Cloud Messaging data message into a status-bar notification, a
 * screen started directly, or nothing at all, depending on the payload's "location" field.
 * onMessageReceived reads the data map and drops messages from one provider. It passes "NOTI"
 * messages to handlePushNoti, which posts through addNotification and, for popups, also starts
 * openPopUp. Charge-result locations start a result screen at once and return, while every other
 * location falls through to one notification built at the end of onMessageReceived. The pref field
 * is assigned inside onMessageReceived before any helper reads it, so the helpers depend on that
 * call order.
 */
package allelin.kmall.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import allelin.kmall.ChargeWaitActivity;
import allelin.kmall.FriendActivity;
import allelin.kmall.GiftActivity;
import allelin.kmall.InterCallChargeActivity;
import allelin.kmall.KmallMainActivity;
import allelin.kmall.NoticeActivity;
import allelin.kmall.PpsActivity;
import allelin.kmall.R;
import allelin.kmall.dialog.ChargeCashActivity;
import allelin.kmall.dialog.ChargeFailInterActivity;
import allelin.kmall.dialog.ChargeFailPpsActivity;
import allelin.kmall.dialog.ChargeFailTopupActivity;
import allelin.kmall.dialog.ChargeSuccessActivity;
import allelin.kmall.dialog.ChargeSuccessNonMemberActivity;
import allelin.kmall.dialog.ChargeSuccessTopupActivity;
import allelin.kmall.dialog.PushNotiActivity;
import allelin.kmall.friend.FriendChattingActivity;
import allelin.kmall.friend.MyService;
import allelin.kmall.util.AllelinUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class FCMIntentService extends FirebaseMessagingService {

    /**
     * Tag shared by every Log.d call in this class.
     */
    private static final String TAG = "MyGcmListenerService";

    /**
     * Location names matching the string literals that onMessageReceived compares against; the
     * branches use the literals directly, so editing a constant alone changes no routing.
     */
    private static final String PUSH_FRIEND_MAIN = "friend";
    private static final String PUSH_FRIEND_CHAT = "chat";
    private static final String PUSH_FRIEND_REPLY = "reply";
    private static final String PUSH_NOTICE_MAIN = "notice";
    private static final String PUSH_NOTICE_AGENT = "agent";
    private static final String PUSH_GIFT = "gift";
    private static final String PUSH_PPS = "pps";
    private static final String PUSH_INTER = "inter";
    private static final String PUSH_NORMAL = "normal";

    /**
     * Handle to the "KMALL" preferences file. It is assigned on every onMessageReceived call and
     * read there and in sendNotification and addNotification, so it stays null until the first
     * message arrives.
     */
    public SharedPreferences pref;

    @Override
    public void onCreate(){
        super.onCreate();
    }

    /** Keeps the push token under "token", where the callers read it to send as device_token / ut_device_token. */
    @Override
    public void onNewToken(String token) {
        // commit writes synchronously, so the token is stored before the callback returns rather
        // than at some later point as apply would do.
        getSharedPreferences("KMALL", Context.MODE_PRIVATE).edit().putString("token", token).commit();
    }

    /**
     * Checks run in a fixed order: the provider filter, then NOTI handling, then language setup,
     * then the location chain. Every location comparison is case-insensitive, so "Chat" and "CHAT"
     * route the same way.
     */
    @Override
    public void onMessageReceived(RemoteMessage message){
        // Only the data payload is read; any notification payload on the message is not consulted
        // here.
        Map<String, String> data = message.getData();

        System.out.println("받음 ");
        String msg=data.get("msg");
        String location=data.get("location");

        // A missing msg or location becomes the empty string, so the equalsIgnoreCase calls below
        // never run on null. An empty location matches no branch and falls through to the default
        // notification, which opens KmallMainActivity.
        if(msg==null){ msg=""; }
        if(location==null){ location=""; }

        Log.d(TAG, "Message: " + msg);
        Log.d(TAG, "location: " + location);

        // 결제 정보(pin 등)가 포함될 수 있으므로 키만 기록
        Log.d(TAG, "data: " + data.keySet());
        Log.d(TAG, "img: " + data.get("img"));

        String title=data.get("title");
        // Assigned before the NOTI check because addNotification reads pref on that path; moving
        // this line below the return would leave pref null there.
        pref = getApplicationContext().getSharedPreferences("KMALL", Context.MODE_PRIVATE);

        // The constant sits on the left of the comparison, so a payload with no "provider" key
        // yields false instead of throwing.
        if ("Channel.io".equalsIgnoreCase(data.get("provider"))) {
            // Channel.io 푸시는 처리하지 않음
            return;
        }

        // NOTI messages skip the language setup and the location chain. A ClassNotFoundException
        // caused by an unknown app_link is caught and logged, and no notification is posted for
        // that message.
        if (location.equalsIgnoreCase("NOTI")) {
            try {
                handlePushNoti(data);
            } catch(ClassNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        // Runs before the getResources().getString calls for pps and inter, so whatever
        // AllelinUtil.setLanguage changes on the context applies to those strings.
        AllelinUtil.setLanguage(getApplicationContext());

        //현재 위치 Intent 로 받기
        Intent intent= new Intent(this, KmallMainActivity.class);
        // intent starts out pointing at KmallMainActivity, and each matching branch replaces it.
        // The reply and chat branches return early when their preference is false; both
        // preferences default to true, so a missing setting still shows the notification.
        if (location.equalsIgnoreCase("reply")) {
            if (!pref.getBoolean("PREF_FRIEND_SETTING_REPLY_PUSH", true)) {
                return;
            }
            intent= new Intent(this, FriendActivity.class);
        } else if (location.equalsIgnoreCase("chat")) {

            // MyService is started whenever a non-empty profile_idx is stored. Because this
            // happens before the chat-push preference check, it also runs when chat notifications
            // are turned off.
            if(!(pref.getString("profile_idx","").equalsIgnoreCase(""))) {

                Intent myService = new Intent(getApplicationContext(), MyService.class);
                getApplicationContext().startService(myService);


            }


            if (!pref.getBoolean("PREF_FRIEND_SETTING_CHAT_PUSH", true)) {
                return;
            }
            intent= new Intent(this, FriendChattingActivity.class);
        } else if (location.equalsIgnoreCase("friend")) {
            intent= new Intent(this, FriendActivity.class);
        } else if (location.equalsIgnoreCase("notice")) {
            intent= new Intent(this, NoticeActivity.class);
        } else if (location.equalsIgnoreCase("agent")) {
            intent= new Intent(this, KmallMainActivity.class);
        } else if (location.equalsIgnoreCase("gift")) {
            intent= new Intent(this, GiftActivity.class);
        } else if (location.equalsIgnoreCase("pps")) {
            intent= new Intent(this, PpsActivity.class);
            // For pps and inter, the message text sent by the server is replaced with a fixed
            // localized string.
            msg = getResources().getString(R.string.cash_charge_complete_pps);
        } else if (location.equalsIgnoreCase("inter")) {
            intent= new Intent(this, InterCallChargeActivity.class);
            msg = getResources().getString(R.string.cash_charge_complete_inter);
        } else if (location.equalsIgnoreCase("result")) {
            // 결과 핸들러
            String charge_type = data.get("charge_type");
            // From here on charge_type decides the result screen; this branch and the topup and
            // inter branches below start an Activity instead of posting a notification.
            Log.d(TAG, "charge_type : "+charge_type);

            // 캐시 충전 성공 처리
            if (charge_type.equalsIgnoreCase("success_cash")) {
                System.out.println("여기 와야지 ???????????????");
                // success_cash starts ChargeCashActivity with only three extras and returns. It
                // therefore skips the is_charging reset and the ChargeWaitActivity finish done
                // further down.
                Intent intent2 = new Intent(FCMIntentService.this, ChargeCashActivity.class);
                intent2.putExtra("charge_amount", data.get("charge_amount"));
                intent2.putExtra("remain_cash", data.get("remain_cash"));
                intent2.putExtra("path", data.get("path"));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                return;
            }

            // The editor is committed only in the success_pps, success_inter and fail_pps cases,
            // which clear the in-progress charging flag.
            SharedPreferences.Editor edit = pref.edit();
            String phone_no = data.get("phone_no");
            String card_name = data.get("card_name");
            String charge_amount = data.get("charge_amount");
            String success_amount = data.get("success_amount");
            String use_cash = data.get("use_cash");
            String user_cash = data.get("remain_cash");
            String card_price = data.get("card_price");
            String result_code = data.get("result_code");
            String work_type = data.get("work_type");
            String card_type = data.get("card_type");

            // cashback falls back to the empty string so its extra is never null; the other fields
            // are passed as null when their key is absent.
            String cashback = data.get("cashback") != null ? data.get("cashback") : "";

            // shopping_point stays 0 when the key is absent or not an integer. For example, "150"
            // gives 150, while "15a" throws NumberFormatException, which is logged, and the value
            // stays 0.
            int shopping_point = 0;
            if(data.containsKey("shopping_point")){
                try {
                    shopping_point = Integer.parseInt(data.get("shopping_point"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // The expiry date defaults to the empty string when the key is absent.
            String shopping_point_expr_date = "";

            if(!data.containsKey("shopping_point_expr_date")){
                shopping_point_expr_date = "";
            } else {
                shopping_point_expr_date = data.get("shopping_point_expr_date");
            }
            System.out.println("ok receive");
            System.out.println("result_code " + result_code);
            System.out.println("card_type " + card_type);
            System.out.println("쇼핑 포인트: " + shopping_point);
            System.out.println("쇼핑 포인트 유효기간: " + shopping_point_expr_date);

            // The three charge_type checks are separate ifs. A value matching none of them leaves
            // intent on KmallMainActivity, which is then started with the same charge extras.
            if(charge_type.equalsIgnoreCase("fail_inter")){
                intent = new Intent(FCMIntentService.this, ChargeFailInterActivity.class);
            }
            if(charge_type.equalsIgnoreCase("success_pps") || charge_type.equalsIgnoreCase("success_inter")){
                // A member result needs user_id to be present, non-empty and not the literal text
                // "null". For example, user_id "null" or a missing key routes to
                // ChargeSuccessNonMemberActivity.
                if(data.get("user_id")!=null && !(data.get("user_id").equalsIgnoreCase("") || data.get("user_id").equalsIgnoreCase("null"))){
                    intent = new Intent(FCMIntentService.this, ChargeSuccessActivity.class);
                } else {
                    intent = new Intent(FCMIntentService.this, ChargeSuccessNonMemberActivity.class);
                }
                //푸시가 오면 현재 진행중인 충전 상태를 해제함
                edit.putBoolean("is_charging", false);
                edit.commit();
            }
            // fail_pps adds work_type and errorMessage before the shared extras below are appended
            // to the same intent.
            if(charge_type.equalsIgnoreCase("fail_pps")){
                intent = new Intent(FCMIntentService.this, ChargeFailPpsActivity.class);
                intent.putExtra("work_type", data.get("work_type"));
                intent.putExtra("errorMessage", data.get("errorMessage"));
                System.out.println("띄워야지?");
                edit.putBoolean("is_charging", false);
                edit.commit();
            }
            // FLAG_ACTIVITY_NEW_TASK is required to start an Activity from a Service context,
            // which has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("charge_type", charge_type);
            intent.putExtra("phone_no", phone_no);
            intent.putExtra("card_name", card_name);
            intent.putExtra("charge_amount", charge_amount);
            intent.putExtra("use_cash", use_cash);
            intent.putExtra("remain_cash", user_cash);
            intent.putExtra("card_price", card_price);
            intent.putExtra("result_code", result_code);
            intent.putExtra("card_type", card_type);
            intent.putExtra("cashback", cashback);
            intent.putExtra("shopping_point", shopping_point);
            intent.putExtra("shopping_point_expr_date", shopping_point_expr_date);
            System.out.println("띄워  " + charge_type);
            boolean is_charging = pref.getBoolean("is_charging", false);
            System.out.println("띄워야지?");
            startActivity(intent);

            // After the result screen is started, an active ChargeWaitActivity is closed through
            // its static fa reference, so the waiting screen does not remain behind the result.
            if(ChargeWaitActivity.is_active){
                ChargeWaitActivity.fa.finish();
            }

            return;

        } else if (location.equalsIgnoreCase("result_topup")) {
            // 탑업 충전 결과 푸시
            String charge_type = data.get("charge_type");
            // success_topup and fail_topup each choose their own screen. Any other charge_type
            // keeps KmallMainActivity and still receives every extra below.
            if(charge_type.equalsIgnoreCase("success_topup")){
                System.out.println("이리 와써  " + charge_type);
                intent = new Intent(FCMIntentService.this, ChargeSuccessTopupActivity.class);
                intent.putExtra("result_code", data.get("result_code"));
            }
            if(charge_type.equalsIgnoreCase("fail_topup")) {
                System.out.println("이리 와써  " + charge_type);
                System.out.println("이리 와써  " + data.keySet());

                intent = new Intent(FCMIntentService.this, ChargeFailTopupActivity.class);
                intent.putExtra("result_code", data.get("result_code"));
                intent.putExtra("errorMessage", data.get("errorMessage"));

            }
            // Hyphens are removed from the phone number, so "12-34-56" becomes "123456".
            String phone_no = data.get("phone_no").replaceAll("-", "");
            String category_code = data.get("category_code");
            String charge_amount = data.get("charge_amount");
            String topup_nation = data.get("topup_nation");
            String pay_type = data.get("pay_type");
            String is_bonus = data.get("is_bonus");
            String bonus_amount = data.get("bonus_amount");
            String result_code = data.get("result_code");
            String sn = data.get("sn");
            String pin = data.get("pin");
            String telecom_name = data.get("telecom_name");

            int shopping_point = 0;
            if(data.containsKey("shopping_point")){
                try {
                    shopping_point = Integer.parseInt(data.get("shopping_point"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Like the result branch, an absent expiry date becomes the empty string and an absent
            // or non-numeric shopping_point becomes 0.
            String shopping_point_expr_date = "";
            if(data.containsKey("shopping_point_expr_date")){
                shopping_point_expr_date = data.get("shopping_point_expr_date");
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("charge_type", charge_type);
            intent.putExtra("phone_no", phone_no);
            intent.putExtra("category_code", category_code);
            intent.putExtra("charge_amount", charge_amount);
            intent.putExtra("topup_nation", topup_nation);
            intent.putExtra("pay_type", pay_type);
            intent.putExtra("is_bonus", is_bonus);
            intent.putExtra("bonus_amount", bonus_amount);
            intent.putExtra("result_code", result_code);
            intent.putExtra("sn", sn);
            intent.putExtra("pin", pin);
            intent.putExtra("telecom_name", telecom_name);
            intent.putExtra("shopping_point", shopping_point);
            intent.putExtra("shopping_point_expr_date", shopping_point_expr_date);

            startActivity(intent);
            return;
        }
        // Here charge_type carries a result code: "1000" and "0000" count as success, and any
        // other value opens ChargeFailInterActivity. The code is passed on as result_code, while
        // the charge_type extra is always the fixed text "inter".
        if (location.equalsIgnoreCase("result_inter")) {
            // 국제전화 충전 처리
            String charge_type = data.get("charge_type");
            String success_inter = data.get("success_inter");
            System.out.println("charge_type " + charge_type);
            if (charge_type.equalsIgnoreCase("1000") || charge_type.equalsIgnoreCase("0000")) {
                Intent intent2;

                int shopping_point = 0;
                if(data.containsKey("shopping_point")){
                    try {
                        shopping_point = Integer.parseInt(data.get("shopping_point"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                String shopping_point_expr_date = "";
                if(data.containsKey("shopping_point_expr_date")){
                    shopping_point_expr_date = data.get("shopping_point_expr_date");
                } else {
                    shopping_point_expr_date = "";
                }

                intent2 = new Intent(FCMIntentService.this, ChargeSuccessActivity.class);

                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("charge_type", "inter");
                intent2.putExtra("phone_no", data.get("phone_no"));
                intent2.putExtra("success_cnt", data.get("success_cnt"));
                intent2.putExtra("card_name", data.get("card_name"));
                // Amounts go through AllelinUtil.getCurrencyFormatWithWon before they are put in
                // the extras, whereas the result branch passes the raw strings.
                intent2.putExtra("charge_amount", AllelinUtil.getCurrencyFormatWithWon(data.get("charge_amount")));
                intent2.putExtra("use_cash", AllelinUtil.getCurrencyFormatWithWon(data.get("use_cash")));
                intent2.putExtra("remain_cash", AllelinUtil.getCurrencyFormatWithWon(data.get("remain_cash")));
                intent2.putExtra("card_price", data.get("card_price"));
                intent2.putExtra("result_code", charge_type);
                intent2.putExtra("shopping_point", shopping_point);
                intent2.putExtra("shopping_point_expr_date", shopping_point_expr_date);
                startActivity(intent2);
            } else {
                Intent intent2 = new Intent(FCMIntentService.this, ChargeFailInterActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("charge_type", "inter");
                intent2.putExtra("phone_no", data.get("phone_no"));
                intent2.putExtra("card_name", data.get("card_name"));
                intent2.putExtra("charge_amount", AllelinUtil.getCurrencyFormatWithWon(data.get("charge_amount")));
                intent2.putExtra("use_cash", AllelinUtil.getCurrencyFormatWithWon(data.get("use_cash")));
                intent2.putExtra("remain_cash", AllelinUtil.getCurrencyFormatWithWon(data.get("remain_cash")));
                // The failure screen always receives card_price "0" rather than the payload value.
                intent2.putExtra("card_price", "0");
                intent2.putExtra("result_code", charge_type);
                startActivity(intent2);
            }
            return;
        }

        // Only locations not handled above reach this point. Tapping the resulting notification
        // opens the chosen Activity with CLEAR_TOP, through a one-shot PendingIntent with request
        // code 0.
        System.out.println("location " + location);

        //푸쉬 알림을 설정
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //Pending Intent 설정
        PendingIntent pendingIntent= PendingIntent.getActivity(this,
                0 /*Request code*/, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //Notification builder
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle("K mall")
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // Full defaults (sound, vibration, lights) are applied only when both is_sound and
        // is_vibrate are true, each defaulting to true. If either is false, the builder keeps just
        // the explicit sound set above.
        if(pref.getBoolean("is_sound", true) && pref.getBoolean("is_vibrate", true)) {
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O onward a notification needs a channel. Creating a channel with an id that
        // already exists does not reset user settings, so repeating this call on every message is
        // harmless.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("kmall_push_channel", "Kmall", NotificationManager.IMPORTANCE_DEFAULT));
            notificationBuilder.setChannelId("kmall_push_channel");
        }

        // With the fixed id 0, each notification replaces the previous one, including those posted
        // by addNotification, which also uses id 0.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

        // When FriendActivity reports itself active, it is asked to refresh through its static
        // updateMyActivity, which is given a fixed string.
        if(FriendActivity.isActive){
            FriendActivity.updateMyActivity(getApplicationContext(), "hihihihi");
        }

    }
    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        // Reads pref, so it may run only after onMessageReceived has assigned it. It uses the same
        // request code 0 and notification id 0, so its notification replaces one shown by
        // onMessageReceived.
        Intent intent = new Intent(this, KmallMainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("GCM Message")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        if(pref.getBoolean("is_sound", true) && pref.getBoolean("is_vibrate", true)) {
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
    /**
     * Only the "GENERAL" and "POPUP" add_type values do anything; a missing or other value is
     * ignored. POPUP starts the popup screen first and then posts the same notification as
     * GENERAL.
     */
    private void handlePushNoti(Map<String, String> data) throws ClassNotFoundException {
        String add_type = data.get("add_type");
        if(add_type == null) return ;

        switch (add_type) {
        case "GENERAL":
            addNotification(data);
            break;
        case "POPUP":
            openPopUp(data);
            addNotification(data);
            break;
        }
    }


    /**
     * The tap target depends on link_type. "ALLIANCE" opens web_link through ACTION_VIEW,
     * "SHOPPING" forces app_link to the shopping activity's class name, and any other value loads
     * app_link as a fully qualified class name by reflection. A ClassNotFoundException from that
     * lookup propagates up to handlePushNoti.
     */
    @SuppressLint("LongLogTag")
    private void addNotification(Map<String, String> data) throws ClassNotFoundException {
        String title = data.get("title");
        String text_content = data.get("text_content");
        String image = data.get("image");
        String link_type = data.get("link_type");
        String app_link = data.get("app_link");
        String web_link = data.get("web_link");
        // img_url stays empty unless the payload names an image. An empty value means the plain
        // builder below is posted without the big-picture style.
        String img_url = "";

        // 앱 내부 링크가 아래와 같이 링크명일 경우 실제 액티비티의 Full package로 변환되도록 함.
        // 공지사항 이미지 URL 적용
        if(image != null && !image.isEmpty()) {
           img_url = "https://push-assets.example:8444/pdsapp/km/img/notice/" + image;
        }

        Intent intent = null;
        if (link_type.equals("ALLIANCE")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(web_link));
        } else if(link_type.equals("SHOPPING")) {
            app_link = "allelin.kmall.shopping.ShoppingActivity";
        }

        if(!link_type.equals("ALLIANCE")) {
            // Class.forName needs the exact fully qualified name, such as
            // "allelin.kmall.PpsActivity"; a short name like "PpsActivity" throws
            // ClassNotFoundException.
            Class<?> cls = Class.forName(app_link);
            intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Extras are added only for the listed targets. The PPS and international-call screens
            // get the phone number from AllelinUtil.getPhoneNumberWithBar, GiftActivity2 gets
            // is_gift false and the stored nation defaulting to "kr", and the shopping screen gets
            // login_required and web_link as initial_url. Any other class gets no extras.
            switch (app_link) {
                case "allelin.kmall.PpsActivity":
                case "allelin.kmall.InterCallChargeActivity":
                    String myPhoneNo = AllelinUtil.getPhoneNumberWithBar(this);
                    intent.putExtra("phone_no", myPhoneNo);
                    break;
                case "allelin.kmall.GiftActivity2":
                    intent.putExtra("is_gift", false);
                    intent.putExtra("topup_nation", pref.getString("nation", "kr"));
                    break;

                case "allelin.kmall.shopping.ShoppingActivity":
                    intent.putExtra("login_required", true);
                    intent.putExtra("initial_url", web_link);
                    break;

            }
        }

        if(intent == null) return ;

        // Same request code 0 and FLAG_ONE_SHOT as the default notification in onMessageReceived.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(text_content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text_content))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Same rule as in onMessageReceived: full defaults only when both sound and vibration
        // preferences are true.
        if(pref.getBoolean("is_sound", true) && pref.getBoolean("is_vibrate", true)) {
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        }
        @SuppressLint("WrongConstant")
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);

        // Oreo 이상 채널 설정
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same channel id as onMessageReceived, so both paths share one channel in
            // the system settings.
            CharSequence name = "Kmall";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel("kmall_push_channel", name, importance);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this points;
            notificationManager.createNotificationChannel(mChannel);

            mBuilder.setChannelId("kmall_push_channel");
        }

        // 큰 이미지 알림 처리
        if(img_url != null && !img_url.equalsIgnoreCase("")) {
            // Constructing the style with mBuilder attaches it to that builder, replacing the
            // BigTextStyle set earlier; calling build on the style builds the builder's
            // notification.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(mBuilder);

            try {
                // Get large bitmap from URI and update big picture style.
                InputStream in = (InputStream) new URL(img_url).getContent();
                Bitmap old = BitmapFactory.decodeStream(in);
                bigPictureStyle.bigPicture(old).setBigContentTitle(title).setSummaryText(text_content);
            }catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            NotificationManagerCompat mNotificationManagerCompat = NotificationManagerCompat.from(this);
            // Posted with id 0, so it replaces any earlier notification from this service.
            mNotificationManagerCompat.notify(0, bigPictureStyle.build());

        } else {
            NotificationManagerCompat mNotificationManagerCompat = NotificationManagerCompat.from(this);
            mNotificationManagerCompat.notify(0, mBuilder.build());
        }


    }

    /**
     * Starts PushNotiActivity as a new task and passes the raw link fields, leaving link handling
     * to that screen. The image URL is built by plain concatenation with whatever "image" value
     * the payload holds.
     */
    private void openPopUp(Map<String, String> data) {
        String title = data.get("title");
        String text_content = data.get("text_content");

        String img_url = "https://push-assets.example:8444/pdsapp/km/img/notice/" + data.get("image");
        String link_type = data.get("link_type");
        String app_link = data.get("app_link");
        String web_link = data.get("web_link");

        Intent intent = new Intent(this, PushNotiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("title", title);
        intent.putExtra("text_content", text_content);
        intent.putExtra("img_url", img_url);
        intent.putExtra("link_type", link_type);
        intent.putExtra("app_link", app_link);
        intent.putExtra("web_link", web_link);

        startActivity(intent);
    }
}
