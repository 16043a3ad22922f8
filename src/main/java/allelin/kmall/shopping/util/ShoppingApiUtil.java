/*
 * Builds the K mall login request for an id and password hash coming from a partner site and sends
 * it as a Volley GET, adding the device's phone number, the saved nation, language and agent code,
 * and device details; the reply goes to the caller's listeners.
 */
package allelin.kmall.shopping.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import allelin.kmall.util.AllelinUtil;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Server calls made for the partner shopping sites.
 */
public class ShoppingApiUtil {

    private static String encodeQueryValue(String value) {
        // A null value is sent as the text "null"; the fallback branch returns the text unencoded.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Logs in to K mall with the id and the MD5 password hash that a partner site handed back
     * (/km/login). Reply: result 1000 (with ut_money, login_key, profile_*), 4101 no such id,
     * 4102 wrong password.
     */
    public static void loginKmall(Activity activity, String userId, String userPwMd5,
                                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Nation and language default to "kr" and the agent code to "" when the KMALL preferences
        // have not been saved yet.
        SharedPreferences pref = activity.getSharedPreferences("KMALL", Activity.MODE_PRIVATE);

        StringBuilder url = new StringBuilder();
        url.append("https://shop-api.example:8444/pdsapp/km/login")
                .append("?ut_id=").append(encodeQueryValue(userId))
                .append("&ut_pwd_md5=").append(encodeQueryValue(userPwMd5))
                .append("&ut_phone=").append(encodeQueryValue(AllelinUtil.getPhoneNumber(activity)))
                .append("&ut_nation=").append(encodeQueryValue(pref.getString("nation", "kr")))
                .append("&ut_language=").append(encodeQueryValue(pref.getString("language", "kr")))
                .append("&ut_agent_code=").append(encodeQueryValue(pref.getString("agent_code", "")))
                .append("&ut_os_version=").append(Build.VERSION.SDK_INT)
                .append("&ut_device_uuid=").append(encodeQueryValue(AllelinUtil.getUUID(activity)))
                .append("&ut_device_model=").append(encodeQueryValue(Build.MODEL))
                .append("&ut_provider_id=00");

        // Each call makes its own Volley queue; a JsonObjectRequest with a null body issues a GET
        // and delivers the reply or error to the listeners on the main thread.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(url.toString(), null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }
}
