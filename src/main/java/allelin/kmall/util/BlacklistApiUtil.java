package allelin.kmall.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The blacklist check run before every charge: the reply's blacklist_yn "Y" (with blacklist_msg)
 * means the user or the number to charge is blocked (see CheckBlacklistUserResponseListener).
 */
public class BlacklistApiUtil {

    private static String encodeQueryValue(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * @param userId the logged-in user's id ("" for a guest)
     * @param phone  the number to be charged ("" when there is none); dashes are dropped
     */
    public static void checkBlacklistUser(Context context, String userId, String phone,
                                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null phone becomes ""; "010-1234-5678" is sent as "01012345678".
        String rechargePhone = phone == null ? "" : phone.replaceAll("-", "");

        StringBuilder url = new StringBuilder();
        // A null userId is sent as the text "null" by encodeQueryValue.
        url.append("https://shop-api.example:8444/pdsapp/km/checkBlacklistUser")
                .append("?user_id=").append(encodeQueryValue(userId))
                .append("&recharge_phone=").append(encodeQueryValue(rechargePhone))
                .append("&phone_no=").append(encodeQueryValue(AllelinUtil.getPhoneNumber(context)));

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jobjRequest = new JsonObjectRequest(url.toString(), null, listener, errorListener);
        requestQueue.add(jobjRequest);
    }
}
