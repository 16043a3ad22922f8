/*
 * Checks card info objects nested in a JSONObject, and both checks apply the same rule to
 * different keys.
 */
package allelin.kmall.util;

import org.json.JSONObject;

public class InterCardUtil {

    // json 에 pdsInfo 값이 정상적인가 확인
    public static boolean checkIfPdsInfoIsValid(JSONObject json) {
        // Valid means the nested object is present and both card_lot_no and remain_money are
        // non-empty.
        if (!json.has("pdsInfo"))
            return false;

        JSONObject pdsInfo = JsonUtil.getJSONObjectFrom(json, "pdsInfo", null);
        if (pdsInfo == null)
            return false;

        String cardLotNo = JsonUtil.getStringFrom(pdsInfo, "card_lot_no", "");
        String remainMoney = JsonUtil.getStringFrom(pdsInfo, "remain_money", "");

        if (cardLotNo.isEmpty() || remainMoney.isEmpty())
            return false;

        return true;
    }

    public static boolean checkIfMangoInfoIsValid(JSONObject json) {
        // Same rule as checkIfPdsInfoIsValid, applied to mangoInfo.
        if (!json.has("mangoInfo"))
            return false;

        JSONObject mangoInfo = JsonUtil.getJSONObjectFrom(json, "mangoInfo", null);
        if (mangoInfo == null)
            return false;

        String cardLotNo = JsonUtil.getStringFrom(mangoInfo, "card_lot_no", "");
        String remainMoney = JsonUtil.getStringFrom(mangoInfo, "remain_money", "");

        if (cardLotNo.isEmpty() || remainMoney.isEmpty())
            return false;

        return true;
    }
}
