/*
 * Provides click listeners that mostly open one screen each through context.startActivity, some
 * with extras taken from preferences. The shopping listener first asks the server for app info
 * when the user is logged in, saves the returned SNS id, and then opens the screen. The recommend
 * listener runs a NetworkSyncTask whose callback is the context itself, so the hosting context
 * must implement AsyncCallBack. All listeners read the context and preferences passed to the
 * constructor only when they are clicked.
 */
package allelin.kmall.holder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import allelin.kmall.CashActivity;
import allelin.kmall.GiftActivity;
import allelin.kmall.GiftActivity2;
import allelin.kmall.channelplugin.ChannelPluginUtil;
import allelin.kmall.InterCallChargeActivity;
import allelin.kmall.PpsActivity;
import allelin.kmall.board.FaqActivity;
import allelin.kmall.call.InterCallActivity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.loan.LoanServiceActivity;
import allelin.kmall.pickup.PickupActivity;
import allelin.kmall.shopping.AirShoppingActivity;
import allelin.kmall.shopping.ShoppingActivity;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.topup.ph.TopupFreeBeeActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RestApiUtil;

import java.util.Locale;

public class ListenerHolder {

    private Context context;


    private DataHolder dh;
    NetworkSyncTask asyncTask;
    private SharedPreferences pref;

    /**
     * The listener fields are set up before this body runs, but their lambdas read context and
     * pref only when clicked, so they use the values stored here.
     */
    public ListenerHolder( Context context, SharedPreferences pref, DataHolder dh, NetworkSyncTask asyncTask) {
        this.context = context;
        this.pref = pref;
        this.dh = dh;
        this.asyncTask = asyncTask;

    }

    //충전하기
    public View.OnClickListener rechargeMyCashClickListener = view -> {
        Intent intent = new Intent(context, CashActivity.class);
        context.startActivity(intent);
    };


    //선물하기
    public View.OnClickListener giftSendingClickListener = view -> {
        Intent intent = new Intent(context, GiftActivity.class);
        // The gift flow passes is_gift true, while topupClickListener opens GiftActivity2 with
        // false.
        intent.putExtra("is_gift", true);
        context.startActivity(intent);
    };


    //환전
    public View.OnClickListener exchangeClickListener = view -> {
        Intent intent = new Intent(context, ExchangeActivity.class);
        context.startActivity(intent);
    };


    //쇼핑몰
    public View.OnClickListener shoppingMallClickListener =  view -> {
        // Login state comes from PrefUtil, while the stored credentials and sns_id live in the
        // "KMALL" preferences.
        PrefUtil pref = new PrefUtil(context);
        final SharedPreferences KMALL = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = KMALL.edit();

        // A logged-out user goes straight to shopping without the login flag and with no network
        // request.
        if(!pref.checkLogIn()) {
            Intent intent = new Intent(context, ShoppingActivity.class);
            context.startActivity(intent);
            return;
        }
        // The stored id and password, empty when missing, are sent in the app-info request; the
        // shopping screen is opened only from the success callback.
        RestApiUtil.requestAppInfo(context,KMALL.getString("user_id", ""), KMALL.getString("user_pw", ""),
                json -> {
                    if(JsonUtil.getStringFrom(json, "ut_sns_id", "")!=null) {
                        // sns_id is saved only when the value is neither empty nor the literal
                        // "null", so a response of "null" keeps the previously saved id.
                        if(!"".equals(JsonUtil.getStringFrom(json, "ut_sns_id", "")) && !"null".equals(JsonUtil.getStringFrom(json, "ut_sns_id", ""))) {
                            editor.putString("sns_id", JsonUtil.getStringFrom(json, "ut_sns_id", ""));
                            editor.apply();
                        }
                    }

                    Intent intent = new Intent(context, ShoppingActivity.class);
                    // Unlike the logged-out path, this launch carries login_required set to true.
                    intent.putExtra("login_required",true);
                    context.startActivity(intent);
                },
                new DefaultResponseErrorListener(context) );

    };


