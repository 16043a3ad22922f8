/*
 * Wraps each server call of the shopping app in a static method that gathers values from its
 * arguments, the "KMALL" shared preferences, PrefUtil and the device helpers, builds a URL or JSON
 * body, and adds a Volley request to a freshly created request queue. Results come back only
 * through the caller's listener and error listener; nothing is returned or cached here. Most query
 * values pass through encodeQueryValue before being joined into the URL. The two start methods at
 * the end use a Retrofit interface to refresh app info for a logged-in user, and they open
 * ShoppingActivity only once that call answers.
 */
package allelin.kmall.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import allelin.kmall.network.KmallConnection;
import allelin.kmall.shopping.ShoppingActivity;
import allelin.kmall.topup.TopUpRequestInfo;
import allelin.kmall.topup.uzbek.vo.LocationVo;
import allelin.kmall.vo.LogInUservo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class RestApiUtil {

    /**
     * Percent-encodes one query value as UTF-8 form data, so "a b&c" becomes "a+b%26c".
     * String.valueOf turns a null argument into the four-character text "null" rather than
     * throwing. UTF-8 is always supported in Java, so the catch branch only exists to return the
     * raw text as a fallback.
     */
    private static String encodeQueryValue(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * 아이디 중복 체크
     */
    public static void requestUserIdDuplication(Context context, String userId,
                                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Produces a single "ut_id=<encoded id>" fragment as the whole query string.
        String params = String.format(Locale.KOREA, "ut_id=%s", encodeQueryValue(userId));

        // Every call creates a new Volley queue. With a null body, JsonObjectRequest is sent as a
        // GET, and its parsed reply is delivered to the listener on the main thread.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                "https://shop-api.example:8444/pdsapp/km/checkId" + "?" + params, null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * request join
     */
    public static void requestSignUp(Context context, String ut_nation, String ut_phone,
                                     String ut_id, String ut_pwd_md5, String ut_first_name, String ut_last_name,
                                     String ut_gender, String ut_birth, String ut_device_type, String ut_version,
                                     String ut_device_token, String ut_device_uuid, String ut_provider_id, String us_user_id, String us_sns_id,
                                     String us_accesstoken, String us_name, String us_email, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                "KMALL", 0);
        SignUpPrefUtil signUpPrefUtil = new SignUpPrefUtil(context);
        // The body is one JSON object with the social-login fields nested under the snsInfo key.
        // OS level and device model are read from Build, not from the arguments, and ut_phone is
        // sent twice, the second time as ut_sign_phone.
        JSONObject sendObject = new JSONObject();
        JSONObject snsInfo = new JSONObject();
        try {
            snsInfo.put("us_user_id", us_user_id);
            snsInfo.put("us_sns_id", us_sns_id);
            snsInfo.put("us_accesstoken", us_accesstoken);
            snsInfo.put("us_name", us_name);
            snsInfo.put("us_email", us_email);

            sendObject.put("ut_nation", ut_nation);
            sendObject.put("ut_phone", ut_phone);
            sendObject.put("ut_id", ut_id);
            sendObject.put("ut_pwd_md5", ut_pwd_md5);
            sendObject.put("ut_first_name", ut_first_name);
            sendObject.put("ut_last_name", ut_last_name);
            sendObject.put("ut_gender", ut_gender);
            sendObject.put("ut_birth", ut_birth);
            sendObject.put("ut_device_type", ut_device_type);
            sendObject.put("ut_version", ut_version);
            sendObject.put("ut_device_token", ut_device_token);
            sendObject.put("ut_os_version", android.os.Build.VERSION.SDK_INT);
            sendObject.put("ut_device_uuid", ut_device_uuid);
            sendObject.put("ut_device_model", android.os.Build.MODEL);
            sendObject.put("ut_sign_phone", ut_phone);
            sendObject.put("ut_provider_id", ut_provider_id);
            sendObject.put("snsInfo", snsInfo);
        } catch (Exception e) {
        }

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // A non-null JSON object makes Volley send this request as a POST with that object as its
        // body.
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                "https://shop-api.example:8444/pdsapp/km/regUserV2", sendObject, listener,
                errorListener);
        // Uses a ten-second timeout, zero retries and the default backoff, so a request that times
        // out goes straight to errorListener and is not sent a second time.
        jobjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jobjRequest);
    }

    /**
     * Logs in with id and password as query parameters. Every fragment after the first starts with
     * "&", so the concatenation order below forms one query string; for id "kim" and password "p
     * w" it begins "ut_id=kim&ut_pwd=p+w&ut_phone=". Nation and language fall back to "kr" when
     * not stored, and the agent code falls back to empty.
     */
    public static void requestLogInForOldUser(Context context, String userId,
                                              String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences(
                "KMALL", 0);
        String ut_id = String.format(Locale.KOREA, "ut_id=%s", encodeQueryValue(userId));
        String ut_pwd = String.format(Locale.KOREA, "&ut_pwd=%s", encodeQueryValue(password));
        String ut_phone = String.format(Locale.KOREA, "&ut_phone=%s",
                encodeQueryValue(AllelinUtil.getPhoneNumber(context)));
        // Nation and language come straight from preferences and are inserted without
        // encodeQueryValue.
        String ut_nation = String.format(Locale.KOREA, "&ut_nation=%s",
                pref.getString("nation", "kr"));
        String ut_language = String.format(Locale.KOREA, "&ut_language=%s",
                pref.getString("language", "kr"));
        String ut_agent = String.format(Locale.KOREA, "&ut_agent_code=%s",
                encodeQueryValue(pref.getString("agent_code", "")));
        String ut_os_version = String.format(Locale.KOREA, "&ut_os_version="
                + Build.VERSION.SDK_INT);
        String ut_device_uuid = String.format(Locale.KOREA,
                "&ut_device_uuid=" + AllelinUtil.getUUID(context));
        String ut_device_model = String.format(Locale.KOREA,
                "&ut_device_model=" + android.os.Build.MODEL);
        // The provider id is always the fixed value "00" for this login.
        String ut_provider_id = String.format(Locale.KOREA,
                "&ut_provider_id=00");

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                "https://shop-api.example:8444/pdsapp/km/login" + "?"
                        + ut_id + ut_pwd + ut_phone + ut_nation + ut_language
                        + ut_agent + ut_os_version + ut_device_uuid
                        + ut_device_model + ut_provider_id, null, listener,
                errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * Logs in with the login key stored under "login_key" in the "KMALL" preferences instead of a
     * password; if no key is stored, the parameter is sent empty. app_id is always the fixed text
     * "KMALL".
     */
    public static void requestLogInWithLoginKey(Context context, String user_id,
                                                String phone_no, String device_uuid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences(
                "KMALL", 0);
        String userId = String.format(Locale.KOREA, "user_id=%s", encodeQueryValue(user_id));
        String appId = String.format(Locale.KOREA, "&app_id=%s",
                "KMALL");
        String loginKey = String.format(Locale.KOREA, "&login_key=%s",
                encodeQueryValue(pref.getString("login_key", "")));
        String phoneNo = String.format(Locale.KOREA, "&phone_no=%s",
                encodeQueryValue(phone_no));
        String osVersion = String.format(Locale.KOREA, "&os_version=%s",
                android.os.Build.VERSION.SDK_INT);
        // The version name comes from AppUtil, whereas requestAppInfo fills its version field from
        // AllelinUtil.getAppVersion.
        String appVersion = String.format(Locale.KOREA, "&app_version=%s",
                AppUtil.getVersionName(context));
        String deviceUuid = String.format(Locale.KOREA, "&device_uuid=%s",
                encodeQueryValue(device_uuid));
        String deviceModel = String.format(Locale.KOREA, "&device_model=%s",
                android.os.Build.MODEL);
        String deviceType = String.format(Locale.KOREA, "&device_type=%s", "a");// "a" : Android

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                "https://shop-api.example:8444/pdsapp/km/loginByLoginKey" + "?"
                        + userId + appId + loginKey + phoneNo + osVersion + appVersion + deviceUuid + deviceModel + deviceType, null, listener,
                errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * Sends a GET with phone_no as its only parameter, and the JSON reply is passed to the
     * listener unchanged.
     */
    public static void requestFindIdByPhoneNo(Context context, String phoneNo, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String params = String.format(Locale.KOREA, "phone_no=%s", encodeQueryValue(phoneNo));

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                "https://shop-api.example:8444/pdsapp/km/findIdByPhoneNo" + "?" + params, null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * Requests app info for a user by combining the given id and password value with stored
     * settings. When the preferences lack them, nation and language default to "kr", the token to
     * empty and the sms flag to "y". The device type is fixed to "a". The Retrofit call in the
     * start methods below sends the same set of fields in the same order.
     */
    public static void requestAppInfo(Context context, String user_id,
                                      String user_pw_md5, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences(
                "KMALL", 0);
        String userId = String.format(Locale.KOREA, "user_id=%s", encodeQueryValue(user_id));
        String userPw = String.format(Locale.KOREA, "&user_pw_md5=%s",
                encodeQueryValue(user_pw_md5));
        String phoneNo = String.format(Locale.KOREA, "&phone_no=%s",
                encodeQueryValue(AllelinUtil.getPhoneNumber(context)));
        String nation = String.format(Locale.KOREA, "&nation=%s",
                pref.getString("nation", "kr"));
        String language = String.format(Locale.KOREA, "&language=%s",
                pref.getString("language", "kr"));
        String deviceToken = String.format(Locale.KOREA, "&device_token=%s",
                pref.getString("token", ""));
        String deviceType = String.format(Locale.KOREA, "&device_type=%s", "a");
        String sms = String.format(Locale.KOREA, "&sms=%s", pref.getString(
                "sms", "y"));

        String device_version = String.format(Locale.KOREA,
                "&device_version=%s", AllelinUtil.getAppVersion(context));

        // The UUID and the USIM flag come from AllelinUtil and are appended exactly as returned.
        String uuid = AllelinUtil.getUUID(context);
        String deviceUuid = String.format(Locale.KOREA, "&device_uuid=%s",
                uuid);

        String usim_yn = String.format(Locale.KOREA, "&usim_yn=%s",
                AllelinUtil.getUsimYN(context));

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                "https://shop-api.example:8444/pdsapp/km/reqAppInfo" + "?" + userId
                        + userPw + phoneNo + nation + language + deviceToken
                        + deviceType + sms + device_version + deviceUuid
                        + usim_yn, null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * topup zip
     */
    public static void requestCheckMoney(Context context,
                                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences(
                "KMALL", 0);
        // The user id is the stored "user_id" value, or empty if none is stored.
        String ut_id = pref.getString("user_id", "");
        // The phone number goes through KmallParamAES256Util.encrypt and is placed in ut_phone;
        // type is always "topup".
        String ut_phone = KmallParamAES256Util
                .encrypt(AllelinUtil.getPhoneNumber(context));
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                "https://shop-api.example:8444/pdsapp/km/checkMoney" + "?ut_id=" + encodeQueryValue(ut_id)
                        + "&ut_phone=" + ut_phone + "&type=topup", null,
                listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    // get topup telecom
    public static void requestTelecoms(Context context, String nationCode,
                                       String itemCategory,
                                       Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // JsonArrayRequest (a GET) hands the listener the reply parsed as a JSONArray, so a reply
        // that is a JSON object reaches errorListener as a parse error instead.
        JsonArrayRequest jarrrayRequest = new JsonArrayRequest(
                "https://shop-api.example:8444/pdsapp/km/getTelecomListOfTopUpCategory"
                        + "?nation_code=" + encodeQueryValue(nationCode) + "&item_category="
                        + encodeQueryValue(itemCategory), listener, errorListener);
        requestQueue.add(jarrrayRequest);

    }

    /**
     * Fetches top-up items for a nation, carrier and category. The caller's id comes from
     * preferences and the phone number from AllelinUtil rather than from the arguments, and
     * device_type is always "a".
     */
    public static void requestTopUpItems(Context context, String nation,
                                         String dataCompany, String item_category, String app_language,
                                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences(
                "KMALL", 0);
        String kmallId = pref.getString("user_id", "");
        String kmallPhone = AllelinUtil.getPhoneNumber(context);
        String app_version = AppUtil.getVersionName(context);

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest("https://shop-api.example:8444/pdsapp/km/getTopupItems"
                + "?kmall_id=" + encodeQueryValue(kmallId)
                + "&kmall_phone=" + encodeQueryValue(kmallPhone) + "&nation=" + encodeQueryValue(nation)
                + "&item_category=" + encodeQueryValue(item_category) + "&data_company="
                + encodeQueryValue(dataCompany) + "&app_version=" + encodeQueryValue(app_version) + "&device_type=a"
                + "&app_language=" + encodeQueryValue(app_language), null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    public static void requestTopUp(Context context,
                                    TopUpRequestInfo info, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // check null field in info
        LocationVo location = info.getLocation();
        LocationVo location2 = info.getLocation2();
        // Missing locations are replaced with empty LocationVo objects on the caller's own info,
        // so the regionName and regionCode reads below do not dereference null. The replacement
        // stays on info after this call.
        if (location == null)
            info.setLocation(new LocationVo());
        if (location2 == null)
            info.setLocation2(new LocationVo());

        // Game info is optional: when it is absent, game_info_json is sent as an empty value, and
        // otherwise its toString() form is encoded.
        String encodedGameInfo = "";
        if (info.getGameInfo() != null) {
            encodedGameInfo = Uri.encode(info.getGameInfo().toString());
        }

        // Uri.Builder percent-encodes each appended value itself. Several parameters are
        // constants: telecom_sub and card_price are empty, price is "0" and usim_yn is "Y". cash
        // and amount both carry the item price. getTelecomInfo() must not return null here,
        // because its telecomCode is read directly.
        String path = Uri.parse("https://shop-api.example:8444/pdsapp/km/chargeTopupVer2" + "?")
                .buildUpon().appendQueryParameter("kmall_id", info.getKmallId())
                .appendQueryParameter("kmall_phone", AllelinUtil.getPhoneNumber(context))
                .appendQueryParameter("charge_phone", info.getChargePhone())
                .appendQueryParameter("item_category", info.getItemCategory())
                .appendQueryParameter("item_code", info.getItemCode())
                .appendQueryParameter("item_name", Uri.encode(info.getItemName()))
                .appendQueryParameter("topup_nation", info.getTopUpNation())
                .appendQueryParameter("telecom_code", info.getTelecomInfo().telecomCode)
                .appendQueryParameter("telecom_sub", "")
                .appendQueryParameter("location", Uri.encode(info.getLocation().regionName))
                .appendQueryParameter("location_code", info.getLocation().regionCode)
                .appendQueryParameter("location2",  Uri.encode(info.getLocation2().regionName))
                .appendQueryParameter("location2_code", info.getLocation2().regionCode)
                .appendQueryParameter("cash", info.getItemPrice())
                .appendQueryParameter("price", "0")
                .appendQueryParameter("card_price", "")
                .appendQueryParameter("amount", info.getItemPrice())
                .appendQueryParameter("nation", info.getNation())
                .appendQueryParameter("type", info.getPayType())
                .appendQueryParameter("device_uuid", AllelinUtil.getUUID(context))
                .appendQueryParameter("usim_yn", "Y")
                .appendQueryParameter("game_info_json", encodedGameInfo)
        .build().toString();
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        JsonObjectRequest jobjRequest = new JsonObjectRequest(path, null, listener, errorListener);
        requestQueue.add(jobjRequest);

    }

    /**
     * Fetches the recommendation text for one nation code, which is sent as rt_nation_code.
     */
    public static void requestCommonRecommendText(Context context,
                                                  String nationCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                "https://shop-api.example:8444/pdsapp/km/getCommonRecommendText"
                        + "?rt_nation_code=" + encodeQueryValue(nationCode), null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * Sends the device phone number and the content text as GET query parameters. The text is
     * URL-encoded here; if encoding fails, the stack trace is printed and the raw text is appended
     * instead.
     */
    public static void requestSendSms(Context context,
                                      String content, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://shop-api.example:8444/pdsapp/km/sendSms").append("?kmall_phone=");
        stringBuilder.append(encodeQueryValue(AllelinUtil.getPhoneNumber(context))).append("&content=");

        try {
            stringBuilder.append(URLEncoder.encode(content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            stringBuilder.append(content);
        }
        Map<String, String> params = new HashMap<>();
        params.put("kmall_phone", AllelinUtil.getPhoneNumber(context));
        params.put("content", content);

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                stringBuilder.toString(), null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * Asks for the banner list of one nation, always for device type "a", and prints the full URL
     * to standard output before sending it.
     */
    public static void requestMainBannerList(Context context, String nationCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuilder stb = new StringBuilder();
        stb.append("https://shop-api.example:8444/pdsapp/km/getMainBannerList")
                .append("?nationCode=").append(encodeQueryValue(nationCode))
                .append("&deviceType=a");

        System.out.println("Main banner Url :" + stb.toString());
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                stb.toString(), null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * Takes the same nationCode parameter as the banner list, but sends no device type.
     */
    public static void requestMainBannerVisibility(Context context, String nationCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        StringBuilder stb = new StringBuilder();
        stb.append("https://shop-api.example:8444/pdsapp/km/getMainBannerVisibility")
                .append("?nationCode=").append(encodeQueryValue(nationCode));

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                stb.toString(), null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * Sends a GET with no parameters, and the reply goes to the listener as is.
     */
    public static void requestCanSaveCreditCardInfo(Context context, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuilder stb = new StringBuilder();
        stb.append("https://shop-api.example:8444/pdsapp/km/canSaveCreditCardInfo");

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                stb.toString(), null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * Sends the entered code as ut_agent_code, together with the id and password stored in
     * PrefUtil and the device phone number. joinMethodType is passed through unchanged.
     */
    public static void requestRecomCode(Context context,
                                        String inputCode, String joinMethodType, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        PrefUtil prefUtil = new PrefUtil(context);
        String user_phone = AllelinUtil.getPhoneNumber(context);
        String user_id = prefUtil.getKmallId();
        String user_pwd = prefUtil.getUserPw();
        String agent_code = inputCode;
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://shop-api.example:8444/pdsapp/km/insertAgentCode")
                .append("?ut_phone=").append(encodeQueryValue(user_phone))
                .append("&ut_id=").append(encodeQueryValue(user_id))
                .append("&ut_pwd=").append(encodeQueryValue(user_pwd))
                .append("&ut_agent_code=").append(encodeQueryValue(agent_code))
                .append("&join_method_type=").append(encodeQueryValue(joinMethodType));

        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                stringBuilder.toString(), null, listener, errorListener);
        requestQueue.add(jobjRequest);

    }

    /**
     * Unlike the other methods, this uses a StringRequest with POST. All values still travel in
     * the query string, no body is sent, and the listener receives the raw reply text instead of
     * parsed JSON.
     */
    public static void requestChargedNumberByContent(Context context, String content,
                                                     String topUpType, String topUpNation,
                                                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        PrefUtil prefUtil = new PrefUtil(context);
        String user_phone = AllelinUtil.getPhoneNumber(context);
        String user_id = prefUtil.getKmallId();

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("https://shop-api.example:8444/pdsapp/km/getChargedNumber")
                .append("?user_phone=").append(encodeQueryValue(user_phone))
                .append("&user_id=").append(encodeQueryValue(user_id))
                .append("&content=").append(encodeQueryValue(content))
                .append("&topup_cate=").append(encodeQueryValue(topUpType))
                .append("&topup_nation=").append(encodeQueryValue(topUpNation));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, stringBuilder.toString(), listener, errorListener);
        requestQueue.add(stringRequest);
    }

    public static void requestCallCenterChatUrlInfo(Context context, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        PrefUtil prefUtil = new PrefUtil(context);
        // The language parameter is filled from the stored nation value, not from a language
        // setting.
        String nation = prefUtil.getNation();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("https://shop-api.example:8444/pdsapp/km/getCallCenter")
                .append("?language=").append(encodeQueryValue(nation));

        JsonObjectRequest jobjRequest = new JsonObjectRequest(
                stringBuilder.toString(), null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * Looks up a content URL by content type for the stored nation, which is sent as nation_code.
     */
    public static void requestKmallContentUrl(Context context,
                                              String contentType, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        PrefUtil prefUtil = new PrefUtil(context);
        String nation = prefUtil.getNation();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringBuilder strb = new StringBuilder();
        strb.append("https://shop-api.example:8444/pdsapp/km/getContentUrl")
                .append("?content_type=").append(encodeQueryValue(contentType)).append("&nation_code=")
                .append(encodeQueryValue(nation));

        JsonObjectRequest jobjRequest = new JsonObjectRequest(strb.toString(),
                null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }

    /**
     * When PrefUtil reports a login, the app info call runs first and ShoppingActivity opens only
     * from onResponse, with login_required set. A network failure lands in the empty onFailure, so
     * no activity opens in that case. Without a login, the activity opens at once with no extras.
     * Either way, the method returns before the call completes.
     */
    public static void startShoppingActivity(final Context mContext, String userId, String userPwMd5, String nation,
                                             String language, String deviceToken, String sms, final SharedPreferences.Editor editor) {
        KmallConnection connection = new KmallConnection(Build.VERSION.SDK_INT,
                AppUtil.getVersionName(mContext), Build.MODEL);

        PrefUtil prefUtil = new PrefUtil(mContext);

        if (prefUtil.checkLogIn()) {
            connection.kmallInterface.requestAppInfo(userId, userPwMd5, AllelinUtil.getPhoneNumber(mContext),
                    nation, language, deviceToken, "a", sms, AllelinUtil.getAppVersion(mContext), AllelinUtil.getUUID(mContext), AllelinUtil.getUsimYN(mContext)).enqueue(new Callback<LogInUservo>() {
                @Override
                public void onResponse(Call<LogInUservo> call, retrofit2.Response<LogInUservo> response) {
                    LogInUservo appInfo = response.body();
                    // Retrofit gives a null body for non-success HTTP replies, so snsId is checked
                    // for null, for empty and for the literal text "null" before it is used.
                    String snsId = appInfo != null ? appInfo.getSnsID() : null;
                    if (snsId != null && !"".equals(snsId) && !"null".equals(snsId)) {
                        // This only stages sns_id in the caller's editor. Nothing here commits or
                        // applies it, so the caller must do that for the value to persist.
                        editor.putString("sns_id", snsId);
                    }

                    // Reached for any HTTP reply, successful or not, because Retrofit calls
                    // onResponse whenever the server answers.
                    Intent intent = new Intent(mContext, ShoppingActivity.class);
                    intent.putExtra("login_required", true);
                    mContext.startActivity(intent);
                }

                @Override
                public void onFailure(Call<LogInUservo> call, Throwable t) {
                }
            });
        } else {
            Intent intent = new Intent(mContext, ShoppingActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Follows the same flow as startShoppingActivity, except that the banner link is passed as
     * initial_url in both branches and the app info reply is never read.
     */
    public static void startBannerToShoppingActivity(final Context mContext, String userId, String userPwMd5, String nation,
                                                     String language, String deviceToken, String sms, final String link) {
        KmallConnection connection = new KmallConnection(Build.VERSION.SDK_INT,
                AppUtil.getVersionName(mContext), Build.MODEL);

        PrefUtil prefUtil = new PrefUtil(mContext);

        if (prefUtil.checkLogIn()) {
            connection.kmallInterface.requestAppInfo(userId, userPwMd5, AllelinUtil.getPhoneNumber(mContext),
                    nation, language, deviceToken, "a", sms, AllelinUtil.getAppVersion(mContext), AllelinUtil.getUUID(mContext), AllelinUtil.getUsimYN(mContext)).enqueue(new Callback<LogInUservo>() {
                @Override
                public void onResponse(Call<LogInUservo> call, retrofit2.Response<LogInUservo> response) {
                    Intent intent = new Intent(mContext, ShoppingActivity.class);
                    intent.putExtra("login_required", true);
                    intent.putExtra("initial_url", link);
                    mContext.startActivity(intent);
                }

                @Override
                public void onFailure(Call<LogInUservo> call, Throwable t) {
                }
            });
        } else {
            Intent intent = new Intent(mContext, ShoppingActivity.class);
            // The logged-out path still carries the link, just without login_required.
            intent.putExtra("initial_url", link);
            mContext.startActivity(intent);
        }
    }
}
