/*
 * Localizes two telecom names in a Volley JSON array before handing the array to the parent
 * handler, which builds the telecom spinner from it. Entries named "TIQ" and "MZHKO" get their
 * names replaced with string resources.
 */
package allelin.kmall.topup.listener;

import android.content.Context;
import android.widget.Spinner;

import allelin.kmall.R;
import allelin.kmall.vo.TelecomVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUzKupayTelecomsResponseListener extends GetTelecomsResponseListener {

    public GetUzKupayTelecomsResponseListener(Context context, Spinner spTelecoms, int selectStringId) {
        super(context, spTelecoms, selectStringId);
    }

    public GetUzKupayTelecomsResponseListener(Context context, Spinner spTelecoms, int selectStringId, boolean isDummyItemInserted) {
        super(context, spTelecoms, selectStringId, isDummyItemInserted);
    }

    public GetUzKupayTelecomsResponseListener(Context context, Spinner spTelecoms) {
        super(context, spTelecoms);
    }

    @Override
    public void onResponse(JSONArray json_array) {
        try {
            // put() changes the JSONObject held inside json_array, so the renamed entries are what
            // super.onResponse parses. The TelecomVo built here is only used for the name check.
            for(int i=0; i<json_array.length(); ++i) {
                JSONObject telecomObj = json_array.getJSONObject(i);
                TelecomVo telecomVo = new TelecomVo(telecomObj.getString("telecom_code"), telecomObj.getString("telecom_name"));
                if(telecomVo.telecomName.equals("TIQ"))
                    telecomObj.put("telecom_name", context.getString(R.string.topup_service_tiq));
                else if(telecomVo.telecomName.equals("MZHKO"))
                    telecomObj.put("telecom_name", context.getString(R.string.topup_service_mzhko));
            }
        } catch (JSONException e) {
            // A malformed entry stops the renaming at that point. The array is still passed on
            // below, so earlier entries keep their new names.
            e.printStackTrace();
        }

        super.onResponse(json_array);
    }
}
