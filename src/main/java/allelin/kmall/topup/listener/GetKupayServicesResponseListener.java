/*
 * Keeps a context and a region spinner for a Volley JSON-object response. The response handler
 * leaves both untouched, and the third constructor argument is not stored.
 */
package allelin.kmall.topup.listener;

import android.content.Context;
import android.widget.Spinner;

import com.android.volley.Response;

import org.json.JSONObject;

public class GetKupayServicesResponseListener implements Response.Listener<JSONObject> {

    private Context context;
    private Spinner spRegions;

    public GetKupayServicesResponseListener(Context context, Spinner spRegions) {
        this.context = context;
        this.spRegions = spRegions;
    }

    public GetKupayServicesResponseListener(Context context, Spinner spRegions, int selectStringId) {
        this.context = context;
        this.spRegions = spRegions;
    }

    @Override
    public void onResponse(JSONObject json_obj) {
    }

}
