// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.ok;
import static backend.Json.put;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mobile top-up per country (notes/backend.md §2.5): telecoms and items kept per nation and item
 * category, the notices, Kupay services, and chargeTopupVer2, which takes the cash off the member
 * and records the charge with the PPS ones (Pps.charges). Keys are those RestApiUtil,
 * TopUpRestApiUtil, the top-up screens and their listeners send and read.
 */
final class Topup {

    /** An item of getTopupItems: its nation, category, telecom ("" = any) and reply object. */
    private static final class Item {
        final String nation;
        final String category;
        final String telecom;
        final JSONObject json;

        Item(String nation, String category, String telecom, JSONObject json) {
            this.nation = nation;
            this.category = category;
            this.telecom = telecom;
            this.json = json;
        }
    }

    /** nation + "/" + item_category → telecoms {telecom_code, telecom_name}. */
    static final Map<String, JSONArray> telecoms = new LinkedHashMap<>();
    static final List<Item> items = new ArrayList<>();
    /** nation + "/" + item_category → notice text. */
    static final Map<String, String> notices = new LinkedHashMap<>();
    /** topup_category → Kupay services {order_type, regions_subregions_en}. */
    static final Map<String, JSONArray> kupay = new LinkedHashMap<>();
    /** SMS "sent" by sendSms: phone, then content. */
    static final List<String[]> sms = new ArrayList<>();
    /** Som per 1,000 won of the Uzbek phone and internet top-ups (voice, internet); null: none set. */
    static long[] uzRates;

