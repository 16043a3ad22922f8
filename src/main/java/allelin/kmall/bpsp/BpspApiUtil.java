/*
 * Looks up the available billing methods by sending one HTTP GET to a fixed endpoint and hands the
 * JSON reply, or the error, to the two listeners the caller supplies. The query string is built
 * from the caller's values, the app's version name from AppUtil and a fixed platform code. Only
 * the product name is URL-encoded; every other value goes into the URL exactly as passed. The call
 * returns at once, and the result arrives later through the listeners.
 */
package allelin.kmall.bpsp;

import android.content.Context;

import allelin.kmall.util.AppUtil;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

public class BpspApiUtil {
    /*
     * BPSP 결제 수단 가져오기
     * */
    public static void getBillingMethod(Context context,
                                        String service_id,
                                        String user_id,
                                        String user_phone,
                                        int use_amount,
                                        int recharge_amount,
                                        String product_name,
                                        String lang_code,
                                        String goods_code,
                                        String device_uuid,
                                        int billing_kind_no,
                                        Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        try {
            // The encoded name replaces the parameter. If encoding throws, the stack trace is
            // printed and the raw product name is sent instead.
            String encodedProductName = URLEncoder.encode(product_name, "UTF-8");
            product_name = encodedProductName;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only the first fragment lacks a leading '&', so it must stay first in the concatenation;
        // the other fragments can go in any order.
        String param1 = String.format(Locale.KOREA, "service_id=%s", service_id);
        String param2 = String.format(Locale.KOREA, "&user_id=%s", user_id);
        String param3 = String.format(Locale.KOREA, "&user_phone=%s", user_phone);
        String param4 = String.format(Locale.KOREA, "&use_amount=%d", use_amount);
        String param5 = String.format(Locale.KOREA, "&recharge_amount=%d", recharge_amount);
        String param6 = String.format(Locale.KOREA, "&product_name=%s", product_name); // 상품명 urlEncoding 처리 필요
        String param7 = String.format(Locale.KOREA, "&lang_code=%s", lang_code);
        String param8 = String.format(Locale.KOREA, "&goods_code=%s", goods_code);
        String param9 = String.format(Locale.KOREA, "&version_code=%s", AppUtil.getVersionName(context));
        String param10 = String.format(Locale.KOREA, "&platform_code=a"); // a:안드로이드
        String param11 = String.format(Locale.KOREA, "&device_uuid=%s", device_uuid);
        String param12 = String.format(Locale.KOREA, "&billing_kind_no=%d", billing_kind_no);

        // A new RequestQueue is created on every call instead of being shared between calls.
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // With a null request body this JsonObjectRequest constructor sends a GET, so all data
        // travels in the URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://api.example:8444/pdsapp/km/getBillingMethod?" + param1 + param2 + param3 + param4 + param5 + param6 + param7 + param8 + param9 + param10 + param11 + param12
                , null, listener, errorListener);

        // Volley runs the request in the background and calls the listener or errorListener on the
        // main thread.
        requestQueue.add(jsonObjectRequest);
    }

}
