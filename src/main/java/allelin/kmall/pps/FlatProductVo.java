/*
 * Turns server JSON into flat-rate plans that can be charged, and wraps the plan a number is on
 * now in the same shape, so current and offered plans are handled alike. createList makes one per
 * object of a product_list array, and PlanInfo carries a plan's data, voice and SMS texts for
 * both.
 */
package allelin.kmall.pps;

import allelin.kmall.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A prepaid flat-rate plan (정액 상품) that can be charged.
 */
public class FlatProductVo {

    public String productName = "";
    public String cardName = "";
    public String cardType = "";
    public int facePrice = 0;
    public PlanInfo planInfo = new PlanInfo(null);

    public FlatProductVo() {
    }

    /**
     * The plan the user is on now.
     */
    public FlatProductVo(FlatUserVo flatUser) {
        // FlatUserVo has no product name, so the card name is used for both names; planInfo is the
        // same object as the user's, not a copy.
        productName = flatUser.cardName;
        cardName = flatUser.cardName;
        cardType = flatUser.cardType;
        facePrice = flatUser.facePrice;
        planInfo = flatUser.planInfo;
    }

    private FlatProductVo(JSONObject jsonObject) {
        // card_name is read first because it is the fallback for a missing product_name.
        cardName = JsonUtil.getStringFrom(jsonObject, "card_name", "");
        productName = JsonUtil.getStringFrom(jsonObject, "product_name", cardName);
        cardType = JsonUtil.getStringFrom(jsonObject, "card_type", "");
        facePrice = toInt(JsonUtil.getStringFrom(jsonObject, "face_price", "0"));
        planInfo = new PlanInfo(JsonUtil.getJSONObjectFrom(jsonObject, "plan_info", null));
    }

    /**
     * Never null: a missing array gives an empty list.
     */
    public static List<FlatProductVo> createList(JSONArray jsonArray) {
        List<FlatProductVo> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, so such entries are
            // dropped and the list can be shorter than the array.
            JSONObject item = jsonArray.optJSONObject(i);
            if (item != null) {
                list.add(new FlatProductVo(item));
            }
        }
        return list;
    }

    static int toInt(String value) {
        try {
            // Trimming lets " 5500 " parse to 5500; null, "5,500" or a value past the int range
            // throws and gives 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return productName;
    }

    /**
     * What a plan gives: data, voice and SMS, as display text ("" when not given).
     */
    public static class PlanInfo {
        public String data;
        public String voice;
        public String sms;

        public PlanInfo(JSONObject jsonObject) {
            data = JsonUtil.getStringFrom(jsonObject, "data", "");
            voice = JsonUtil.getStringFrom(jsonObject, "voice", "");
            sms = JsonUtil.getStringFrom(jsonObject, "sms", "");
        }
    }
}
