/*
 * Reacts to the server's answer to a top-up request. A flagged account is sent to the blacklist
 * notice screen. Otherwise the result code chooses one of three outcomes: a pending-payment dialog
 * that closes the activity, the card payment screen opened with the request details, or the
 * server's error message.
 */
package allelin.kmall.topup.listener;

import android.app.Activity;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.topup.TopUpRequestInfo;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.JsonUtil;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpResponseListener implements Response.Listener<JSONObject> {

    private Activity activity;
    private TopUpRequestInfo topUpRequestInfo;

    public TopUpResponseListener(Activity activity, TopUpRequestInfo topUpRequestInfo) {
        this.activity = activity;
        this.topUpRequestInfo = topUpRequestInfo;
    }

    @Override
    public void onResponse(JSONObject json_obj) {
        try {
            // 블랙리스트 회원유무
            String alarmFlag = JsonUtil.getStringFrom(json_obj, "alarm_yn", "");

            // This check runs before the result code is read, so a flagged response needs no
            // "result" key.
            if("Y".equals(alarmFlag)) {
                String errorMessage = JsonUtil.getStringFrom(json_obj, "alarm_msg", "");
                AppUtil.openBlacklistNotiActivity(activity, errorMessage);
                return;
            }

            String fk_result = json_obj.getString("result");
            // Any code other than these three does nothing.
            switch (fk_result) {
                case "1000":    // 결제 대기 중
                    new CustomAlertDialog(activity, activity.getString(R.string.charge_wait_desc2),
                            dialog -> activity.finish()).show();
                    break;

                case "4201":
                    // Passes the stored request details along, so the payment screen receives the
                    // same top-up request.
                    AppUtil.openCardCash2Activity(activity,25, topUpRequestInfo);
                    break;

                case "8002":
                    new CustomAlertDialog(activity, json_obj.getString("errorMessage"), 200).show();
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing "result", or a missing "errorMessage" for code 8002, ends up here and
            // shows the network warning.
            new CustomAlertDialog(activity, activity.getString(R.string.warn_network), 200).show();
        }
    }


}
