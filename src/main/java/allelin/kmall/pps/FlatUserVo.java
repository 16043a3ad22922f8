/*
 * Reads the flatCheck reply into the number's carrier, current plan, price and both expiry dates;
 * FlatProductVo(FlatUserVo) then turns it into a plan that can be shown and charged.
 */
package allelin.kmall.pps;

import allelin.kmall.util.JsonUtil;

import org.json.JSONObject;

/**
 * The flat-rate plan a prepaid number is on, read from the flatCheck reply.
 */
public class FlatUserVo {

    public String phoneNo;
    public String telecomCode;
    public MvnoVo mvnoInfo;
    public String cardName;
    public String cardType;
    public int facePrice;
    public FlatProductVo.PlanInfo planInfo;
    public String expDate;      // 현재 충전 유효기간
    public String planExpDate;  // 요금제 유효기간

    public FlatUserVo(JSONObject response) {
        phoneNo = JsonUtil.getStringFrom(response, "phone_no", "");
        telecomCode = JsonUtil.getStringFrom(response, "telecom_code", "");
        // mvnoInfo and planInfo are always built as objects, so their fields can be read without a
        // null check; only the JSON default passed differs.
        mvnoInfo = new MvnoVo(JsonUtil.getJSONObjectFrom(response, "mvno_info", new JSONObject()));
        cardName = JsonUtil.getStringFrom(response, "card_name", "");
        cardType = JsonUtil.getStringFrom(response, "card_type", "");
        // Parsed by FlatProductVo.toInt, so a missing or non-numeric face_price gives 0.
        facePrice = FlatProductVo.toInt(JsonUtil.getStringFrom(response, "face_price", "0"));
        planInfo = new FlatProductVo.PlanInfo(JsonUtil.getJSONObjectFrom(response, "plan_info", null));
        expDate = JsonUtil.getStringFrom(response, "exp_date", "");
        planExpDate = JsonUtil.getStringFrom(response, "plan_exp_date", "");
    }
}
