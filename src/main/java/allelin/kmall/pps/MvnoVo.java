/*
 * Maps each mvno_list entry to a carrier code and name; createList builds the list from the reply
 * array, and toString returns the name.
 */
package allelin.kmall.pps;

import allelin.kmall.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A carrier (MVNO) that sells prepaid flat-rate plans.
 */
public class MvnoVo {

    public String mvnoCode = "";
    public String mvnoName = "";

    public MvnoVo(JSONObject jsonObject) {
        mvnoCode = JsonUtil.getStringFrom(jsonObject, "mvno_code", "");
        mvnoName = JsonUtil.getStringFrom(jsonObject, "mvno_name", "");
    }

    /**
     * Never null: a missing array gives an empty list.
     */
    public static List<MvnoVo> createList(JSONArray jsonArray) {
        List<MvnoVo> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Non-object entries give null here and are dropped, so the list can be shorter than
            // the array.
            JSONObject item = jsonArray.optJSONObject(i);
            if (item != null) {
                list.add(new MvnoVo(item));
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return mvnoName;
    }
}
