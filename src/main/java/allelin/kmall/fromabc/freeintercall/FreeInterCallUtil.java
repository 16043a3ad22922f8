/*
 * Starts a free call by sending a GET request to the server with the user's phone number, the
 * dialed number and the agent code. Once the server answers, it dials the fixed "18006671" number.
 * If the request fails, it dials that number with the destination appended after a comma.
 */
package allelin.kmall.fromabc.freeintercall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import allelin.kmall.fromabc.ServerComm;
import allelin.kmall.util.PrefUtil;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Locale;

public class FreeInterCallUtil {
    public static final String AGENT_CODE = "agent_003";

    public static void startFreeCall(final Context context, final String nationCode, final String callNo) {
        final PrefUtil prefUtil = new PrefUtil(context);
        String phoneNo = prefUtil.getPhoneNo();

        // set parameter
        String REQ_CALLTEMP_ANINO = String.format(Locale.KOREA, "?anino=%s", phoneNo);
        String REQ_CALLTEMP_CALLED = String.format(Locale.KOREA, "&called=%s%s", nationCode, callNo);
        String REQ_CALLTEMP_AGENT = String.format(Locale.KOREA, "&agent=%s", AGENT_CODE);

        StringRequest req = new StringRequest(
                Request.Method.GET,
                ServerComm.URL_REQ_CALLTEMP + REQ_CALLTEMP_ANINO + REQ_CALLTEMP_CALLED + REQ_CALLTEMP_AGENT,
                response -> {
                    context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:18006671")));
                },
                error -> {
                    // Uri.encode escapes the comma and '#', so the tel URI carries ",82123#" after
                    // the fixed number.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:18006671" + Uri.encode("," + nationCode + callNo + "#")));
                    context.startActivity(callIntent);
                });
        // A new Volley queue is made for each call; whichever callback fires starts the call, so
        // at most one call is placed per request.
        Volley.newRequestQueue(context).add(req);
    }
}
