// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.ok;
import static backend.Json.put;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Korean prepaid phone (PPS) charging (notes/backend.md §2.4) and the charges that PPS and the
 * top-ups record: data cards per nation, mini notices, flat-rate carriers, plans and subscribers,
 * and chargePps, which takes use_cash off the member's cash. Keys are those PpsActivity,
 * pps.PpsApiUtil and RestApiUtil send and read.
 */
public final class Pps {

    /** One charge the stand-in accepted (chargePps or chargeTopupVer2). */
    public static final class Charge {
        /** "PPS" or "TOPUP" (the content getChargedNumber asks for). */
        public final String content;
        public final String userId;
        public final String chargePhone;
        /** PPS work_type (1 PPS, 2 DATA, 4 FLAT) or the top-up item_category. */
        public final String category;
        /** Card type (PPS) or item code (top-up). */
        public final String item;
        /** Top-up nation, "kr" for PPS. */
        public final String nation;
        /** Cash taken off the member. */
        public final long cash;
        public final String type;

        Charge(String content, String userId, String chargePhone, String category, String item,
               String nation, long cash, String type) {
            this.content = content;
            this.userId = userId;
            this.chargePhone = chargePhone;
            this.category = category;
            this.item = item;
            this.nation = nation;
            this.cash = cash;
            this.type = type;
        }
    }

    static final List<Charge> charges = new ArrayList<>();
    /**
     * ct_nation + "/" + ct_autocharge_type (5 data, 2 international call) → cards
     * {ct_card_type, ct_card_name_eng, ct_sale_price, ct_nation, ct_image}.
     */
    static final Map<String, JSONArray> cards = new LinkedHashMap<>();
    /** nation + "/" + km_type → mini notice text. */
    static final Map<String, String> notices = new LinkedHashMap<>();
    /** Flat-rate carriers {mvno_code, mvno_name}. */
    static final JSONArray mvnos = new JSONArray();
    /** mvno_code → plans {card_type, card_name, face_price, plan_info}. */
    static final Map<String, JSONArray> plans = new LinkedHashMap<>();
    /** Phone (digits) → the flatCheck answer of a subscriber. */
    static final Map<String, JSONObject> flatUsers = new LinkedHashMap<>();
    /** Phone (digits) → when a PPS charge to it was accepted; its result comes within 3 minutes. */
    static final Map<String, Long> charging = new LinkedHashMap<>();

