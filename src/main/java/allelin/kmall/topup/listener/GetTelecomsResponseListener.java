/*
 * Fills a telecom spinner from a Volley JSON array. Each response is parsed into telecom entries,
 * optionally preceded by a placeholder row, and wrapped in a new adapter. The first row is
 * selected after every response.
 */
package allelin.kmall.topup.listener;

import android.content.Context;
import android.widget.Spinner;

import allelin.kmall.R;
import allelin.kmall.topup.adapter.TelecomListAdapter;
import allelin.kmall.vo.DummyTelecomVo;
import allelin.kmall.vo.TelecomVo;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;

public class GetTelecomsResponseListener implements Response.Listener<JSONArray> {

    protected Context context;
    protected Spinner spTelecoms;
    protected int selectStringId;
    protected boolean isDummyItemInserted;

    protected String topupNation = "";

    public GetTelecomsResponseListener(Context context, Spinner spTelecoms) {
        this.context = context;
        this.spTelecoms = spTelecoms;
        // This constructor leaves isDummyItemInserted false, so a label id is stored but no
        // placeholder row is added.
        this.selectStringId = R.string.topup_data_inputplease;
    }

    public GetTelecomsResponseListener(Context context, Spinner spTelecoms, int selectStringId) {
        this.context = context;
        this.spTelecoms = spTelecoms;
        this.selectStringId = selectStringId;
        this.isDummyItemInserted = false;
    }

    public GetTelecomsResponseListener(Context context, Spinner spTelecoms, int selectStringId, boolean isDummyItemInserted) {
        this.context = context;
        this.spTelecoms = spTelecoms;
        this.selectStringId = selectStringId;
        this.isDummyItemInserted = isDummyItemInserted;
    }

    @Override
    public void onResponse(JSONArray json_array) {
        List<TelecomVo> telecomDataList = TelecomVo.createFrom(json_array);
        if(isDummyItemInserted) {
            // The placeholder goes in at index 0 with the code "NO_SELECT", so setSelection(0)
            // below shows it rather than a real telecom. Without it, the first parsed telecom is
            // selected.
            telecomDataList.add(0, new DummyTelecomVo("NO_SELECT", context.getString(selectStringId)));
        }

        // A new adapter replaces the previous one on every response, which drops any earlier
        // selection.
        TelecomListAdapter telecomListAdapter = new TelecomListAdapter(context, R.layout.simple_spinner_item2, R.id.text1, telecomDataList);
        spTelecoms.setAdapter(telecomListAdapter);
        spTelecoms.setSelection(0);
    }
}
