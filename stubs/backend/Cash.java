// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.ok;
import static backend.Json.put;
import static backend.Json.result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cash (notes/backend.md §2.2, §2.3): the balance, charging by card or easy pay, the virtual
 * account and its reserved charges, easy-pay cards, the charge history and the refund. The cash
 * of a member is {@link User#money}. Other areas' card charges (chargePps, chargeInter,
 * chargeTopupVer2 with type CARD or EASY) check the card with {@link #payByCard} and record
 * what they charged with {@link #addHistory}.
 */
final class Cash {

    /** Card numbers the card company declines (test hook KmallBackend.declineCard). */
    static final Set<String> declined = new HashSet<>();
    /** Member id → easy-pay cards, each as getEasyPay lists it. */
    static final Map<String, List<JSONObject>> easyPay = new LinkedHashMap<>();
    /** Member id → charge history rows (newest last). */
    static final Map<String, List<JSONObject>> history = new LinkedHashMap<>();
    /** Virtual-account charges reserved (VaActivity) and deposits awaited (CardCash2Activity). */
    static final List<JSONObject> reserved = new ArrayList<>();
    /** Refunds asked for, and the virtual-account SMS "sent", as the requests carried them. */
    static final List<JSONObject> refunds = new ArrayList<>();
    static final List<JSONObject> vaSms = new ArrayList<>();
    private static int serial;

    private Cash() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("checkMoney", Cash::checkMoney);
        routes.put("checkRealMoney", Cash::checkMoney);
        routes.put("getBillingMethod", Cash::getBillingMethod);
        routes.put("canSaveCreditCardInfo", r -> put(ok(), "can_save_credit_card_info", "Y"));
        routes.put("chargeByCard", Cash::chargeByCard);
        routes.put("getVa", Cash::getVa);
        routes.put("setVa", Cash::setVa);
        routes.put("reqVaccInfoSms", Cash::reqVaccInfoSms);
        routes.put("getVaChargeList", Cash::getVaChargeList);
        routes.put("reserveCharge", Cash::reserveCharge);
        routes.put("deleteReserveCash", Cash::deleteReserveCash);
        routes.put("reserveChargeUndedicate", Cash::reserveChargeUndedicate);
        routes.put("pickup/payment", Cash::pickupPayment);
        routes.put("getChargeHistoryFromCharge", Cash::getChargeHistory);
        routes.put("reqRefund", Cash::reqRefund);
        routes.put("addEasyPay", Cash::addEasyPay);
        routes.put("getEasyPay", Cash::getEasyPay);
        routes.put("delEasyPay", Cash::delEasyPay);
    }

    static void reset() {
        declined.clear();
        easyPay.clear();
        history.clear();
        reserved.clear();
        refunds.clear();
        vaSms.clear();
        serial = 0;
    }

    /**
     * The member's cash and blacklist state. Found by ut_id (NST cash screens; Volley
     * RestApiUtil.requestCheckMoney, whose ut_phone is AES-encrypted and so not used) or user_id
     * (Retrofit checkBlacklistUser, NavigateActivity). 4101 if unknown.
     */
    static Object checkMoney(Request r) {
        User user = Store.find(r.first("ut_id", "user_id"));
        if (user == null || user.withdrawn) {
            return Users.blacklist(Json.result("4101"), null);
        }
        String money = String.valueOf(user.money);
        return Users.blacklist(put(ok(), "money", money, "ut_money", money), user);
    }

    /**
     * BPSP: how this member pays (billing_kind_no 4 = easy pay, else card). Easy pay is
     * authentication type 20, with easy_pay_user_status Y once a card is registered; a card asks
     * for number, expiry and birth date (01).
     */
    static Object getBillingMethod(Request r) {
        User user = Store.find(r.get("user_id"));
        if (user == null) {
            return put(new JSONObject(), "result", "0", "msg_info", "Log in first.");
        }
        boolean easy = "4".equals(r.get("billing_kind_no"));
        return put(new JSONObject(), "result", "1",
                "billing_method_no", easy ? "25" : "2",
                "authentification_type", easy ? "20" : "01",
                "easy_pay_user_status", cards(user.id).isEmpty() ? "N" : "Y");
    }

    /**
     * Checks the card a charge request carries: type EASY with the token of one of the member's
     * easy-pay cards, or a 16-digit card number with a 4-digit expiry that is not declined.
     * Returns null if it pays, else the reason. For the card variants of chargePps, chargeInter,
     * chargeTopupVer2 and pickup/payment (the user is user_id or kmall_id).
     */
    static String payByCard(Request r) {
        String cardno = r.get("cardno");
        if ("EASY".equals(r.first("type", "pay_type")) && !cardno.matches("[0-9]{16}")) {
            User user = Store.find(r.first("user_id", "kmall_id"));
            for (JSONObject card : user == null ? List.<JSONObject>of() : cards(user.id)) {
                if (cardno.equals(card.optString("easy_pay_token_key"))) {
                    return null;
                }
            }
            return "The easy-pay card is not registered.";
        }
        if (!cardno.matches("[0-9]{16}") || !r.get("expdate").matches("[0-9]{4}")) {
            return "Check the card number and expiry date.";
        }
        return declined.contains(cardno) ? "The card was declined." : null;
    }

    /**
     * Adds a row to the member's charge history (getChargeHistoryFromCharge): ch_result SUCCESS
     * or FAIL (CashHistoryActivity marks FAIL rows and shows their message), ch_desc the phone.
     */
    static void addHistory(User user, String item, long price, String type, String phone,
            String failure) {
        history.computeIfAbsent(user.id, k -> new ArrayList<>()).add(put(new JSONObject(),
                "ch_idx", String.valueOf(++serial), "ch_date", now(), "ch_item", item,
                "ch_price", String.valueOf(price), "ch_desc", phone, "ch_type", type,
                "ch_result", failure == null ? "SUCCESS" : "FAIL",
                "ch_result_msg", failure == null ? "" : failure));
    }

    /**
     * Charges K-cash by card or easy pay: state "1" and the new cash, or "0" and why not. An
     * easy-pay charge of a member with no easy-pay card (easy_pay_user_status N) registers its card. A
     * blacklisted member gets the alarm (alarm_yn); an app older than the set minimum version
     * (KmallBackend.setAppVersions) the update notice.
     */
    static Object chargeByCard(Request r) {
        User user = Store.find(r.get("user_id"));
        if (user == null) {
            return put(new JSONObject(), "state", "0", "money", "0",
                    "errorMessage", "Log in first.", "recharge_result_code", "4101");
        }
        if (!user.blacklistMsg.isEmpty()) {
            return put(new JSONObject(), "state", "0", "money", String.valueOf(user.money),
                    "alarm_yn", "Y", "alarm_msg", user.blacklistMsg, "errorMessage", "");
        }
        if (Store.minVersion != null && version(r.get("version_code")) < version(Store.minVersion)) {
            return put(new JSONObject(), "state", "0", "money", String.valueOf(user.money),
                    "update_notice", "Y", "errorMessage", "Update the app to charge cash.",
                    "store_url", "market://details?id=allelin.kmall");
        }
        long price = amount(r.get("price"));
        String refused = price <= 0 ? "Choose an amount." : payByCard(r);
        addHistory(user, "K-cash", price, r.get("type"), r.get("user_phone"), refused);
        if (refused != null) {
            return put(new JSONObject(), "result", "9000", "state", "0",
                    "money", String.valueOf(user.money), "errorMessage", refused,
                    "recharge_result_code", "9000");
        }
        user.money += price;
        if ("EASY".equals(r.get("type")) && "N".equals(r.get("easy_pay_user_status"))) {
            addCard(user, r.get("cardno"), r.get("expdate"));
        }
        return put(ok(), "state", "1", "money", String.valueOf(user.money));
    }

    /** The member's virtual account (1000), or 4001 while none is issued; always the cash. */
    static Object getVa(Request r) {
        User user = Store.find(r.get("ut_id"));
        if (user == null) {
            return put(result("4101"), "money", "0");
        }
        JSONObject answer = user.vaNo.isEmpty() ? result("4001") : put(ok(),
                "ut_va_no", user.vaNo, "ut_va_bankcd", user.vaBankCd);
        return put(answer, "money", String.valueOf(user.money));
    }

    /** Issues the member a virtual account at the bank ut_bank_cd (one of Code.getBankName's). */
    static Object setVa(Request r) {
        User user = Store.find(r.get("ut_id"));
        String bank = r.get("ut_bank_cd");
        if (user == null || !bank.matches("03|04|11|20|88|81|23|71|27|31|32|34|39|07")) {
            return result("4002");
        }
        issueVa(user, bank);
        return put(ok(), "ut_va_no", user.vaNo, "ut_va_bankcd", bank,
                "money", String.valueOf(user.money));
    }

    private static void issueVa(User user, String bank) {
        user.vaBankCd = bank;
        user.vaNo = String.format("%s%012d", bank, ++serial);
    }

    static Object reqVaccInfoSms(Request r) {
        vaSms.add(new JSONObject(r.params));
        return ok();
    }

    private static double version(String text) {
        return text.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(text) : 0;
    }

    /** The charges the member reserved to pay into the virtual account. */
    static Object getVaChargeList(Request r) {
        JSONArray list = new JSONArray();
        for (JSONObject row : reserved) {
            if (row.optString("user_id").equals(r.get("kc_user_id")) && row.has("kc_idx")) {
                list.put(row);
            }
        }
        return list;
    }

    /** Reserves a charge to be paid into the virtual account (VaActivity). */
    static Object reserveCharge(Request r) {
        if (Store.find(r.get("user_id")) == null) {
            return result("4101");
        }
        String type = r.get("service_type");
        reserved.add(put(new JSONObject(), "user_id", r.get("user_id"),
                "kc_idx", String.valueOf(++serial), "kc_content", type, "kc_regdate", now(),
                "card_name", r.get("card_type").isEmpty() ? type : r.get("card_type"),
                "kc_reserve_amount", String.valueOf(amount(r.get("amount"))),
                "kc_cnt", r.get("cnt"), "kc_memo", r.get("charge_phone")));
        return ok();
    }

    static Object deleteReserveCash(Request r) {
        reserved.removeIf(row -> row.optString("kc_idx").equals(r.get("idx")));
        return ok();
    }

    /** A service paid by deposit: the member's virtual account and the sum to deposit. */
    static Object reserveChargeUndedicate(Request r) {
        User user = Store.find(r.get("kmall_id"));
        long pay = amount(r.get("pay_money"));
        if (user == null || pay <= 0) {
            return put(result("4101"), "errorMessage", "Log in first.");
        }
        if (user.vaNo.isEmpty()) {
            issueVa(user, r.get("bank_code").isEmpty() ? "04" : r.get("bank_code"));
        }
        String expire = new SimpleDateFormat("yyyyMMdd")
                .format(new Date(System.currentTimeMillis() + 24 * 3600_000L));
        reserved.add(put(new JSONObject(r.params), "deposit_account", user.vaNo));
        return put(ok(), "bank_code", user.vaBankCd, "bank_account_no", user.vaNo,
                "bank_pay_money", String.valueOf(pay), "bank_pay_expire", expire);
    }

    /**
     * Pays an airport pickup: by deposit (billing_method_no 4) or by card; the cash the member
     * uses comes off {@link User#money}. Result "1000" and the payment, else result_msg and
     * recharge_result_code (CardCash2Activity reads both).
     */
    static Object pickupPayment(Request r) {
        User user = Store.find(r.get("user_id"));
        long cash = amount(r.get("use_cash_amount"));
        String refused = user == null ? "Log in first."
                : cash > user.money ? "Not enough cash."
                : "4".equals(r.get("billing_method_no")) ? null : payByCard(r);
        if (refused != null) {
            return put(result("9000"), "result_msg", refused, "recharge_result_code", "9000");
        }
        user.money -= cash;
        long total = amount(r.get("total_amount"));
        addHistory(user, "PICKUP", total, r.get("pay_type"), r.get("charge_phone"), null);
        return put(ok(), "billing_no", r.get("billing_no"), "total_amount", String.valueOf(total),
                "use_cash_amount", String.valueOf(cash), "pay_type", r.get("pay_type"),
                "money", String.valueOf(user.money));
    }

    /** The charges of the member (ut_id), or of the members with this phone (phone_no). */
    static Object getChargeHistory(Request r) {
        JSONArray list = new JSONArray();
        for (User user : Store.users.values()) {
            boolean mine = user.id.equals(r.get("ut_id"))
                    || r.get("ut_id").isEmpty() && user.phone.equals(Store.phone(r.get("phone_no")));
            for (JSONObject row : mine ? history.getOrDefault(user.id, List.of()) : List.<JSONObject>of()) {
                list.put(row);
            }
        }
        return list;
    }

    /** Refunds all the member's cash to the bank account given; 4201 when there is none. */
    static Object reqRefund(Request r) {
        User user = Store.find(r.get("kr_user_id"));
        if (user == null) {
            return result("4101");
        }
        if (user.money <= 0) {
            return result("4201");
        }
        refunds.add(put(new JSONObject(r.params), "amount", user.money));
        addHistory(user, "REFUND", user.money, "REFUND", r.get("kr_phone"), null);
        user.money = 0;
        return ok();
    }

    /** Registers an easy-pay card: 16-digit number, MMYY expiry, 2-digit password, birth date. */
    static Object addEasyPay(Request r) {
        User user = Store.find(r.get("user_id"));
        String cardNo = r.get("card_no");
        String error = user == null ? "Log in first."
                : !cardNo.matches("[0-9]{16}") || !r.get("card_expiry").matches("[0-9]{4}")
                        || !r.get("card_pwd").matches("[0-9]{2}")
                        || !r.get("card_taxno").matches("[0-9]{6}")
                        ? "Check the card details."
                : declined.contains(cardNo) ? "The card was declined." : null;
        if (error != null) {
            return put(result("9000"), "message", error,
                    "card_info", put(new JSONObject(), "errorCode", "9000", "errorMsngInfo", error));
        }
        return put(ok(), "message", "registered", "card_info", addCard(user, cardNo, r.get("card_expiry")));
    }

    /** Keeps an easy-pay card of the member (addEasyPay, or a first easy-pay charge), as getEasyPay lists it. */
    private static JSONObject addCard(User user, String cardNo, String expiry) {
        String no = String.valueOf(++serial);
        JSONObject card = put(new JSONObject(), "billing_method_no", "25",
                "authentification_type", "20",
                "card_num", cardNo.substring(0, 4) + "-****-****-" + cardNo.substring(12),
                "card_name", "Card " + cardNo.substring(12), "easy_pay_log_no", no,
                "easy_pay_token_key", "EP" + no + cardNo.substring(12),
                "expiry_date", expiry, "easy_pay_user_status", "Y");
        cards(user.id).add(card);
        return card;
    }

    static Object getEasyPay(Request r) {
        User user = Store.find(r.get("user_id"));
        if (user == null) {
            return put(result("4101"), "message", "Log in first.");
        }
        return put(ok(), "message", "", "card_list", new JSONArray(cards(user.id)));
    }

    static Object delEasyPay(Request r) {
        for (List<JSONObject> list : easyPay.values()) {
            for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
                if (it.next().optString("easy_pay_log_no").equals(r.get("easypay_log_no"))) {
                    it.remove();
                    return put(ok(), "message", "deleted");
                }
            }
        }
        return put(result("4101"), "message", "No such card.");
    }

    static List<JSONObject> cards(String userId) {
        return easyPay.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** A whole number of won as the app sends it ("10000", "10,000"); 0 if none. */
    static long amount(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date());
    }
}