    private Pps() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("getCardListByNation", Pps::getCardListByNation);
        routes.put("getMiniNotice", Pps::getMiniNotice);
        routes.put("getMvnoList", r -> put(ok(), "mvno_list", mvnos));
        routes.put("flatCheck", Pps::flatCheck);
        routes.put("getFlatProductList", Pps::getFlatProductList);
        routes.put("chargePps", Pps::chargePps);
        routes.put("getChargedNumber", Pps::getChargedNumber);
    }

    static void reset() {
        charges.clear();
        cards.clear();
        notices.clear();
        for (int i = mvnos.length() - 1; i >= 0; i--) {
            mvnos.remove(i);
        }
        plans.clear();
        flatUsers.clear();
        charging.clear();
    }

    /** NST PpsActivity / InterCallChargeActivity tag "5": the cards of ct_nation and ct_autocharge_type, as a bare array. */
    static Object getCardListByNation(Request r) {
        JSONArray list = cards.get(r.get("ct_nation") + "/" + r.get("ct_autocharge_type"));
        return list == null ? new JSONArray() : list;
    }

    /** NST PpsActivity MINI / MINI_DATA / MINI_FLAT: km_content ("" when none is set). */
    static Object getMiniNotice(Request r) {
        String text = notices.get(r.get("km_nation") + "/" + r.get("km_type"));
        return put(ok(), "km_content", text == null ? "" : text);
    }

    /** PpsApiUtil.flatCheck?phone_no: "0000" with the plan for a subscriber, else "4101". */
    static Object flatCheck(Request r) {
        JSONObject user = flatUsers.get(Store.phone(r.get("phone_no")));
        return user == null ? Json.result("4101") : user;
    }

    /** PpsApiUtil.getFlatProductList?mvno_code: product_list of the carrier. */
    static Object getFlatProductList(Request r) {
        JSONArray list = plans.get(r.get("mvno_code"));
        return put(ok(), "product_list", list == null ? new JSONArray() : list);
    }

    /**
     * NST PpsActivity tag "33" (cash: type CASH, price 0) and the card screens (type CARD, the card
     * paying price): use_cash comes off the member's cash. 4101 unknown member, 4201 not enough
     * cash, 4203 while the number's last charge (3 minutes, the app's wait) is in progress;
     * phone_no is the number to charge, remain_cash the cash left.
     */
    static Object chargePps(Request r) {
        String chargePhone = Store.phone(r.get("charge_phone"));
        long useCash = number(r.get("use_cash"));
        User user = Store.find(r.get("user_id"));
        if (useCash > 0 && (user == null || user.withdrawn)) {
            return put(Json.result("4101"), "phone_no", chargePhone, "errorMessage", "unknown member");
        }
        if (user != null && useCash > user.money) {
            return put(Json.result("4201"), "phone_no", chargePhone, "errorMessage", "not enough cash",
                    "remain_cash", String.valueOf(user.money));
        }
        Long since = charging.get(chargePhone);
        if (since != null && System.currentTimeMillis() - since < 180_000) {
            return put(Json.result("4203"), "phone_no", chargePhone, "errorMessage", "already being charged",
                    "recharge_result_code", "4203");
        }
        String failure = number(r.get("price")) > 0 ? Cash.payByCard(r) : null;
        if (user != null) {
            Cash.addHistory(user, r.get("card_type"), number(r.get("price")) + useCash, r.get("type"),
                    chargePhone, failure);
        }
        if (failure != null) {
            return put(Json.result("4202"), "phone_no", chargePhone, "errorMessage", failure,
                    "recharge_result_code", "4202");
        }
        if (user != null) {
            user.money -= useCash;
        }
        charging.put(chargePhone, System.currentTimeMillis());
        charges.add(new Charge("PPS", user == null ? "" : user.id, chargePhone, r.get("work_type"),
                r.get("card_type"), r.get("nation"), useCash, r.get("type")));
        return put(ok(), "phone_no", chargePhone,
                "remain_cash", user == null ? "0" : String.valueOf(user.money));
    }

    /**
     * Volley POST RestApiUtil.requestChargedNumberByContent: the numbers this member (user_id, or
     * user_phone for a guest) charged before for content, narrowed by topup_cate / topup_nation
     * when sent; [{format_number}], newest first.
     */
    static Object getChargedNumber(Request r) {
        String id = r.get("user_id");
        Set<String> numbers = new LinkedHashSet<>();
        for (int i = charges.size() - 1; i >= 0; i--) {
            Charge charge = charges.get(i);
            boolean mine = id.isEmpty() ? charge.userId.isEmpty() : id.equals(charge.userId);
            if (mine && charge.content.equalsIgnoreCase(r.get("content"))
                    && (r.get("topup_cate").isEmpty() || r.get("topup_cate").equalsIgnoreCase(charge.category))
                    && (r.get("topup_nation").isEmpty() || r.get("topup_nation").equalsIgnoreCase(charge.nation))) {
                numbers.add(format(charge.chargePhone, charge.content));
            }
        }
        JSONArray list = new JSONArray();
        for (String number : numbers) {
            list.put(put(new JSONObject(), "format_number", number));
        }
        return list;
    }

    /** A Korean mobile number with dashes (010-1234-5678); other numbers as charged. */
    private static String format(String phone, String content) {
        if ("PPS".equals(content) && phone.length() == 11) {
            return phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7);
        }
        return phone;
    }

    static long number(String text) {
        try {
            return text.isEmpty() ? 0 : Long.parseLong(text.replaceAll("[^0-9-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
