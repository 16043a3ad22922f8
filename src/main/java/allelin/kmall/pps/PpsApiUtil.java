package allelin.kmall.pps;

import android.content.Context;

import allelin.kmall.util.PrefUtil;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Server calls of the prepaid phone (PPS) monthly flat-rate plans: the carriers that sell them,
 * the plan a number is on, and the plans of a carrier. All are Volley GETs.
 */
public class PpsApiUtil {

    private static final String URL = "https://api.example:8444/pdsapp/km/";

    /**
     * String.valueOf turns null into the text "null"; spaces become "+", so "a b" is sent as
     * "a+b".
     */
    private static String encode(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this fallback is not reached in practice.
            return text;
        }
    }

    /**
     * 정액제 사용 가능한 통신사 리스트 (mvno_list)
     */
    public static void getMvnoList(Context context,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        PrefUtil prefUtil = new PrefUtil(context);
        String url = URL + "getMvnoList?nation=" + encode(prefUtil.getNation());

        // Each call creates its own request queue; the reply arrives on listener or errorListener.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(new JsonObjectRequest(url, null, listener, errorListener));
    }

    /**
     * 선불폰 정액제 가입 조회. result "0000" = flat user, with the plan the number is on.
     */
    public static void flatCheck(Context context, String phone,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = URL + "flatCheck?phone_no=" + encode(phone);

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(new JsonObjectRequest(url, null, listener, errorListener));
    }

    /**
     * 통신사의 정액 상품 리스트 (product_list)
     */
    public static void getFlatProductList(Context context, String mvnoCode, boolean isFlatUser, String telecomCode,
                                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // isFlatUser is sent unencoded as "true" or "false".
        String url = URL + "getFlatProductList?mvno_code=" + encode(mvnoCode)
                + "&is_flat_user=" + isFlatUser
                + "&telecom_code=" + encode(telecomCode);

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(new JsonObjectRequest(url, null, listener, errorListener));
    }
}
