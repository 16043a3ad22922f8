// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.ok;
import static backend.Json.put;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log-in, sign-up and the member's own data (notes/backend.md §2.1). Which keys each caller sends
 * and reads is taken from the calling code, named on each method.
 */
final class Users {

    private Users() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("login", Users::login);
        routes.put("loginByLoginKey", Users::loginByLoginKey);
        routes.put("reqAppInfo", Users::reqAppInfo);
        routes.put("regUserV2", Users::regUserV2);
        routes.put("checkId", Users::checkId);
        routes.put("findIdByPhoneNo", Users::findIdByPhoneNo);
        routes.put("getUserInfo", Users::getUserInfo);
        routes.put("changePw", Users::changePw);
        routes.put("changePhoneNo", Users::changePhoneNo);
        routes.put("setGender", Users::setGender);
        routes.put("setBirthday", Users::setBirthday);
        routes.put("setUserName", Users::setUserNameGenderBirthday);
        routes.put("setUserNameGenderBirthday", Users::setUserNameGenderBirthday);
        routes.put("insertAgentCode", Users::insertAgentCode);
        routes.put("getCallCenter", Users::getCallCenter);
        routes.put("user/delete", Users::delete);
        routes.put("user/delete/confirm", Users::deleteConfirmed);
    }

    /**
     * What the callers read about a member (LoginActivity, SignUpBaseActivity, LogInUservo,
     * ProfileSettingActivity); ut_notify is parsed as an int there.
     */
    static JSONObject member(User user) {
        String money = String.valueOf(user.money);
        return put(ok(), "ut_id", user.id, "ut_money", money, "money", money,
                "ut_first_name", user.firstName, "ut_last_name", user.lastName,
                "ut_gender", user.gender, "ut_birth", user.birth, "ut_sns_id", user.snsId,
                "ut_nation", user.nation, "ut_language", user.language,
                "ut_agent_code", user.agentCode, "regdate", user.agentRegdate, "ut_notify", "0",
                "profile_img", user.profileImg, "profile_nickname", user.nickname,
                "profile_idx", user.profileIdx,
                "ut_va_no", user.vaNo, "ut_bank_cd", user.vaBankCd,
                "ut_bank_name", user.vaBankName);
    }

    /**
     * NST LoginActivity.logIn (ut_pwd_md5, ut_nation/ut_language), Volley
     * UserRestApiUtil.requestLogIn (ut_pwd_md5, nation/language), Retrofit requestLogInForOldUser
     * (ut_pwd: the stored hash, or the plain password of an old install). Issues a new login key.
     * The SNS id goes under ut_sns_id (LoginActivity) and sns_id (BaseNaviMenuActivity.handleLogIn).
     */
    static Object login(Request r) {
        String password = r.has("ut_pwd_md5") ? r.get("ut_pwd_md5") : legacyMd5(r.get("ut_pwd"));
        User user = Store.account(r.get("ut_id"), password);
        if (!r.first("ut_nation", "nation").isEmpty()) {
            user.nation = r.first("ut_nation", "nation");
            user.language = r.first("ut_language", "language");
        }
        Store.newLoginKey(user);
        return put(member(user), "login_key", user.loginKey, "sns_id", user.snsId);
    }

    private static String legacyMd5(String password) {
        return password.matches("[0-9a-fA-F]{32}") ? password : Store.md5(password);
    }

    /**
     * Retrofit NavigateActivity.getLoginKeyInfo, Volley AirShoppingActivity: 1000 with
     * user{userPw, snsId}; otherwise 4101 / 4104 / 4002 (not the key issued last).
     */
    static Object loginByLoginKey(Request r) {
        User user = Store.find(r.get("user_id"));
        if (user == null) {
            return Json.result("4101");
        }
        if (user.withdrawn) {
            return Json.result("4104");
        }
        String key = r.get("login_key");
        if (key.isEmpty() || !key.equals(user.loginKey)) {
            return Json.result("4002");
        }
        JSONObject keyUser = put(new JSONObject(),
                "userId", user.id, "userPw", user.pwdMd5, "snsId", user.snsId);
        return put(ok(), "ut_id", user.id, "login_key", user.loginKey, "user", keyUser);
    }

    /**
     * Volley RestApiUtil.requestAppInfo and Retrofit requestAppInfo (LogInUservo). Every answer
     * carries min_version / version (NavigateActivity parses both as floats) and the blacklist
     * keys; the member's data comes along when user_id / user_pw_md5 are right. No user_id: an
     * install that has not logged in, result 1000.
     */
    static Object reqAppInfo(Request r) {
        String reported = r.get("device_version");
        String latest = Store.latestVersion != null ? Store.latestVersion
                : reported.matches("\\d+(\\.\\d+)?") ? reported : "0";
        String min = Store.minVersion != null ? Store.minVersion : "0";
        String id = r.get("user_id");
        User user = null;
        JSONObject answer;
        try {
            user = id.isEmpty() ? null : Store.account(id, r.get("user_pw_md5"));
            answer = user == null ? ok() : member(user);
        } catch (Fail fail) {
            // NavigateActivity reads profile_img from every answer, as from the member's
            answer = put(Json.result(fail.code), "profile_img", "");
        }
        Board.popup(answer);
        return blacklist(put(answer, "min_version", min, "version", latest), user);
    }

    /** blacklist_yn / blacklist_msg (reqAppInfo, checkMoney); user may be null. */
    static JSONObject blacklist(JSONObject answer, User user) {
        String message = user == null ? "" : user.blacklistMsg;
        return put(answer, "blacklist_yn", message.isEmpty() ? "N" : "Y", "blacklist_msg", message);
    }

    /**
     * Volley POST JSON RestApiUtil.requestSignUp, from SignUpPasswordActivity (id sign-up) and
     * LogInSNSActivity (snsInfo.us_sns_id set; ut_pwd_md5 is ""). An SNS member is found by its
     * SNS id: a known one just gets a new login key (4104 if withdrawn); a new one gets a random
     * password, whose hash goes back as pwd_md5. Id sign-up: 4003 when the id is taken.
     */
    static Object regUserV2(Request r) {
        JSONObject sns = r.json.optJSONObject("snsInfo");
        String snsId = sns == null ? "" : sns.optString("us_sns_id", "").trim();
        String id = r.get("ut_id").isEmpty() ? snsId : r.get("ut_id");
        User user = snsId.isEmpty() ? null : Store.bySns(snsId);
        if (user != null && user.withdrawn) {
            return Json.result("4104");
        }
        if (user == null) {
            if (id.isEmpty() || (snsId.isEmpty() && r.get("ut_pwd_md5").isEmpty())) {
                return Json.result("9000");
            }
            if (Store.find(id) != null) {
                return Json.result("4003");
            }
            user = new User(id);
            user.pwdMd5 = snsId.isEmpty()
                    ? r.get("ut_pwd_md5").toLowerCase() : Store.md5(Store.newPassword());
            user.phone = Store.phone(r.get("ut_phone"));
            user.firstName = r.get("ut_first_name");
            user.lastName = r.get("ut_last_name");
            user.gender = r.get("ut_gender");
            user.birth = r.get("ut_birth");
            user.nation = r.get("ut_nation");
            user.language = r.get("ut_language");
            user.snsId = snsId;
            user.email = sns == null ? "" : sns.optString("us_email", "").trim();
            Store.users.put(id, user);
        }
        JSONObject answer = put(ok(), "login_key", Store.newLoginKey(user), "user_id", user.id);
        return snsId.isEmpty() ? answer : put(answer, "sns_id", user.snsId, "pwd_md5", user.pwdMd5);
    }

    /** Volley RestApiUtil.requestUserIdDuplication: 1000 free, 4003 taken (also by a withdrawn). */
    static Object checkId(Request r) {
        String id = r.get("ut_id");
        return Json.result(id.isEmpty() ? "9000" : Store.find(id) != null ? "4003" : "1000");
    }

    /** Volley RestApiUtil.requestFindIdByPhoneNo (LoginActivity): the phone's members' ids. */
    static Object findIdByPhoneNo(Request r) {
        JSONArray ids = new JSONArray();
        for (User user : Store.active(Store.phone(r.get("phone_no")), u -> true)) {
            ids.put(user.id);
        }
        return put(ok(), "user_id_list", ids);
    }

    /** NST ProfileSettingActivity tag 101 (ut_pwd is the stored hash): the member's data. */
    static Object getUserInfo(Request r) {
        return member(Store.account(r.get("ut_id"), r.get("ut_pwd")));
    }

    /** NST ChangePassActivity: changepass is the new hash; a wrong current password is 4002. */
    static Object changePw(Request r) {
        User user;
        try {
            user = Store.account(r.get("ut_id"), r.get("ut_pwd_md5"));
        } catch (Fail fail) {
            throw "4102".equals(fail.code) ? new Fail("4002") : fail;
        }
        String hash = r.get("changepass");
        if (!hash.matches("[0-9a-fA-F]{32}")) {
            return Json.result("9000");
        }
        user.pwdMd5 = hash.toLowerCase();
        return ok();
    }

    /**
     * Volley GET UserRestApiUtil.requestPhoneNoChange: ut_phone is the new number, sms_code the
     * code reqVerify sent to it (ut_birth carries the phone too, a caller bug; ignored).
     */
    static Object changePhoneNo(Request r) {
        User user = Store.account(r.get("ut_id"), r.get("ut_pwd_md5"));
        String phone = Store.phone(r.get("ut_phone"));
        Store.useSms(phone, r.get("sms_code"));
        user.phone = phone;
        return ok();
    }

    /** Volley GET UserRestApiUtil.requestGenderChange (ChangeGenderActivity): "m" or "f". */
    static Object setGender(Request r) {
        User user = Store.account(r.get("ut_id"), r.get("ut_pwd_md5"));
        String gender = r.get("ut_gender");
        if (!gender.matches("[mf]")) {
            return Json.result("9000");
        }
        user.gender = gender;
        return ok();
    }

    /** Volley GET UserRestApiUtil.requestBirthdayChange (ChangeBirthdayActivity): yyyyMMdd. */
    static Object setBirthday(Request r) {
        User user = Store.account(r.get("ut_id"), r.get("ut_pwd_md5"));
        if (!validBirth(r.get("ut_birth"))) {
            return Json.result("9000");
        }
        user.birth = r.get("ut_birth");
        return ok();
    }

    /**
     * Volley POST JSON UserRestApiUtil.requestChangeUserNameGenderBirthday (AddBirthdayActivity,
     * ChangeBirthdayActivity) and requestUserNameChange (setUserName, no caller). The keys present
     * are set, "" included (the app shows what it sent); an absent key (the app put a null) is
     * kept.
     */
    static Object setUserNameGenderBirthday(Request r) {
        User user = Store.account(r.get("ut_id"), r.get("ut_pwd_md5"));
        String gender = r.has("ut_gender") ? r.get("ut_gender") : user.gender;
        String birth = r.has("ut_birth") ? r.get("ut_birth") : user.birth;
        if (!gender.matches("[mf]?") || !birth.isEmpty() && !validBirth(birth)) {
            return Json.result("9000");
        }
        user.firstName = r.has("ut_first_name") ? r.get("ut_first_name") : user.firstName;
        user.lastName = r.has("ut_last_name") ? r.get("ut_last_name") : user.lastName;
        user.gender = gender;
        user.birth = birth;
        return ok();
    }

    private static boolean validBirth(String birth) {
        try {
            LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /**
     * NST AgentActivity (join_method_type APP), Retrofit NavigateActivity.requestRecomCode (QR /
     * APP; RecommendVo.result): ut_pwd is the stored hash. A member enters one agent code: 4003
     * if it has one.
     */
    static Object insertAgentCode(Request r) {
        User user = Store.account(r.get("ut_id"), r.get("ut_pwd"));
        String code = r.get("ut_agent_code").toUpperCase();
        if (code.isEmpty()) {
            return Json.result("9000");
        }
        if (!user.agentCode.isEmpty()) {
            return Json.result("4003");
        }
        user.agentCode = code;
        user.agentRegdate = LocalDate.now().toString();
        return ok();
    }

    /**
     * NST CallCenterActivity, FaqActivity; Volley Find2Activity, AirShoppingActivity. language is
     * the nation or the language code; the chat pages open in that language.
     */
    static Object getCallCenter(Request r) {
        String language = r.get("language").isEmpty() ? "kr" : r.get("language");
        boolean korean = language.equals("kr") || language.equals("ko");
        return put(ok(), "call_no", "1588-0000",
                "desc_time", korean ? "평일 10:00~19:00" : "10:00~19:00 (weekdays, KST)",
                "kakao_chat_url", "https://chat.example/kakao?lang=" + language,
                "facebook_chat_url", "https://chat.example/facebook?lang=" + language,
                "telegram_chat_url", "https://chat.example/telegram?lang=" + language);
    }

    /**
     * WebView postUrl WithdrawalActivity, body userId=: withdraws the member and redirects to the
     * page WithdrawalActivity watches for (a URL with "confirm", result= and userId=).
     */
    static Object delete(Request r) {
        User user = Store.find(r.get("userId"));
        boolean done = user != null && !user.withdrawn;
        if (done) {
            user.withdrawn = true;
            user.loginKey = "";
        }
        String userId = URLEncoder.encode(r.get("userId"), StandardCharsets.UTF_8);
        return Reply.redirect(r.origin() + KmallBackend.PREFIX + "user/delete/confirm?result="
                + done + "&userId=" + userId);
    }

    /** The page behind that redirect, for a browser that follows it. */
    static Object deleteConfirmed(Request r) {
        boolean done = "true".equals(r.get("result"));
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><p>"
                + (done ? "탈퇴 완료되었습니다." : "탈퇴 처리에 실패했습니다.")
                + "</p><button onclick=\"WebAndroidBridge.finishActivity()\">OK</button>"
                + "</body></html>");
    }
}
