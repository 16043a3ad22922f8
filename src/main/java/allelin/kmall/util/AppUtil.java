/*
 * Groups small screen helpers: most build an Intent and start it, choosing flags by how the back
 * stack should look afterwards. recommendFriend is the one asynchronous call, asking the server
 * through the given KmallConnection's Retrofit interface and acting when the reply arrives.
 * openCardCash2Activity turns a TopUpRequestInfo into the extras of the payment screen and starts
 * it for a result, so the caller's onActivityResult gets the outcome.
 */
package allelin.kmall.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import allelin.kmall.CardCash2Activity;
import allelin.kmall.KmallMainActivity;
import allelin.kmall.PreActivity;
import allelin.kmall.user.LoginActivity;
import allelin.kmall.blacklist.BlacklistNotiActivity;
import allelin.kmall.gme.GmeActivity;
import allelin.kmall.network.KmallConnection;
import allelin.kmall.shopping.ShoppingActivity;
import allelin.kmall.topup.TopUpRequestInfo;
import allelin.kmall.vo.RecommendVo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUtil {

    public static String getVersionName(Context context) {
        try {
            // The "" fallback keeps callers such as the mall login body from getting null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused the decor view still supplies a window token, so the keyboard
            // is hidden anyway.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void goToMain(Activity activity) {
        Intent intent = new Intent(activity, KmallMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the screens above an existing main screen and reuses
        // it instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /** Starts the app again from its launcher screen, so a new nation or language takes effect. */
    public static void restartApp(Activity activity) {
        Intent intent = new Intent(activity, PreActivity.class);
        // NEW_TASK with CLEAR_TASK empties the whole task, so no screen built with the old
        // settings survives behind the launcher screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void backToLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Returns to an existing login screen if one is in the stack, dropping the screens above
        // it, and also finishes the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void showSoftKeyboard(View view) {
        // Focus is requested first because the input method shows for the view that holds focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /** Shows a blacklisted user the server's message (blacklist_msg or alarm_msg). */
    public static void openBlacklistNotiActivity(Context context, String alarmMsg) {
        Intent intent = new Intent(context, BlacklistNotiActivity.class);
        intent.putExtra("alarm_msg", alarmMsg);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as a service or the
            // application, needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** As above, with the reply's errorMessage shown under the alarm message. */
    public static void openBlacklistNotiActivity(Activity activity, String alarmMsg, String errorMessage) {
        Intent intent = new Intent(activity, BlacklistNotiActivity.class);
        intent.putExtra("alarm_msg", alarmMsg);
        intent.putExtra("error_message", errorMessage);
        activity.startActivity(intent);
    }

    public static void openGmeActivity(Context context) {
        Intent intent = new Intent(context, GmeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shares the server's recommendation text (getCommonRecommendText) through the share chooser;
     * a blacklisted user gets the blacklist notice instead.
     */
    public static void recommendFriend(final Activity activity, KmallConnection connection, String nation) {
        connection.kmallInterface.recommendFriend(nation).enqueue(new Callback<RecommendVo>() {
            @Override
            public void onResponse(Call<RecommendVo> call, Response<RecommendVo> response) {
                RecommendVo recommendVo = response.body();
                // An empty body, as with an error status, ends silently; a network failure is
                // likewise ignored in onFailure.
                if (recommendVo == null) {
                    return;
                }
                // "Y" marks a blocked user, who gets the server's message instead of the share
                // sheet.
                if ("Y".equals(recommendVo.getAlarmYn())) {
                    openBlacklistNotiActivity(activity, recommendVo.getAlarmMsg());
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, recommendVo.getRtContent());
                // The server's title heads the chooser and its content is the shared text.
                activity.startActivity(Intent.createChooser(intent, recommendVo.getRtTitle()));
            }

            @Override
            public void onFailure(Call<RecommendVo> call, Throwable t) {
            }
        });
    }

    /** Opens the shopping mall, at initialUrl when one is given. */
    public static void startShoppingActivity(Activity activity, String initialUrl, boolean loginRequired) {
        Intent intent = new Intent(activity, ShoppingActivity.class);
        // An empty URL is left out so ShoppingActivity opens its start page.
        if (initialUrl != null && !initialUrl.isEmpty()) {
            intent.putExtra("initial_url", initialUrl);
        }
        intent.putExtra("login_required", loginRequired);
        activity.startActivity(intent);
    }

    /** Hides the soft keyboard from the window the given view is attached to. */
    public static void hideKeyboard(View view) {
        // A null view is ignored rather than failing.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Pays a top-up order by card/account: opens CardCash2Activity with request code 25. */
    public static void openCardCash2Activity(Activity activity, TopUpRequestInfo info) {
        openCardCash2Activity(activity, 25, info);
    }

    /**
     * Opens CardCash2Activity for a top-up order (service SERVICE_TOPUP) with the extras it reads:
     * price, charge phone, item, telecom, top-up nation, Uzbek locations and game info.
     */
    public static void openCardCash2Activity(Activity activity, int requestCode, TopUpRequestInfo info) {
        // The same price goes out three ways: as int charge_amount and amount, and as text
        // card_price; 10000 gives 10000, 10000 and "10000".
        int price = info.getItemPriceAsInt();
        Intent intent = new Intent(activity, CardCash2Activity.class);
        intent.putExtra("charge_amount", price);
        intent.putExtra("amount", price);
        intent.putExtra("card_price", String.valueOf(price));
        intent.putExtra("card_cnt", "1");
        intent.putExtra("card_type", "Topup");
        intent.putExtra("card_name", info.getItemName());
        intent.putExtra("work_type", "8");
        intent.putExtra("path", "t");
        intent.putExtra("charge_phone", info.getChargePhone());
        intent.putExtra("service_type", "SERVICE_TOPUP");
        intent.putExtra("content", "SERVICE_TOPUP");
        intent.putExtra("item_category", info.getItemCategory());
        intent.putExtra("item_code", info.getItemCode());
        intent.putExtra("item_name", info.getItemName());
        intent.putExtra("topup_nation", info.getTopUpNation());
        // Telecom and location extras are put only when the order has them.
        if (info.getTelecomInfo() != null) {
            intent.putExtra("telecom_code", info.getTelecomInfo().telecomCode);
        }
        if (info.getLocation() != null) {
            intent.putExtra("location", info.getLocation().regionName);
            intent.putExtra("location_code", info.getLocation().regionCode);
        }
        if (info.getLocation2() != null) {
            intent.putExtra("location2", info.getLocation2().regionName);
            intent.putExtra("location2_code", info.getLocation2().regionCode);
        }
        // The game info travels as Uri-encoded JSON text, or "" when there is none, so the extra
        // is always present.
        intent.putExtra("game_info_json", info.getGameInfo() == null ? "" : Uri.encode(info.getGameInfo().toString()));
        // The request code lets the caller tell this payment's result apart in onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }
}
