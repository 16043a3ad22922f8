/*
 * Handles a Volley JSON-object response that carries the user's balance. The "money" value is
 * saved into the "KMALL" shared preferences and then shown, formatted in won, in the target text
 * view. A JSON error shows the network warning dialog instead.
 */
package allelin.kmall.topup.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.AllelinUtil;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMoneyResponseListener implements Response.Listener<JSONObject> {

    private Context context;
    private TextView tvTarget;

    public CheckMoneyResponseListener(Context context, TextView tvTarget) {
        this.context = context;
        this.tvTarget = tvTarget;
    }

    @Override
    public void onResponse(JSONObject json_obj) {

        String money = "";
        try {

            SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            // get() throws JSONException when "money" is absent, so nothing is stored in that
            // case. A numeric value becomes its decimal text, e.g. 15000 becomes "15000".
            money = json_obj.get("money").toString();
            editor.putString("money", money);
            editor.commit();

            // The value is read back from preferences, and commit() above writes synchronously, so
            // the read sees the value just stored.
            tvTarget.setText(AllelinUtil.getCurrencyFormatWithWon(pref.getString("money", "0")));
        } catch (JSONException e) {
            e.printStackTrace();
            new CustomAlertDialog(context, context.getString(R.string.warn_network), 200).show();
        }
    }


}