    private Topup() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("getTelecomListOfTopUpCategory", Topup::getTelecoms);
        routes.put("getTopupItems", Topup::getTopupItems);
        routes.put("chargeTopupVer2", Topup::chargeTopupVer2);
        routes.put("getTopUpNotice", Topup::getTopUpNotice);
        routes.put("getKupayServices", Topup::getKupayServices);
        routes.put("sendSms", Topup::sendSms);
        routes.put("chargeTopup", Topup::chargeTopup);
        // Registered after Cash: its checkMoney, with the Uzbek rates added.
        Endpoint checkMoney = routes.get("checkMoney");
        routes.put("checkMoney", r -> rates(r, checkMoney.handle(r)));
    }

    static void reset() {
        telecoms.clear();
        items.clear();
        notices.clear();
        kupay.clear();
        sms.clear();
        uzRates = null;
    }

    private static String key(String nation, String category) {
        return nation.toUpperCase() + "/" + category.toUpperCase();
    }

    static void addTelecom(String nation, String category, String code, String name) {
        telecoms.computeIfAbsent(key(nation, category), k -> new JSONArray())
                .put(put(new JSONObject(), "telecom_code", code, "telecom_name", name));
    }

    /** An item as the screens read it; the first item of a nation and category is the default. */
    static JSONObject addItem(String nation, String category, String telecom, String code,
                              String desc, String payMoney) {
        boolean first = find(nation, category, null) == null;
        JSONObject json = put(new JSONObject(), "item_code", code, "item_desc", desc,
                "pay_money", payMoney, "charge_money", payMoney, "is_event", "N", "event_desc", "",
                "item_cate", category, "default_yn", first ? "Y" : "N", "fileds", new JSONArray());
        items.add(new Item(nation, category, telecom, json));
        return json;
    }

    /** The item of this nation and category with this code (any item when code is null). */
    private static Item find(String nation, String category, String code) {
        for (Item item : items) {
            if (item.nation.equalsIgnoreCase(nation) && item.category.equalsIgnoreCase(category)
                    && (code == null || code.equals(item.json.optString("item_code")))) {
                return item;
            }
        }
        return null;
    }

    /** Volley JsonArray RestApiUtil.requestTelecoms: nation_code, item_category. */
    static Object getTelecoms(Request r) {
        JSONArray list = telecoms.get(key(r.get("nation_code"), r.get("item_category")));
        return list == null ? new JSONArray() : list;
    }

    /**
     * RestApiUtil.requestTopUpItems and NST tag "TG_1": result{status, itemList} of the nation and
     * item_category, narrowed to the telecom data_company (or company_id) when sent; status "2"
     * with status_desc when there is none.
     */
    static Object getTopupItems(Request r) {
        String telecom = r.first("data_company", "company_id");
        JSONArray list = new JSONArray();
        for (Item item : items) {
            if (item.nation.equalsIgnoreCase(r.get("nation"))
                    && item.category.equalsIgnoreCase(r.get("item_category"))
                    && (telecom.isEmpty() || item.telecom.isEmpty() || item.telecom.equals(telecom))) {
                list.put(item.json);
            }
        }
        JSONObject result = list.length() == 0
                ? put(new JSONObject(), "status", "2", "status_desc", "No items for this service.")
                : put(new JSONObject(), "status", "1", "status_desc", "", "itemList", list);
        return put(ok(), "result", result);
    }

    /**
     * RestApiUtil.requestTopUp (GET) and NST tag "8" (POST): blacklisted member → alarm_yn "Y";
     * unknown item → 8002 (status "err", desc); cash more than the member has, or no member →
     * 4201; else the cash comes off, the charge is recorded and the answer is 1000 (status
     * INPROGRESS, which the Uzbek screen reads).
     */
    static Object chargeTopupVer2(Request r) {
        User user = Store.find(r.get("kmall_id"));
        if (user != null && !user.blacklistMsg.isEmpty()) {
            return put(Json.result("4301"), "alarm_yn", "Y", "alarm_msg", user.blacklistMsg,
                    "status", "err", "desc", user.blacklistMsg);
        }
        String nation = r.get("topup_nation");
        String category = r.get("item_category");
        if (find(nation, category, r.get("item_code")) == null) {
            String message = "Unknown item " + r.get("item_code");
            return put(Json.result("8002"), "errorMessage", message, "status", "err", "desc", message);
        }
        long cash = Pps.number(r.first("cash", "amount"));
        if (user == null || user.withdrawn || cash > user.money) {
            return put(Json.result("4201"), "errorMessage", "not enough cash", "status", "NOCASH");
        }
        String failure = Pps.number(r.get("price")) > 0 ? Cash.payByCard(r) : null;
        if (failure != null) {
            return put(Json.result("4202"), "errorMessage", failure, "errorCode", "4202", "recharge_result_code", "4202",
                    "status", "err", "desc", failure);
        }
        user.money -= cash;
        Pps.charges.add(new Pps.Charge("TOPUP", user.id, r.get("charge_phone"), category,
                r.get("item_code"), nation, cash, r.get("type")));
        return put(ok(), "status", "INPROGRESS", "remain_cash", String.valueOf(user.money));
    }

    /** TopUpRestApiUtil.requestTopUpNotices: topup_notice ("" when none is set). */
    static Object getTopUpNotice(Request r) {
        String text = notices.get(key(r.get("topup_nation_code"), r.get("item_category")));
        return put(ok(), "topup_notice", text == null ? "" : text);
    }

    /** TopUpRestApiUtil.requestKupayServices: data[] of topup_category. */
    static Object getKupayServices(Request r) {
        JSONArray list = kupay.get(r.get("topup_category").toUpperCase());
        return put(ok(), "data", list == null ? new JSONArray() : list);
    }

    /** RestApiUtil.requestSendSms (the pin/serial of a top-up): kept, not sent. */
    static Object sendSms(Request r) {
        sms.add(new String[] {r.get("kmall_phone"), r.get("content")});
        return ok();
    }

    /**
     * checkMoney with type=topup (TopupActivity, TopupInternetUzActivity, TopupVoiceActivity):
     * voice and internet, the rates set, which the screens read as som per 1,000 won.
     */
    private static Object rates(Request r, Object reply) {
        if (uzRates != null && "topup".equals(r.get("type")) && reply instanceof JSONObject) {
            put((JSONObject) reply, "voice", String.valueOf(uzRates[0]),
                    "internet", String.valueOf(uzRates[1]));
        }
        return reply;
    }

    /**
     * The older Uzbek charge: NST TopupActivity tag "8" (type CASH, price 0) and CardCashActivity
     * tag "50" (type CARD, the card paying price). cash comes off kmall_id's cash; a blacklisted
     * member or a refused card → status "err" with desc (result 4301 / 4202, errorMessage); cash
     * more than the member has → 4201, status NOCASH (the screen then opens the card payment);
     * else 1000, status INPROGRESS, and the charge is recorded (category service_type, item
     * telecom_code, nation UZ: the SERVICE_UZB_* services).
     */
    static Object chargeTopup(Request r) {
        User user = Store.find(r.get("kmall_id"));
        if (user != null && !user.blacklistMsg.isEmpty()) {
            return put(Json.result("4301"), "status", "err", "desc", user.blacklistMsg,
                    "errorMessage", user.blacklistMsg);
        }
        long cash = Pps.number(r.get("cash"));
        if (cash > (user == null || user.withdrawn ? 0 : user.money)) {
            return put(Json.result("4201"), "status", "NOCASH", "errorMessage", "not enough cash");
        }
        String failure = Pps.number(r.get("price")) > 0 ? Cash.payByCard(r) : null;
        if (user != null) {
            Cash.addHistory(user, r.get("telecom_code"), Pps.number(r.get("amount")), r.get("type"),
                    r.get("charge_phone"), failure);
        }
        if (failure != null) {
            return put(Json.result("4202"), "status", "err", "desc", failure, "errorMessage", failure);
        }
        if (user != null) {
            user.money -= cash;
        }
        Pps.charges.add(new Pps.Charge("TOPUP", user == null ? "" : user.id, r.get("charge_phone"),
                r.get("service_type"), r.get("telecom_code"), "UZ", cash, r.get("type")));
        return put(ok(), "status", "INPROGRESS",
                "remain_cash", user == null ? "0" : String.valueOf(user.money));
    }
}
