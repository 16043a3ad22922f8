// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.ok;
import static backend.Json.put;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * International calls (notes/backend.md §2.6) and the free call (§2.11): the call cards each phone
 * holds, the ARS languages per nation, and the free-call nations and the calls placed through
 * abc/call_temp. Tests fill the cards, languages and nations through the hooks below.
 */
public final class Calls {

    /** One call card of a phone, as getInterCardInfo reports it. */
    public static final class Card {
        /** "pds", "mango" or "skb": the reply key it goes under (pdsInfo, mangoInfo, skbInfo). */
        public final String type;
        public String code = "";
        public String img = "";
        public String name = "";
        /** Won. */
        public long remainMoney;
        public String lotNo = "";
        public String accessNo = "";
        public String directCallNo = "";
        public String directCallDomesticNo = "";

        Card(String type) {
            this.type = type;
        }
    }

    /** Phone (digits) → type → card. */
    static final Map<String, Map<String, Card>> cards = new HashMap<>();
    /** Nation → [kc_code, kc_value] in order. */
    static final Map<String, List<String[]>> arsLanguages = new HashMap<>();
    /** Free-call nations: dialling code → [name, name_chi, name_en, time, charge, image, prefer, ava]. */
    static final Map<String, String[]> freeNations = new LinkedHashMap<>();
    /** The calls set up by abc/call_temp: [anino, called, agent]. */
    static final List<String[]> callTemps = new ArrayList<>();
    static String freecallMainNum = "18006671";
    static String iddMainNum = "00300";

