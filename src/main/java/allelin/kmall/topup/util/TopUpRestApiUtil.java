package allelin.kmall.topup.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Static helpers that send GET requests for top-up data. Top-up notice requests share one Volley
 * request queue built from the application context, other calls build their own queue from the
 * given context, and the result or failure is delivered to the listeners passed in.
 */
public class TopUpRestApiUtil {

    private static RequestQueue sNoticeRequestQueue;

    private static synchronized RequestQueue getNoticeRequestQueue(Context context) {
        if (sNoticeRequestQueue == null) {
            sNoticeRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sNoticeRequestQueue;
    }

    public static void requestTopUpNotices(Context context, final String topUpNationCode, final String languageCode, final String itemCategory, final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorListener) {
        final RequestQueue requestQueue = getNoticeRequestQueue(context);

        // The three parameters are appended to the query string without URL encoding, so values
        // containing '&', '=' or spaces change the query.
        final String urlGetTopUpNotices = "https://api.shop.example:8444/pdsapp/km/getTopUpNotice?topup_nation_code=" + topUpNationCode + "&lang_code=" + languageCode + "&item_category=" + itemCategory;
        requestQueue.add(new JsonObjectRequest(urlGetTopUpNotices, null, responseListener, errorListener));
    }

    public static void requestKupayServices(Context context, final String topupCategory, final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorListener) {
        final RequestQueue requestQueue = Volley.newRequestQueue(context);

        // A null topupCategory becomes the literal text "null" in the query string.
        final String urlGetKupayServices = "https://api.shop.example:8444/pdsapp/km/getKupayServices?topup_category=" + topupCategory;
        requestQueue.add(new JsonObjectRequest(urlGetKupayServices, null, responseListener, errorListener));
    }
}
