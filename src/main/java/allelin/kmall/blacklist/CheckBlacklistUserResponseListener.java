/*
 * Volley response listener that gates an action on a blacklist check: a flagged user is sent to
 * the blacklist notice screen with the server's message, and anyone else triggers the callback.
 */
package allelin.kmall.blacklist;

import android.content.Context;

import allelin.kmall.util.AppUtil;
import allelin.kmall.util.JsonUtil;

import com.android.volley.Response;

import org.json.JSONObject;

public class CheckBlacklistUserResponseListener implements Response.Listener<JSONObject> {

    private CheckBlacklistCallback callback;
    private Context context;

    public CheckBlacklistUserResponseListener(Context context, CheckBlacklistCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseObject) {
        String blacklistYn = JsonUtil.getStringFrom(responseObject, "blacklist_yn", "");
        // Only an exact, case-sensitive "Y" counts; a missing field defaults to "" and so goes to
        // the callback, which is skipped when null.
        if ("Y".equals(blacklistYn)) {
            String blacklistMsg = JsonUtil.getStringFrom(responseObject, "blacklist_msg", "");
            AppUtil.openBlacklistNotiActivity(context, blacklistMsg);
        } else {
            // 블랙리스트가 아닌 경우:
            if (callback != null) {
                callback.run();
            }
        }
    }
}