    private Calls() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("getInterCardInfo", Calls::getInterCardInfo);
        routes.put("getPcmsInfo", Calls::getPcmsInfo);
        routes.put("getArsLanguageCode", Calls::getArsLanguageCode);
        routes.put("abc/req_info", Calls::reqInfo);
        routes.put("abc/call_temp", Calls::callTemp);
        routes.put("chargeInter", Calls::chargeInter);
    }

    static void reset() {
        cards.clear();
        arsLanguages.clear();
        freeNations.clear();
        callTemps.clear();
    }

    /** Gives the phone a card of this type ("pds", "mango", "skb"); the record can be edited. */
    public static Card addCard(String phone, String type) {
        synchronized (Store.class) {
            Card card = new Card(type);
            cards.computeIfAbsent(Store.phone(phone), p -> new LinkedHashMap<>()).put(type, card);
            return card;
        }
    }

    /** Adds an ARS language (kc_code, kc_value) to the nation's list. */
    public static void addArsLanguage(String nation, String code, String value) {
        synchronized (Store.class) {
            arsLanguages.computeIfAbsent(nation, n -> new ArrayList<>()).add(new String[]{code, value});
        }
    }

    /** Adds a nation reachable by the free call, e.g. ("84", "베트남", "Vietnam", "84"). */
    public static void addFreeNation(String code, String name, String nameEn, String imageCode) {
        synchronized (Store.class) {
            freeNations.put(code, new String[]{name, name, nameEn, "-2", "0", imageCode, "N", "Y"});
        }
    }

    /** The calls set up so far, each "anino called agent". */
    public static List<String> callTemps() {
        synchronized (Store.class) {
            List<String> list = new ArrayList<>();
            for (String[] call : callTemps) {
                list.add(String.join(" ", call));
            }
            return list;
        }
    }

    /**
     * NST InterCallActivity (phoneNo, nation, language, app_version): the phone's cards under
     * pdsInfo / mangoInfo / skbInfo; a card type the phone lacks is null.
     */
    static Object getInterCardInfo(Request r) {
        Map<String, Card> own = cards.getOrDefault(Store.phone(r.get("phoneNo")), Map.of());
        JSONObject reply = ok();
        for (String type : new String[]{"pds", "mango", "skb"}) {
            Card card = own.get(type);
            put(reply, type + "Info", card == null ? JSONObject.NULL : put(new JSONObject(),
                    "type", card.type, "card_code", card.code, "card_img", card.img,
                    "card_name", card.name, "remain_money", String.valueOf(card.remainMoney),
                    "card_lot_no", card.lotNo, "direct_call_no", card.directCallNo,
                    "access_no", card.accessNo,
                    "direct_call_domestic_no", card.directCallDomesticNo));
        }
        return reply;
    }

    /**
     * NST Inter00300Activity (phone_no): remain_money of the phone's PDS (00300) card; without
     * one, no remain_money (result 4101).
     */
    static Object getPcmsInfo(Request r) {
        Card card = cards.getOrDefault(Store.phone(r.get("phone_no")), Map.of()).get("pds");
        if (card == null) {
            return Json.result("4101");
        }
        return put(ok(), "remain_money", String.valueOf(card.remainMoney));
    }

    /** Retrofit ArsLanguageActivity (nation, language, app_version): the nation's languages. */
    static Object getArsLanguageCode(Request r) {
        JSONArray list = new JSONArray();
        List<String[]> languages = arsLanguages.getOrDefault(r.get("nation"), List.of());
        for (int i = 0; i < languages.size(); i++) {
            list.put(put(new JSONObject(), "kc_code", languages.get(i)[0], "kc_cate", "ARS",
                    "kc_lang", r.get("language"), "kc_value", languages.get(i)[1],
                    "kc_order", i + 1));
        }
        return list;
    }

    /**
     * ConnectionUtil POST from ServerComm.GetInfo (agent_code, date, phone, device, app_version):
     * XML with the main numbers and the free-call nations. date is always sent empty, so the list
     * is always new to the app (nation_result 100).
     */
    static Object reqInfo(Request r) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><info>")
                .append("<nation_result>").append("100").append("</nation_result>")
                .append("<freecall_main_num>").append(freecallMainNum).append("</freecall_main_num>")
                .append("<idd_main_num>").append(iddMainNum).append("</idd_main_num>")
                .append("<idd ncount=\"").append(freeNations.size()).append("\">");
        for (Map.Entry<String, String[]> nation : freeNations.entrySet()) {
            String[] n = nation.getValue();
            xml.append("<nation><idd_nation_code>").append(nation.getKey()).append("</idd_nation_code>")
                    .append(tag("idd_nation_name", n[0])).append(tag("idd_nation_name_chi", n[1]))
                    .append(tag("idd_nation_name_en", n[2])).append(tag("idd_nation_time", n[3]))
                    .append(tag("idd_chargebymin", n[4])).append(tag("idd_image_code", n[5]))
                    .append(tag("idd_prefer", n[6])).append(tag("ava_freecall", n[7]))
                    .append("</nation>");
        }
        xml.append("</idd><forbid_list ncount=\"0\"></forbid_list></info>");
        return new Reply(200, "text/xml; charset=UTF-8", xml.toString(), null);
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    /**
     * Volley GET FreeInterCallUtil (anino, called = nation code + number, agent): records the
     * call so the access number connects it. A called number of no free-call nation, or with no number
     * after the nation code, is refused (HTTP 400), and the app then dials the number as tones after the access number.
     */
    static Object callTemp(Request r) {
        String called = r.get("called");
        boolean known = freeNations.keySet().stream()
                .anyMatch(code -> called.startsWith(code) && called.length() > code.length());
        if (r.get("anino").isEmpty() || !known) {
            return Reply.status(400, "unknown nation or number");
        }
        callTemps.add(new String[]{Store.phone(r.get("anino")), called, r.get("agent")});
        return new Reply(200, "text/plain; charset=UTF-8", "OK", null);
    }

    /**
     * NST CardCash2Activity tag "60" (content INTER): buys card_cnt call cards of card_type for
     * charge_phone; price is paid by card (Cash.payByCard), use_cash comes off the member's cash.
     * 4101 unknown member, 4201 not enough cash, 4202 the card does not pay. The charge is
     * recorded (content "INTER") with the member's history row, and what was paid goes onto the
     * phone's PDS card (getInterCardInfo); the card payment earns 1% in shopping points for a year.
     */
    static Object chargeInter(Request r) {
        User user = Store.find(r.get("user_id"));
        long useCash = Pps.number(r.get("use_cash"));
        long price = Pps.number(r.get("price"));
        String chargePhone = Store.phone(r.get("charge_phone"));
        String failure = user == null || user.withdrawn ? "unknown member"
                : useCash > user.money ? "not enough cash"
                : price > 0 ? Cash.payByCard(r) : null;
        String code = user == null || user.withdrawn ? "4101" : useCash > user.money ? "4201" : "4202";
        if (failure == null) {
            user.money -= useCash;
            Pps.charges.add(new Pps.Charge("INTER", user.id, chargePhone, r.get("card_cnt"),
                    r.get("card_type"), r.get("nation"), useCash, r.get("type")));
            Card card = cards.computeIfAbsent(chargePhone, p -> new LinkedHashMap<>()).computeIfAbsent("pds", Card::new);
            card.code = r.get("card_type");
            card.name = r.get("card_name");
            card.remainMoney += price + useCash;
        }
        if (user != null) {
            Cash.addHistory(user, r.get("card_name"), price + useCash, r.get("type"), chargePhone, failure);
        }
        return put(Json.result(failure == null ? "1000" : code), "card_name", r.get("card_name"),
                "success_amount", failure == null ? String.valueOf(price) : "0",
                "used_cash", failure == null ? String.valueOf(useCash) : "0",
                "money", user == null ? "0" : String.valueOf(user.money),
                "card_price", r.get("card_price"), "success_cnt", failure == null ? r.get("card_cnt") : "0",
                "shopping_point", failure == null ? price / 100 : 0,
                "shopping_point_expr_date", failure == null ? java.time.LocalDate.now().plusYears(1).toString() : "",
                "errorMessage", failure == null ? "" : failure, "recharge_result_code", failure == null ? "" : code);
    }
}
