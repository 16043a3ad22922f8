/*
 * Turns a Volley top-up item response into spinner rows. The "result" object is first checked for
 * an error status. Otherwise its "itemList" array is parsed for the given nation code, and the
 * spinner gets a new adapter with the row marked as default preselected. An error status shows the
 * server's message, and malformed JSON shows the network warning.
 */
package allelin.kmall.topup.listener;

import android.content.Context;
import android.util.Log;
import android.widget.Spinner;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopupItemsResponseListener implements Response.Listener<JSONObject> {

    private String TAG = "GetTopupItemsResponseListener";

    private Context context;
    private Spinner spTopUpItems;
    /**
     * Holds the rows from the latest response that reached the parsing step.
     */
    protected List<SpinnerTextItemData> topUpItemList;
    protected String defChargeMoney;
    private String topUpNationCode;

    public GetTopupItemsResponseListener(Context context, Spinner spTopUpItems, String topUpNationCode) {
        this.context = context;
        this.spTopUpItems = spTopUpItems;
        this.defChargeMoney = "";
        this.topUpNationCode = topUpNationCode;
    }

    public GetTopupItemsResponseListener(Context context, Spinner spTopUpItems, String topUpNationCode, String defChargeMoney) {
        this.context = context;
        this.spTopUpItems = spTopUpItems;
        this.topUpNationCode = topUpNationCode;
        this.defChargeMoney = defChargeMoney;
    }

    @Override
    public void onResponse(JSONObject json_obj) {
        try {
            JSONObject jsonObject = json_obj.getJSONObject("result");

            String status = jsonObject.getString("status");
            status = status.trim();

            // Status "2" shows status_desc and returns before the spinner is touched, so the
            // spinner keeps its previous adapter. The status is trimmed first, so " 2 " also
            // matches.
            if (status.equals("2")) {
                String message = jsonObject.getString("status_desc");
                new CustomAlertDialog(context, message, 100).show();
                return;
            }

            JSONArray jsonArray = jsonObject.getJSONArray("itemList");

            topUpItemList = SpinnerTextItemData.createFrom(jsonArray, topUpNationCode);

            SpinnerTextItemAdapter topUpItemsAdapter  = new SpinnerTextItemAdapter(
                    context, R.layout.simple_spinner_item2, R.id.text1, topUpItemList);
            spTopUpItems.setAdapter(topUpItemsAdapter);

            SpinnerTextItemData data;
            int length = topUpItemList.size();
            // Selects the first row whose default flag is "Y" in any case, then stops. If no row
            // is flagged, the spinner keeps the selection the new adapter starts with. E.g. flags
            // N, y, Y select index 1.
            for (int i = 0; i < length; ++i) {
                data = topUpItemList.get(i);
                String isDefaultItem = data.getDefaultYN();
                data.getItemCate();
                data.getChargeMoney();

                if("Y".equalsIgnoreCase(isDefaultItem)) {
                    spTopUpItems.setSelection(i);
                    return;
                }
            }

        } catch (JSONException e) {
            // Reached when any key read above ("result", "status", "status_desc" or "itemList") is
            // missing.
            Log.d("GetTopupItems", "JSONException");
            e.printStackTrace();
            new CustomAlertDialog(context, context.getString(R.string.warn_network), 200).show();
        }
    }


}