    //메뉴와설정
    public View.OnClickListener menuAndSettingClickListener = view -> {
    };


    //즉시충전
    public View.OnClickListener ppsClickListener = view -> {
        // 충전중에는 즉시 충전 불가능
        boolean isCharging = pref.getBoolean("is_charging", false);

        // While "is_charging" is true, the click does nothing; the flag defaults to false.
        if(isCharging) {
        } else {
            Intent intent = new Intent(context, PpsActivity.class);
            // The phone number is passed in the dashed form from AllelinUtil.
            intent.putExtra("phone_no", AllelinUtil.getPhoneNumberWithBar(context));
            context.startActivity(intent);
        }
    };


    //카드등록충전
    public View.OnClickListener interCardRechargeClickListener = view -> {
        Intent intent = new Intent(context, InterCallChargeActivity.class);
        intent.putExtra("phone_no", AllelinUtil.getPhoneNumberWithBar(context));
        context.startActivity(intent);
    };


    //국제전화
    public View.OnClickListener interCallClickListener = view -> {
        Intent intent = new Intent(context, InterCallActivity.class);
        context.startActivity(intent);
    };



    //상품권
    public View.OnClickListener topupClickListener = view -> {
        Intent intent = new Intent(context, GiftActivity2.class);
        intent.putExtra("is_gift", false);
        // The target nation comes from preferences and defaults to "kr".
        intent.putExtra("topup_nation", pref.getString("nation", "kr"));
        context.startActivity(intent);
    };


    //항공권구입
    public View.OnClickListener airShoppingClickListener = view -> {
        launchAirShoppingActivity();
    };


    //추천하기
    public View.OnClickListener recommandClickListener = view -> {
        String url = "https://app.shopservice.example:8444/pdsapp/km/getCommonRecommendText?";
        String parameter = "";
        String mode = "COMMON_RECOMMEND";

        // For nation "ph" the query becomes "rt_nation_code=ph"; the base address already ends
        // with "?".
        parameter += "rt_nation_code="	+ pref.getString("nation"	, "kr")			;

        String[] param = {url, parameter, mode};

        // A fresh task is created on each click because an AsyncTask can execute only once; it
        // replaces the field.
        asyncTask = new NetworkSyncTask(context);
        // The context must implement AsyncCallBack, or this cast throws ClassCastException on
        // click.
        asyncTask.cb = (AsyncCallBack)context;
        // The thread-pool executor lets this request run beside other tasks instead of queuing
        // behind the serial default executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    };


    public View.OnClickListener freeBeeCallClickListener = view -> {
        Intent intent = new Intent(context, TopupFreeBeeActivity.class);
        // The nation is fixed to "PH" here, unlike topupClickListener, which reads the stored
        // nation.
        intent.putExtra("topup_nation", "PH");
        context.startActivity(intent);
    };


    public View.OnClickListener airPickUpClickListener = view -> {
        Intent intent = new Intent(context, PickupActivity.class);
        context.startActivity(intent);
    };


    //고객센터
    public View.OnClickListener customerCenterClickListener = view -> {
        Intent intent = new Intent(context, FaqActivity.class);
        context.startActivity(intent);
    };



    public View.OnClickListener loadnServiceClickListener = view -> {
        Intent intent = new Intent(context, LoanServiceActivity.class);
        context.startActivity(intent);
    };

    private void launchAirShoppingActivity() {
        Locale locale = context.getResources().getConfiguration().locale;

        // The channel plugin is booted before launch, and the intent marks it as already checked
        // in.
        ChannelPluginUtil.bootChannelPlugin(context);
        Intent intent = new Intent(context, AirShoppingActivity.class);
        intent.putExtra("is_channel_plugin_checked_in", true);
        context.startActivity(intent);
    }

}
