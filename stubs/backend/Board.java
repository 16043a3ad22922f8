// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.ok;
import static backend.Json.put;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main screen's server data, exchange rates, the share text and the QnA board (notes/backend.md
 * §2.7, §2.9). Keys are the ones the main screen's VOs, ExchangeActivity and QnaActivity read.
 * Nothing is seeded: menus are in use unless switched off, content pages, banners, rates and the
 * share text exist once a test (or hook) sets them.
 */
final class Board {

    /** nation/menu code → {use_yn, notice_msg}. */
    static final Map<String, String[]> menus = new HashMap<>();
    /** content type/nation → URL of an open content page. */
    static final Map<String, String> contents = new HashMap<>();
    /** nation → its banners, in order. */
    static final Map<String, List<JSONObject>> banners = new HashMap<>();
    /** currency code → {nation, rate per won, date}. */
    static final Map<String, String[]> rates = new LinkedHashMap<>();
    /** rt_nation_code → {title, content}. */
    static final Map<String, String[]> recommendTexts = new HashMap<>();
    static final List<JSONObject> qna = new ArrayList<>();
    static int lastQnaIdx;
    /** The start-up notice reqAppInfo carries: {n_idx, n_content, n_img, n_link}, or null. */
    static String[] popupNotice;

    private Board() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("getKmallAppMenuInfo", Board::getKmallAppMenuInfo);
        routes.put("getContentUrl", Board::getContentUrl);
        routes.put("getMainBannerList", Board::getMainBannerList);
        routes.put("getKmallNationCurrency", Board::getKmallNationCurrency);
        routes.put("getExchange", Board::getExchange);
        routes.put("getCommonRecommendText", Board::getCommonRecommendText);
        routes.put("web/qna", Board::qnaList);
        routes.put("web/insertQna", Board::insertQna);
        routes.put("web/deleteQna", Board::deleteQna);
    }

    static void reset() {
        menus.clear();
        contents.clear();
        banners.clear();
        rates.clear();
        recommendTexts.clear();
        qna.clear();
        lastQnaIdx = 0;
        popupNotice = null;
    }

    /**
     * Retrofit POST JSON from the renewal fragments: {nation_code, menu_list:[{menu_code}]}; the
     * answer lists the menus in the order asked (the fragments read them by position).
     */
    static Object getKmallAppMenuInfo(Request r) {
        String nation = r.get("nation_code");
        JSONArray asked = r.json.optJSONArray("menu_list");
        JSONArray list = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            String code = asked.optJSONObject(i).optString("menu_code", "");
            String[] menu = menus.getOrDefault(nation + "/" + code, new String[] {"Y", ""});
            list.put(put(new JSONObject(), "menu_code", code, "use_yn", menu[0], "notice_msg", menu[1]));
        }
        return put(ok(), "menu_notice_list", list);
    }

    /** Retrofit GET MainFragment (content_type KT_GLOBAL_STORE / LOAN, nation_code): ContentUrlVo. */
    static Object getContentUrl(Request r) {
        String url = contents.get(r.get("content_type") + "/" + r.get("nation_code"));
        return url == null ? put(ok(), "content_status", "N")
                : put(ok(), "content_status", "Y", "content_url", url);
    }

    /** Retrofit GET KmallMainActivity (nationCode, deviceType): ResultVo banner_list. */
    static Object getMainBannerList(Request r) {
        return put(new JSONObject(), "result_code", "1000",
                "banner_list", new JSONArray(banners.getOrDefault(r.get("nationCode"), List.of())));
    }

    /** A banner as ResultVo's banner_list holds it; the link goes under the key its type reads. */
    static JSONObject banner(String image, String linkType, String link) {
        String key = "ALLIANCE".equals(linkType) ? "alliance_link" : "SHOPPING".equals(linkType) ? "shopping_link" : "link";
        return put(new JSONObject(), "image_url", image, "link_type", linkType, key, link);
    }

    /**
     * Retrofit POST JSON KmallMainActivity {nation_code}: the nation's currency as 1,000 won buys
     * it (ResultVo currency); no rate for the nation, no currency.
     */
    static Object getKmallNationCurrency(Request r) {
        for (Map.Entry<String, String[]> rate : rates.entrySet()) {
            if (rate.getValue()[0].equalsIgnoreCase(r.get("nation_code"))) {
                String perThousand = String.format("%.2f", Double.parseDouble(rate.getValue()[1]) * 1000);
                return put(ok(), "currency", put(new JSONObject(), "krw_price", "1,000",
                        "remit_price", perThousand, "currency_rate", perThousand,
                        "currency_code", rate.getKey()));
            }
        }
        return ok();
    }

    /** NST ExchangeActivity (user_id): [{ke_nation (currency code), ke_rate (per won), ke_date}]. */
    static Object getExchange(Request r) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String[]> rate : rates.entrySet()) {
            list.put(put(new JSONObject(), "ke_nation", rate.getKey(),
                    "ke_rate", rate.getValue()[1], "ke_date", rate.getValue()[2]));
        }
        return list;
    }

    /** NST drawer, ListenerHolder and others (rt_nation_code: a language or nation): rt_title, rt_content. */
    static Object getCommonRecommendText(Request r) {
        String[] text = recommendTexts.get(r.get("rt_nation_code"));
        return text == null ? Json.result("9000")
                : put(ok(), "rt_title", text[0], "rt_content", text[1], "alarm_yn", "N");
    }

    /** NST QnaActivity (kq_id, kq_phone, kq_nation): the member's (or, logged out, the phone's) questions, newest first. */
    static Object qnaList(Request r) {
        JSONArray list = new JSONArray();
        for (int i = qna.size() - 1; i >= 0; i--) {
            JSONObject item = qna.get(i);
            if (mine(item, r.get("kq_id"), Store.phone(r.get("kq_phone")))) {
                list.put(item);
            }
        }
        return list;
    }

    private static boolean mine(JSONObject item, String id, String phone) {
        return id.isEmpty() ? item.optString("kq_id").isEmpty() && phone.equals(item.optString("kq_phone"))
                : id.equals(item.optString("kq_id"));
    }

    /** NST QnaInsertActivity: a new unanswered question; 9000 without a title or content. */
    static Object insertQna(Request r) {
        if (r.get("kq_title").isEmpty() || r.get("kq_content").isEmpty()) {
            return Json.result("9000");
        }
        qna.add(put(new JSONObject(), "kq_idx", String.valueOf(++lastQnaIdx), "kq_id", r.get("kq_id"),
                "kq_phone", Store.phone(r.get("kq_phone")), "kq_title", r.get("kq_title"),
                "kq_content", r.get("kq_content"), "kq_nation", r.get("kq_nation"),
                "kq_language", r.get("kq_language"),
                "kq_reg_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                "kq_answer", JSONObject.NULL, "kq_answer_date", JSONObject.NULL, "kq_status", "0"));
        return ok();
    }

    /** NST QnaActivity (kq_idx): removes the question; 9000 if there is none. */
    static Object deleteQna(Request r) {
        return Json.result(qna.removeIf(item -> item.optString("kq_idx").equals(r.get("kq_idx"))) ? "1000" : "9000");
    }

    /** reqAppInfo (NavigateActivity opens NoticeActivity with it): the current start-up notice, if any. */
    static void popup(JSONObject answer) {
        if (popupNotice != null) {
            put(answer, "n_idx", popupNotice[0], "n_content", popupNotice[1], "n_img", popupNotice[2],
                    "n_link", popupNotice[3]);
        }
    }

    /** For the hooks: today, as rates are dated. */
    static String today() {
        return LocalDate.now().toString();
    }
}
