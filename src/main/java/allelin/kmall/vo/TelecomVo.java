package allelin.kmall.vo;

import allelin.kmall.util.JsonUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A telecom (or top-up channel) that the top-up screens offer: its code and display name. */
public class TelecomVo {

    public String telecomCode;
    public String telecomName;

    public TelecomVo(String telecomCode, String telecomName) {
        this.telecomCode = telecomCode;
        this.telecomName = telecomName;
    }

    /**
     * Builds the telecoms of a getTelecomListOfTopUpCategory reply: objects with "telecom_code" and
     * "telecom_name". A null array gives an empty list; entries that are not objects or have no
     * code are skipped. The list is modifiable, since callers insert and remove a placeholder row.
     */
    public static List<TelecomVo> createFrom(JSONArray telecomArr) {
        // A LinkedList keeps inserting and removing the placeholder row cheap.
        List<TelecomVo> result = new LinkedList<>();

        if (telecomArr == null) {
            return result;
        }

        // Duplicate codes are kept, in array order.
        for (int i = 0; i < telecomArr.length(); i++) {
            JSONObject telecomObj = JsonUtil.getJSONObjectFrom(telecomArr, i, null);
            if (telecomObj == null) {
                continue;
            }

            // A numeric code is taken as its text; a null or missing code skips the entry.
            String telecomCode = JsonUtil.getStringFrom(telecomObj, "telecom_code", "");
            if (telecomCode.isEmpty()) {
                continue;
            }
            // A missing name falls back to the code, so every row has a label.
            String telecomName = JsonUtil.getStringFrom(telecomObj, "telecom_name", telecomCode);
            result.add(new TelecomVo(telecomCode, telecomName));
        }

        return result;
    }

}
