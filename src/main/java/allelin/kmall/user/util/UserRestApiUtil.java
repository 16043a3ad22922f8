/*
 * Builds and sends the app's account HTTP requests with Volley: SMS or email verification codes,
 * ID lookup, password reset, login, profile edits and the call-center number lookup. Each public
 * static method reads what it needs from the "KMALL" shared preferences, PrefUtil or AllelinUtil,
 * appends parameters to an endpoint URL or puts them in a JSON body, and queues one
 * JsonObjectRequest. Replies go only to the listener and errorListener the caller passes in, and
 * nothing is stored here. The class holds no fields. A verification-code request is expected to
 * come before the matching find-ID, reset or phone-change call, which sends the received code
 * back, but nothing here enforces that order.
 */
package allelin.kmall.user.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.PrefUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserRestApiUtil {

    /**
     * URL-encodes one query value as UTF-8, so "Kim Lee" becomes "Kim+Lee" and "a&b" becomes
     * "a%26b", keeping spaces and ampersands from splitting or breaking the query string.
     */
    private static String enc(String s) {
        try {
            // String.valueOf turns a null argument into the four letters "null", so a missing
            // value is sent as that text rather than throwing.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this raw fallback is not
            // reached in practice; if it were, the value would go out unencoded.
            return String.valueOf(s);
        }
    }

    public static void requestSMSCodeToFindId(
            Context context,
            String firstName,
            String lastName,
            String phoneNo,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // The server receives type=1 for this request, while the phone-change code request sends
        // type=0.
        final int findingUserIdByPhone = 1;

        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        // Language comes from the "KMALL" preferences and falls back to "kr" when none has been
        // saved; it is appended without encoding.
        String language = pref.getString("language", "kr");

        // A new RequestQueue is created and started on every call; the same pattern repeats in
        // each method of this class.
        RequestQueue queue = Volley.newRequestQueue(context);
        // Passing null as the JSON body makes Volley use GET, so every parameter travels in the
        // query string.
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/reqVerifyWithPhoneAndName"
                        + "?" + "type=" + findingUserIdByPhone
                        + "&" + "language=" + language
                        + "&" + "phone_no=" + enc(phoneNo)
                        + "&" + "first_name=" + enc(firstName)
                        + "&" + "last_name=" + enc(lastName),
                null,
                listener,
                errorListener);
        // Adding the request returns at once; the response or error is delivered later to the
        // given listeners on the main thread.
        queue.add(request);
    }

    public static void requestEmailCodeToFindId(
            Context context,
            String firstName,
            String lastName,
            String email,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        String language = pref.getString("language", "kr");
        // Nation is read the same way as language and also defaults to "kr".
        String nation = pref.getString("nation", "kr");

        RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/reqVerifyWithEmailAndName"
                        + "?" + "first_name=" + enc(firstName)
                        + "&" + "last_name=" + enc(lastName)
                        + "&" + "email=" + email
                        + "&" + "language=" + language
                        + "&" + "nation=" + nation,
                null,
                listener,
                errorListener);
        queue.add(request);
    }

    public static void requestSMSCodeToFindPw(
            Context context,
            String userId,
            String phoneNo,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Sends the same type=1 that requestSMSCodeToFindId uses; the endpoint path and the ut_id
        // parameter are what differ here.
        final int findingUserIdByPhone = 1;

        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        String language = pref.getString("language", "kr");

        RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/reqVerifyWithPhoneAndId"
                        + "?" + "type=" + findingUserIdByPhone
                        + "&" + "language=" + language
                        + "&" + "phone_no=" + enc(phoneNo)
                        + "&" + "ut_id=" + enc(userId),
                null,
                listener,
                errorListener);
        queue.add(request);
    }

    public static void requestEmailCodeToFindPw(
            Context context,
            String email,
            String phoneNo,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        String language = pref.getString("language", "kr");
        String nation = pref.getString("nation", "kr");

        RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/reqVerifyWithEmailAndPhone"
                        + "?" + "email=" + email
                        + "&" + "phone_no=" + enc(phoneNo)
                        + "&" + "language=" + language
                        + "&" + "nation=" + nation,
                null,
                listener,
                errorListener);
        // Sets a 10 000 ms timeout with zero retries, so the request is tried once and fails after
        // ten seconds of silence. With no retries the backoff multiplier never takes effect. Other
        // methods keep Volley's default policy.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ));
        queue.add(request);
    }

    public static void requestFindingIdWithSmsCode(
            Context context,
            String smsCode,
            String firstName,
            String lastName,
            String phone,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);

        RequestQueue queue = Volley.newRequestQueue(context);
        // The code the user received by SMS goes back with the name and phone used to request it;
        // only the name and phone pass through enc.
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/findIdBySmsAndUserName"
                        + "?" + "sms_code=" + smsCode
                        + "&" + "ut_first_name=" + enc(firstName)
                        + "&" + "ut_last_name=" + enc(lastName)
                        + "&" + "ut_phone=" + enc(phone),
                null,
                listener,
                errorListener);
        queue.add(request);
    }

    public static void requestFindingIdWithEmailCode(
            Context context,
            String emailCode,
            String firstName,
            String lastName,
            String userId,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);

        RequestQueue queue = Volley.newRequestQueue(context);
        // Mirrors the SMS lookup, but sends the emailed code together with ut_id instead of a
        // phone number.
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/findIdByEmailAndUserName"
                        + "?" + "email_code=" + emailCode
                        + "&" + "ut_first_name=" + enc(firstName)
                        + "&" + "ut_last_name=" + enc(lastName)
                        + "&" + "ut_id=" + enc(userId),
                null,
                listener,
                errorListener);
        queue.add(request);
    }

    public static void requestFindingIdWithAccountInfo(
            Context context,
            String firstName,
            String lastName,
            String phone,
            String birth,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        RequestQueue queue = Volley.newRequestQueue(context);
        // Looks up an ID from profile data alone, with no verification code; birth is appended
        // exactly as the caller formats it.
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/findIdByAccountInfo"
                        + "?" + "ut_first_name=" + enc(firstName)
                        + "&" + "ut_last_name=" + enc(lastName)
                        + "&" + "ut_phone=" + enc(phone)
                        + "&" + "ut_birth=" + birth,
                null,
                listener,
                errorListener);
        queue.add(request);
    }

    public static void requestResetPw(Context context,
                                      String smsCode,
                                      String userId,
                                      String phone,
                                      Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        RequestQueue queue = Volley.newRequestQueue(context);
        // Sends the SMS code along with the user ID and phone; the JSON reply reports the reset
        // outcome to the listener.
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/resetPw"
                        + "?" + "sms_code=" + smsCode
                        + "&" + "ut_id=" + enc(userId)
                        + "&" + "ut_phone=" + enc(phone),
                null,
                listener,
                errorListener);
        queue.add(request);
    }

    public static void requestResetPwWithEmailCode(
            Context context,
            String emailCode,
            String userId,
            String phone,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        RequestQueue queue = Volley.newRequestQueue(context);
        // Same parameters as requestResetPw, except that the emailed code is sent as email_code.
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/resetPwWithEmailCode"
                        + "?" + "email_code="+ emailCode
                        + "&" + "ut_id=" + enc(userId)
                        + "&" + "ut_phone=" + enc(phone),
                null,
                listener,
                errorListener);
        queue.add(request);
    }

    /**
     * Updates the stored user's first and last name with a JSON body that also carries the saved
     * ID and password value from PrefUtil.
     */
    public static void requestUserNameChange(
            Context context,
            String firstName,
            String lastName,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {

        //get user info from preference
        PrefUtil pref = new PrefUtil(context);

        //prepare JSONObject to be parsed to json parameter
        JSONObject jsonObject = new JSONObject();
        // Android's JSONObject.put removes the key when the value is null, so a null name is left
        // out of the body rather than sent as null.
        try {
            jsonObject.put("ut_id", pref.getKmallId());
            jsonObject.put("ut_pwd_md5", pref.getUserPw());
            jsonObject.put("ut_first_name", firstName);
            jsonObject.put("ut_last_name", lastName);
        } catch (JSONException e) {
            // A failure is only logged, and the request is still sent with whatever keys were put
            // before the exception.
            e.printStackTrace();
        }

        //send request
        RequestQueue queue = Volley.newRequestQueue(context);
        // A non-null JSON body makes Volley send this as a POST with a JSON content type.
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/setUserName",
                jsonObject,
                listener,
                errorListener);
        queue.add(request);

    }

    public static void requestGenderChange(
            Context context,
            String gender,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {

        PrefUtil ut = new PrefUtil(context);
        SharedPreferences pref = context.getSharedPreferences("KMALL", context.MODE_PRIVATE);

        // Credentials come from PrefUtil and the phone number from AllelinUtil, so the server can
        // check the caller before changing the gender.
        String kmall_id = ut.getKmallId();
        String pwd_md5 = ut.getUserPw();
        String phone_no = AllelinUtil.getPhoneNumber(context);

        RequestQueue queue = Volley.newRequestQueue(context);
        // Unlike the JSON-body profile edits, this one uses an explicit GET with everything in the
        // query string; gender and pwd_md5 are appended as given.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                "https://api.shop.example:8444/pdsapp/km/setGender"
                        + "?" + "ut_id=" + enc(kmall_id)
                        + "&" + "ut_pwd_md5=" + pwd_md5
                        + "&" + "ut_phone="+ enc(phone_no)
                        + "&" + "ut_gender=" + gender,
                null,
                listener,
                errorListener);

        queue.add(request);

    }

    public static void requestBirthdayChange(Context context,
                                             String birthday,
                                             Response.Listener<JSONObject> listener,
                                             Response.ErrorListener errorListener) {

        PrefUtil ut = new PrefUtil(context);
        SharedPreferences pref = context.getSharedPreferences("KMALL", context.MODE_PRIVATE);

        String kmall_id = ut.getKmallId();
        String pwd_md5 = ut.getUserPw();
        String phone_no = AllelinUtil.getPhoneNumber(context);

        RequestQueue queue = Volley.newRequestQueue(context);
        // Same pattern as requestGenderChange, with the birthday in ut_birth.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                "https://api.shop.example:8444/pdsapp/km/setBirthday"
                        + "?" + "ut_id=" + enc(kmall_id)
                        + "&" + "ut_pwd_md5=" + pwd_md5
                        + "&" + "ut_phone="+ enc(phone_no)
                        + "&" + "ut_birth=" + birthday,
                null,
                listener,
                errorListener);

        queue.add(request);

    }

    /*
    请求用户修改手机号码的验证码。
     */
    public static void requestSMSCodeToChangePhoneNo(
            Context context,
            String phoneNo,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // type=0 is the value the server receives for a phone-change code, as opposed to the 1
        // used by the find-ID and find-password SMS requests.
        final int changePhoneNo = 0;

        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        String language = pref.getString("language", "kr");

        RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/reqVerify"
                        + "?" + "type=" + changePhoneNo
                        + "&" + "language=" + language
                        + "&" + "phone_no=" + enc(phoneNo),
                null,
                listener,
                errorListener);
        queue.add(request);
    }

    /*
    修改用户名、性别、出生日期。（合并在一起呼叫）
     */
    public static void requestChangeUserNameGenderBirthday(
            Context context,
            String firstName,
            String lastName,
            String gender,
            String birthday,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener
    ) {
        PrefUtil ut = new PrefUtil(context);

        // Puts the name, gender and birthday in one JSON body along with the stored credentials,
        // so a single POST covers all three edits.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ut_id", ut.getKmallId());
            jsonObject.put("ut_pwd_md5", ut.getUserPw());
            jsonObject.put("ut_first_name", firstName);
            jsonObject.put("ut_last_name", lastName);
            // Any of these null values drops its key, the same as in requestUserNameChange.
            jsonObject.put("ut_gender", gender );
            jsonObject.put("ut_birth", birthday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest (
                "https://api.shop.example:8444/pdsapp/km/setUserNameGenderBirthday",
                jsonObject,
                listener,
                errorListener);
        queue.add(request);
    }

    /*
    修改手机号码。
     */
    public static void requestPhoneNoChange(
            Context context,
            String smsCode,
            String phone,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        PrefUtil ut = new PrefUtil(context);
        SharedPreferences pref = context.getSharedPreferences("KMALL", context.MODE_PRIVATE);
        String kmall_id = ut.getKmallId();
        String pwd_md5 = ut.getUserPw();
        RequestQueue queue = Volley.newRequestQueue(context);
        // Sends the new phone number with the SMS code from requestSMSCodeToChangePhoneNo, plus
        // the stored ID and password value.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                "https://api.shop.example:8444/pdsapp/km/changePhoneNo"
                        + "?" + "ut_id=" + enc(kmall_id)
                        + "&" + "ut_pwd_md5=" + pwd_md5
                        + "&" + "ut_phone="+ enc(phone)
                        + "&" + "ut_birth=" + phone
                        + "&" + "sms_code=" + smsCode,
                null,
                listener,
                errorListener);
        queue.add(request);
    }

    public static void requestLogIn(
            Context context,
            String userId,
            String pw,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {

        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        // The device's phone number is sent with the login along with the credentials, so the
        // server sees which phone is signing in.
        String phoneNo = AllelinUtil.getPhoneNumber(context);
        String language = pref.getString("language", "kr");
        String nation = pref.getString("nation", "kr");
        // With no saved agent code, the URL carries "ut_agent_code=" with an empty value.
        String agentCode = pref.getString("agent_code", "");

        // Each device fragment starts with its own "&", so it can be concatenated directly after
        // the agent code. For example, API level 30 yields "&ut_os_version=30".
        String osVersion = "&ut_os_version=" + Build.VERSION.SDK_INT;
        String uuid = "&ut_device_uuid=" + AllelinUtil.getUUID(context);
        String model = "&ut_device_model=" + Build.MODEL;
        // The provider ID is always the literal "00".
        String providerId = "&ut_provider_id=" + "00";

        // Only ut_id and ut_phone are encoded. The password value goes in as given, so the caller
        // must supply it in the form the server expects under ut_pwd_md5.
        String url = "https://api.shop.example:8444/pdsapp/km/login"
                        + "?" + "ut_id=" + enc(userId)
                        + "&" + "ut_pwd_md5=" + pw
                        + "&" + "ut_phone=" + enc(phoneNo)
                        + "&" + "language=" + language
                        + "&" + "nation=" + nation
                        + "&" + "ut_agent_code=" + agentCode
                        + osVersion
                        + uuid
                        + model
                        + providerId
                        ;

        RequestQueue queue = Volley.newRequestQueue(context);
        // No body, so this is a GET; the login result reaches the caller only through the
        // listener.
        JsonObjectRequest request = new JsonObjectRequest(
                url,
                null,
                listener,
                errorListener
        );
        queue.add(request);

    }

    public static void requestCallCenterPhoneNo(Context context,
                                                Response.Listener<JSONObject> listener,
                                                Response.ErrorListener errorListener) {
        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        String language = pref.getString("language", "kr");

        RequestQueue queue = Volley.newRequestQueue(context);
        // Only the language is sent, so the returned call-center number can depend on the saved
        // language, which defaults to "kr".
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                "https://api.shop.example:8444/pdsapp/km/getCallCenter"
                        + "?" + "language" + "=" + language,
                null,
                listener,
                errorListener
        );
        queue.add(request);
    }
}
