// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.ok;
import static backend.Json.put;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;

/**
 * SMS codes and finding a lost id or password (notes/backend.md §2.1). The server "sends" a code
 * by keeping it; tests read it with KmallBackend.lastSmsCode. A code is good once. Withdrawn
 * members are not found here (4101).
 */
final class Verification {

    private Verification() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("reqVerify", Verification::reqVerify);
        routes.put("reqVerifyWithPhoneAndName", Verification::reqVerifyWithPhoneAndName);
        routes.put("reqVerifyWithPhoneAndId", Verification::reqVerifyWithPhoneAndId);
        routes.put("checkVerify", Verification::checkVerify);
        routes.put("findId", Verification::findId);
        routes.put("findIdBySmsAndUserName", Verification::findIdBySmsAndUserName);
        routes.put("findIdByAccountInfo", Verification::findIdByAccountInfo);
        routes.put("resetPw", Verification::resetPw);
    }

    /**
     * NST FindActivity (type=1: the phone must be a member's, else 4101), NST VeriftyActivity and
     * Volley ChangePhoneNoActivity (type=0: any phone). 4002 without a phone.
     */
    static Object reqVerify(Request r) {
        String phone = Store.phone(r.get("phone_no"));
        if (r.get("type").equals("1")) {
            members(phone, u -> true);
        }
        return send(phone);
    }

    /** Volley Find2Activity (find id): a member with this phone and, when sent, this name. */
    static Object reqVerifyWithPhoneAndName(Request r) {
        String phone = Store.phone(r.get("phone_no"));
        members(phone, named(r.get("first_name"), r.get("last_name")));
        return send(phone);
    }

    /** Volley Find2Activity (find password): the member with this id has this phone. */
    static Object reqVerifyWithPhoneAndId(Request r) {
        String phone = Store.phone(r.get("phone_no"));
        members(phone, u -> u.id.equals(r.get("ut_id")));
        return send(phone);
    }

    /** NST VeriftyActivity: verify_no is the code sent to phone_no; 1000, else 4006. */
    static Object checkVerify(Request r) {
        Store.useSms(Store.phone(r.get("phone_no")), r.get("verify_no"));
        return ok();
    }

    /** NST FindActivity: ut_id is one string (ids one per line); ut_birth is yyMMdd there. */
    static Object findId(Request r) {
        String phone = Store.phone(r.get("ut_phone"));
        Store.useSms(phone, r.get("sms_code"));
        String birth = r.get("ut_birth");
        List<User> found = members(phone, u -> Store.sameBirth(u.birth, birth));
        return put(ok(), "ut_id", String.join("\n", ids(found)));
    }

    /** Volley Find2Activity: ut_id is an array; empty names match any. */
    static Object findIdBySmsAndUserName(Request r) {
        String phone = Store.phone(r.get("ut_phone"));
        Store.useSms(phone, r.get("sms_code"));
        List<User> found = members(phone, named(r.get("ut_first_name"), r.get("ut_last_name")));
        return put(ok(), "ut_id", new JSONArray(ids(found)));
    }

    /** Volley Find2Activity, no SMS code: the ids whose data match; empty values match any. */
    static Object findIdByAccountInfo(Request r) {
        String birth = r.get("ut_birth");
        Predicate<User> test = named(r.get("ut_first_name"), r.get("ut_last_name"))
                .and(u -> birth.isEmpty() || Store.sameBirth(u.birth, birth));
        List<User> found = members(Store.phone(r.get("ut_phone")), test);
        return put(ok(), "ut_id", new JSONArray(ids(found)));
    }

    /**
     * NST FindActivity, Volley Find2Activity: a new password for the member with this id and
     * phone, shown to the user in clear as ut_pwd.
     */
    static Object resetPw(Request r) {
        String phone = Store.phone(r.get("ut_phone"));
        Store.useSms(phone, r.get("sms_code"));
        User user = members(phone, u -> u.id.equals(r.get("ut_id"))).get(0);
        String password = Store.newPassword();
        user.pwdMd5 = Store.md5(password);
        return put(ok(), "ut_pwd", password);
    }

    private static Object send(String phone) {
        if (phone.isEmpty()) {
            return Json.result("4002");
        }
        Store.sendSms(phone);
        return ok();
    }

    /** The members with this phone that pass the test; fails 4002 without a phone, 4101 if none. */
    private static List<User> members(String phone, Predicate<User> test) {
        if (phone.isEmpty()) {
            throw new Fail("4002");
        }
        List<User> found = Store.active(phone, test);
        if (found.isEmpty()) {
            throw new Fail("4101");
        }
        return found;
    }

    private static Predicate<User> named(String first, String last) {
        return u -> (first.isEmpty() || first.equalsIgnoreCase(u.firstName))
                && (last.isEmpty() || last.equalsIgnoreCase(u.lastName));
    }

    private static List<String> ids(List<User> users) {
        return users.stream().map(u -> u.id).toList();
    }
}
